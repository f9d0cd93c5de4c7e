/*
 * Runs the app end to end against the test server. It builds LaunchActivity from the package's
 * launch intent and advances the clock so the splash moves on. Each started screen is built with
 * StandInServer.next; the login form is filled and submitted, and the test waits until the feed
 * holds more than one item. show lays each screen out at 480x800, prints its visible texts and
 * writes a PNG, numbering screens through screenNumber.
 */
package com.icbc.dcc.issp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.icbc.dcc.issp.account.LaunchActivity;
import com.icbc.dcc.issp.account.LoginActivity;
import com.icbc.dcc.issp.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The program's start as its host runs it: the server stand-in, then the app from its manifest
 * (OSCApplication, then the launcher LaunchActivity), following each screen the app opens: the
 * splash, the login screen (a seeded user logs in through the form), and the main window on the
 * feed. Each screen is printed with its texts and saved as target/screens/N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    @Rule
    public StandInServer standIn = new StandInServer();
    /**
     * Counts screens across show calls in one test and gives the 1-, 2-, 3- prefixes of the image
     * files.
     */
    private int screenNumber;

    @Test
    public void startLogInAndReachTheFeed() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        show(splash);

        // Moving the looper clock on two seconds lets the splash's delayed routing run; with no
        // stored session it opens the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity login = StandInServer.next(splash);
        assertEquals(LoginActivity.class, login.getClass());
        show(login);

        ((EditText) login.findViewById(R.id.userName)).setText("1001");
        ((EditText) login.findViewById(R.id.passWord)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        // peek leaves the intent in place for next to take; the login reply is handled on the main
        // looper, which await drives.
        StandInServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        final Activity main = StandInServer.next(login);
        assertEquals(MainActivity.class, main.getClass());
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Waits until the adapter holds more than one item, so the last screen is captured only
        // after the feed reply has been applied.
        StandInServer.await(() -> feed.getAdapter().getItemCount() > 1);
        show(main);
    }

    private void show(Activity activity) throws Exception {
        // Runs pending main-thread work, so the screen shows every reply already handled.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view by hand gives every screen the size of the
        // bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // The pre-increment makes the first screen number 1.
        String name = ++screenNumber + "-" + activity.getClass().getSimpleName();
        System.out.println("== screen " + name + ":" + texts);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Drawing produces real pixels because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing if the directory already exists.
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible is skipped together with all its children, so only texts a
        // user could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextViews too, so typed input and button labels are listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
