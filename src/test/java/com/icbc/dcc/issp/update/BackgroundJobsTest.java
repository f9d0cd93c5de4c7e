/*
 * Covers work the app does away from its user screens: the update dialog shown when the main
 * screen starts, push registration and message handling, and crash reports sent through ACRA.
 * Update tests set a release on the server before signing in and starting MainActivity, then check
 * the first dialog that appears. Push receiver state is read through reflection on its private
 * fields, and ACRA's static state is reset so this test class can initialise it again.
 */
package com.icbc.dcc.issp.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.push.MyPushMessageReceiver;
import com.icbc.dcc.issp.util.TripleDesCrypto;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Signs in as "1001", starts the main screen with ACTION_LOGIN and returns the first dialog to
     * appear, so a release must be set on the server before it is called.
     */
    private Dialog updateDialogAtStart() throws Exception {
        standIn.signIn("1001");
        Robolectric.buildActivity(MainActivity.class, new Intent().setAction("ACTION_LOGIN")).setup();
        StandInServer.await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void optionalUpdateShowsItsNameAndNotes() throws Exception {
        // The two update tests differ only in the release they set: this one expects a title with
        // the version name and the release notes, the other a fixed title and the forced-update
        // message.
        standIn.server.release("2", "2.0", "新增搜索历史", "1");
        Dialog dialog = updateDialogAtStart();
        assertEquals("发现新版本：2.0", text(dialog, R.id.callback_dialog_tv_title));
        assertEquals("新增搜索历史", text(dialog, R.id.tv_msg));
    }

    @Test
    public void forcedUpdateShowsTheForcedDialog() throws Exception {
        standIn.server.release("3", "3.0", "安全修复", "3");
        Dialog dialog = updateDialogAtStart();
        assertEquals("版本更新", text(dialog, R.id.callback_dialog_tv_title));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_force_new_version), text(dialog, R.id.tv_msg));
    }

    private static Object field(Object receiver, String name) throws Exception {
        // getDeclaredField finds only fields declared on MyPushMessageReceiver itself, not
        // inherited ones, and setAccessible opens private ones for reading.
        Field field = MyPushMessageReceiver.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(receiver);
    }

    @Test
    public void pushRegistrationReachesTheServerAndMessagesAreRead() throws Exception {
        standIn.signIn("1001");
        MiPushClient.registerPush(RuntimeEnvironment.getApplication(), "APP_ID", "APP_KEY");
        // Registration is complete once the server holds a push id under the signed-in user,
        // "1001".
        StandInServer.await(() -> standIn.server.pushRegIds.containsKey("1001"));

        MyPushMessageReceiver receiver = new MyPushMessageReceiver();
        String content = TripleDesCrypto.encrypt("新消息");
        // The first message carries only a topic; the second carries an alias and the "notified"
        // extra, and the receiver must keep its encrypted content unchanged.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(PushMessageReceiver.RECEIVE_MESSAGE)
                .putExtra("message", new MiPushMessage("透传", "news", null, null)));
        assertEquals("透传", field(receiver, "mMessage"));
        assertEquals("news", field(receiver, "mTopic"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(PushMessageReceiver.RECEIVE_MESSAGE)
                .putExtra("message", new MiPushMessage(content, null, "1001", null)).putExtra("notified", true));
        assertEquals(content, field(receiver, "mMessage"));
        assertEquals("1001", field(receiver, "mAlias"));
        // The encrypted payload decrypts back to the original text.
        assertEquals("新消息", TripleDesCrypto.decrypt(content));
    }

    @Test
    public void crashReportGoesThroughAcrasSenderServiceToTheUploadServlet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ACRA keeps the first test's application; start it again for this one, as a new process
        // of the app does.
        Field application = ACRA.class.getDeclaredField("mApplication");
        application.setAccessible(true);
        // A null mApplication lets the init below register this test's application instead of
        // keeping the earlier one.
        application.set(null, null);
        ACRA.init(app);
        // The report is not sent directly: handling the exception starts a service, which is read
        // back as the next started service.
        ACRA.getErrorReporter().handleException(new IllegalStateException("boom"));

        Intent send = shadowOf(app).getNextStartedService();
        // A non-null resolveService result shows that SenderService is declared in the manifest.
        assertNotNull("SenderService is declared", app.getPackageManager().resolveService(send, 0));
        // Robolectric does not run a started service by itself, so the service is created and
        // given its start command here before the upload is awaited.
        Robolectric.buildService(SenderService.class, send).create().startCommand(0, 1);
        StandInServer.await(() -> !standIn.server.crashReports.isEmpty());
        assertTrue(standIn.server.crashReports.get(0).contains("boom"));
    }
}
