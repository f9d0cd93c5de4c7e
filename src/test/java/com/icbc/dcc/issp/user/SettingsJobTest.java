/*
 * Robolectric tests of the settings screens: the cache size and clearing it, the about page and
 * its update check, and logout. Each test signs user 1001 in itself through the StandInServer
 * rule. Dialogs are confirmed by clicking the positive button of the latest one. Logout is checked
 * against the reachable StandInServer and also against an address nothing listens on.
 */
package com.icbc.dcc.issp.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.icbc.dcc.issp.AppContext;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecord;
import com.icbc.dcc.issp.user.activities.UserAboutActivity;
import com.icbc.dcc.issp.user.activities.UserSetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * This acts on the latest dialog, so it must follow the click that opened the dialog it means
     * to confirm.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.callback_dialog_tv_positive).performClick();
    }

    @Test
    public void cacheSizeIsShownAndClearedAfterConfirmation() throws Exception {
        standIn.signIn("1001");
        // A 3 KB file in the app's cache directory makes sure the shown size is not 0KB.
        FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin"));
        out.write(new byte[3 * 1024]);
        out.close();
        UserSetActivity settings = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        TextView size = (TextView) settings.findViewById(R.id.tv_cache_size);
        assertTrue(size.getText().toString().endsWith("KB"));
        assertNotEquals("0KB", size.getText().toString());

        settings.findViewById(R.id.ll_clean).performClick();
        confirm();
        // The size reads 0KB right after confirming, with no wait.
        assertEquals("0KB", size.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndChecksForUpdates() throws Exception {
        standIn.signIn("1001");
        UserSetActivity settings = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        settings.findViewById(R.id.ll_about).performClick();
        // StandInServer.next gives the activity that settings just started, which is expected to
        // be the about page.
        UserAboutActivity about = (UserAboutActivity) StandInServer.next(settings);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        about.findViewById(R.id.ll_checkVer).performClick();
        StandInServer.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheSearchHistory() throws Exception {
        standIn.signIn("1001");
        // One stored search record lets the test see that logout empties the table.
        AppContext.getDaoSession().getSearchRecordDao().insert(new SearchRecord(null, "网络"));
        // The token is read before logout so that the server can be asked afterwards about it. "0"
        // is returned when no token is stored.
        final String token = RuntimeEnvironment.getApplication().getSharedPreferences("userData", 0).getString("token", "0");
        final UserSetActivity settings = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        settings.findViewById(R.id.btn_Logout).performClick();
        confirm();
        assertTrue(settings.isFinishing());
        assertEquals(0, AppContext.getDaoSession().getSearchRecordDao().count());
        StandInServer.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        // After logout the stored token reads "0".
        assertEquals("0", RuntimeEnvironment.getApplication().getSharedPreferences("userData", 0).getString("token", ""));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The pre-logout token is sent again to StandInServer, and the reply must carry retcode 1.
        assertTrue(standIn.post("/app/servlet?flowActionName=issp_query_people", "type=user_mine&userId=1001&tokenId=" + token)
                .contains("\"retcode\":\"1\""));

        // A logout that cannot reach the server says so.
        standIn.signIn("1001");
        // Sets issp.server to port 1 on the loopback address before the second settings screen is
        // built. The logout that follows is expected to end with the server-error toast.
        System.setProperty("issp.server", "http://127.0.0.1:1");
        UserSetActivity offline = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        offline.findViewById(R.id.btn_Logout).performClick();
        confirm();
        StandInServer.await(() -> "服务器异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
