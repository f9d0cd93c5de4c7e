/*
 * Robolectric tests of the Mine tab. Before each test, user 1001 signs in, MainActivity opens with
 * the ACTION_MINE action, and the test waits until the user name shows. The controller is kept so
 * a test can pause and resume the same activity and see edited values shown again. pickAvatar
 * drives the avatar flow through shadows: the avatar click, the first dialog entry, the picker
 * started for result, and then a result with one ImageItem delivered back. Native graphics mode
 * makes real bitmaps decode and draw.
 */
package com.icbc.dcc.issp.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.question.AskQuestionTest;
import com.icbc.dcc.issp.user.activities.UserPhoneNumActivity;
import com.icbc.dcc.issp.user.activities.UserProfileActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();
    /**
     * Kept from setup so the edit test can pause and resume the very activity the tab lives in.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMine() throws Exception {
        standIn.signIn("1001");
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().setAction("ACTION_MINE")).setup();
        main = controller.get();
        StandInServer.await(() -> "张三".equals(text(R.id.tv_user_name)));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The result is delivered with receiveResult for the request the activity just started, so the
     * activity's own result handling runs as it would after a real pick. ImageGridActivity returns
     * the same code and extra.
     */
    private void pickAvatar(ImageItem item) {
        main.findViewById(R.id.iv_avatar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf((ListView) dialog.findViewById(R.id.dialog_list)).performItemClick(0);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker singleton must have crop switched on by the time the avatar picker starts.
        assertEquals(true, ImagePicker.getInstance().isCrop());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(main).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
    }

    @Test
    public void mineTabShowsTheProfileAndChangesTheAvatar() throws Exception {
        assertEquals("总行科技部", text(R.id.tv_branch_name));
        assertEquals("13800000001", text(R.id.tv_mine_phone));
        assertEquals("2", text(R.id.tv_mine_follow_num));

        // A file that is no picture ends the upload with a message.
        pickAvatar(AskQuestionTest.brokenPicture());
        // The toast means the picture upload failed. The latest dialog must also be closed
        // afterwards.
        StandInServer.await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A real PNG goes through. The toast reports success, the profile's zoom field points
        // under StandInServer's /files/ path, and the avatar ends up as a RoundedBitmapDrawable.
        pickAvatar(AskQuestionTest.picture("face.png"));
        StandInServer.await(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(standIn.myProfile().contains("\"zoom\":\"" + standIn.server.baseUrl() + "/files/"));
        StandInServer.await(() -> ((ImageView) main.findViewById(R.id.iv_avatar)).getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void phoneAndDescriptionEditsAreSavedAndShownBackOnTheTab() throws Exception {
        // The editor is built from the intent the phone row started, so it receives the same
        // extras.
        main.findViewById(R.id.ll_phone).performClick();
        Intent phoneEdit = shadowOf(main).getNextStartedActivity();
        final UserPhoneNumActivity phone = Robolectric.buildActivity(UserPhoneNumActivity.class, phoneEdit).setup().get();
        EditText number = (EditText) phone.findViewById(R.id.user_phone_num);
        assertEquals("13800000001", number.getText().toString());
        // A three-digit number draws a toast saying the format is wrong, and the editor stays
        // open. The eleven-digit number then saves and finishes it.
        number.setText("123");
        phone.findViewById(R.id.toolbar_next).performClick();
        StandInServer.await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        number.setText("13912345678");
        phone.findViewById(R.id.toolbar_next).performClick();
        StandInServer.await(phone::isFinishing);

        main.findViewById(R.id.ll_introduce).performClick();
        final UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        EditText about = (EditText) profile.findViewById(R.id.user_profile);
        assertEquals("负责网络与运维", about.getText().toString());
        about.setText("网络、运维与安全");
        profile.findViewById(R.id.toolbar_next).performClick();
        StandInServer.await(profile::isFinishing);

        // Pausing and resuming makes the tab show both edits. The phone is awaited, and then the
        // description is checked at once.
        controller.pause().resume();
        StandInServer.await(() -> "13912345678".equals(text(R.id.tv_mine_phone)));
        assertEquals("网络、运维与安全", text(R.id.tv_mine_introduce));
    }
}
