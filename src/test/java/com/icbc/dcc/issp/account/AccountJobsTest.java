/*
 * Robolectric tests of the account flows against the test server: splash routing by stored
 * session, auto-login with stale or refused credentials, and the login form's checks. They also
 * cover a single screen on a double tap, what a successful login stores, and first-login label
 * choice. Each test gets a fresh server through the rule and prepares userData either with signIn
 * or by writing it directly. User 1001 gets role 300 and the feed; 1002 gets label selection until
 * it follows labels.
 */
package com.icbc.dcc.issp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.bean.LabelForSelectBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.cache.ObjectFileStore;
import com.icbc.dcc.issp.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * The preferences UserSession reads; mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences userData() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userData", 0);
    }

    private static Activity splashThen() throws Exception {
        final Activity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Two seconds of looper time let the splash's delay pass, and await then covers an
        // auto-login round trip before the next screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandInServer.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return StandInServer.next(splash);
    }

    private static boolean labelsCached() {
        // label_all is the cache key the label tree is stored under; the login test reads it back
        // with loadObject.
        return ObjectFileStore.exists(RuntimeEnvironment.getApplication(), "label_all");
    }

    @Test
    public void splashRoutesBySession() throws Exception {
        // With no stored session, the splash goes to the login screen.
        assertEquals(LoginActivity.class, splashThen().getClass());

        standIn.signIn("1001");
        // The token is taken before the auto-login to check afterwards that it is kept.
        String token = userData().getString("token", "0");
        Activity main = splashThen();
        assertEquals(MainActivity.class, main.getClass());
        // After auto-login, the main screen is opened with the ACTION_LOGIN action.
        assertEquals("ACTION_LOGIN", main.getIntent().getAction());
        assertEquals(token, userData().getString("token", "0"));
        // Auto-login also fills the label cache, just as a login through the form does.
        StandInServer.await(AccountJobsTest::labelsCached);

        standIn.signIn("1002");
        // User 1002 has followed no labels yet, so the splash opens label selection instead of the
        // feed.
        assertEquals(SelectLabelsActivity.class, splashThen().getClass());
    }

    @Test
    public void splashPausedAndResumedRoutesOnce() {
        ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
        // A pause and resume before the delay ends must not add a second routing.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A second getNextStartedActivity returning null shows that only one screen was started.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void refusedAutoLoginGoesToLoginWithTheServersMessage() throws Exception {
        // A stored session whose password the server rejects, so auto-login is refused.
        userData().edit().putString("userId", "1001").putString("token", "stale")
                .putString("password", StandInServer.encrypt("wrong")).commit();
        assertEquals(LoginActivity.class, splashThen().getClass());
        // The toast shows the server's refusal text.
        assertEquals("统一认证号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoLoginKeepsTheSessionTheServerGivesBack() throws Exception {
        standIn.signIn("1001");
        // Only the token is overwritten; the user id and password stay valid, so auto-login
        // succeeds and must store the token the server hands back.
        userData().edit().putString("token", "expired").commit();
        assertEquals(MainActivity.class, splashThen().getClass());
        String renewed = userData().getString("token", "0");
        assertNotEquals("expired", renewed);
        // A second start keeps the renewed token unchanged.
        assertEquals(MainActivity.class, splashThen().getClass());
        assertEquals(renewed, userData().getString("token", "0"));
    }

    private static LoginActivity typeAndPress(String id, String password) {
        // Each call builds a fresh LoginActivity; toasts from earlier calls remain, so each check
        // reads the latest one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText(id);
        ((EditText) login.findViewById(R.id.passWord)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswords() throws Exception {
        LoginActivity login = typeAndPress("", "123456");
        assertEquals("请输入统一认证号", ShadowToast.getTextOfLatestToast());
        login = typeAndPress("1001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The button still shows its idle label after both empty-field cases, so neither of them
        // started a login.
        assertEquals("登录", ((Button) login.findViewById(R.id.loginBtn)).getText().toString());

        final LoginActivity refused = typeAndPress("1001", "654321");
        // The button returns to its idle label once the refused reply has been handled; only then
        // is the toast checked.
        StandInServer.await(() -> "登录".contentEquals(((Button) refused.findViewById(R.id.loginBtn)).getText()));
        assertEquals("统一认证号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());

        // A long Chinese password is encrypted in blocks the server can read.
        ShadowToast.reset();
        // Fifty copies of one character, built from a NUL-filled array. The reset above makes
        // await wait for a toast raised by this attempt; the expected result is the ordinary
        // wrong-password refusal.
        typeAndPress("1001", new String(new char[50]).replace("\0", "密"));
        StandInServer.await(() -> "统一认证号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void tap(View view) {
        // A down and an up at (1,1) with the same time make a tap that goes through the view's
        // touch handling, unlike performClick.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginTappedTwiceWhileWaitingOpensOneScreen() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText("1001");
        ((EditText) login.findViewById(R.id.passWord)).setText("123456");
        synchronized (standIn.server) {
            tap(login.findViewById(R.id.loginBtn));
            tap(login.findViewById(R.id.loginBtn));
        }
        StandInServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Extra looper time lets a second reply arrive and start a screen before the count is
        // taken.
        StandInServer.settle();
        shadowOf(login).getNextStartedActivity();
        // The call above took the main screen's intent; a further intent would mean a second
        // screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginStoresTheUserOpensTheFeedAndCachesTheLabelTree() throws Exception {
        final LoginActivity login = typeAndPress("1001", "123456");
        StandInServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = StandInServer.next(login);
        assertEquals(MainActivity.class, main.getClass());
        // The login screen finishes itself once the main screen starts.
        assertTrue(login.isFinishing());
        assertEquals("1001", userData().getString("userId", ""));
        // User 1001's login reply carries role 300.
        assertEquals("300", userData().getString("roleId", ""));
        assertNotEquals("0", userData().getString("token", "0"));
        StandInServer.await(AccountJobsTest::labelsCached);
        ResultBean<PageBean<LabelForSelectBean>> labels = (ResultBean<PageBean<LabelForSelectBean>>)
                ObjectFileStore.loadObject(RuntimeEnvironment.getApplication(), "label_all");
        // The tree comes back with the update time and the six top-level entries the test server
        // gives.
        assertEquals("20261101", labels.getUpdateTime());
        assertEquals(6, labels.getRetinfo().getList().size());
    }

    @Test
    public void firstLoginLabelsAreFetchedChosenAndFollowed() throws Exception {
        standIn.signIn("1002");
        final SelectLabelsActivity select = Robolectric.buildActivity(SelectLabelsActivity.class).setup().get();
        final RecyclerView tree = (RecyclerView) select.findViewById(R.id.rv_whole_labels);
        // The tree loads asynchronously and starts with six rows.
        StandInServer.await(() -> tree.getAdapter().getItemCount() > 0);
        assertEquals(6, tree.getAdapter().getItemCount());
        // Tapping the first row's arrow takes the count from 6 to 4, and tapping it again restores
        // 6, so the arrow toggles that row.
        com.icbc.dcc.issp.user.UserListsJobTest.row(tree, 0).findViewById(R.id.rl_arrow).performClick();
        assertEquals(4, tree.getAdapter().getItemCount());
        com.icbc.dcc.issp.user.UserListsJobTest.row(tree, 0).findViewById(R.id.rl_arrow).performClick();
        assertEquals(6, tree.getAdapter().getItemCount());

        select.findViewById(R.id.toolbar_next).performClick();
        // Next with nothing chosen shows the select-label tip and opens no screen.
        assertEquals(select.getString(R.string.tip_select_label), ShadowToast.getTextOfLatestToast());

        // After the subtitle action, next follows the choice, opens the feed and shows the
        // follow-success tip.
        select.findViewById(R.id.toolbar_sub_title).performClick();
        select.findViewById(R.id.toolbar_next).performClick();
        StandInServer.await(() -> shadowOf(select).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, StandInServer.next(select).getClass());
        assertEquals(select.getString(R.string.tip_add_follow_success), ShadowToast.getTextOfLatestToast());

        // After following labels, the same user starting again goes straight to the feed.
        standIn.signIn("1002");
        assertEquals(MainActivity.class, splashThen().getClass());
    }
}
