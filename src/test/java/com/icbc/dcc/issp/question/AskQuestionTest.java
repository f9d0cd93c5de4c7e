/*
 * Walks NewQuesStepOneActivity through its three steps as user 1002: a title that brings up
 * similar questions, a description with uploaded pictures, and label choice before publishing. The
 * result is then checked on QuesDetailActivity and in the home feed. The static picture helpers
 * write real PNG files to the cache directory and hand them in as the image picker's result;
 * AnswerAndCommentTest reuses them. Native graphics mode is set for the whole class so that
 * bitmaps really encode and decode.
 */
package com.icbc.dcc.issp.question;

import static com.icbc.dcc.issp.question.QuestionJobsTest.nextScreen;
import static com.icbc.dcc.issp.question.QuestionJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.media.ImageGalleryActivity;
import com.icbc.dcc.issp.question.activities.NewQuesStepOneActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskQuestionTest {
    @Rule
    public StandInServer standIn = new StandInServer();
    /**
     * Recreated before every test, so each test starts on a new first step.
     */
    private NewQuesStepOneActivity ask;

    @Before
    public void open() throws Exception {
        standIn.signIn("1002");
        ask = Robolectric.buildActivity(NewQuesStepOneActivity.class).setup().get();
    }

    /**
     * Writes a solid-color 64x48 PNG into the cache directory and wraps its path and MIME type in
     * an ImageItem, the form the picker hands back.
     */
    public static ImageItem picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        item.mimeType = "image/png";
        return item;
    }

    /** A picked file that holds no picture. */
    public static ImageItem brokenPicture() throws Exception {
        // Reuses picture for the ImageItem, then overwrites the file with plain text, so the path
        // and the image/png type point at bytes that do not decode.
        ImageItem item = picture("broken.png");
        FileOutputStream out = new FileOutputStream(item.path);
        out.write("no picture".getBytes("utf-8"));
        out.close();
        return item;
    }

    /** Picks one picture through the app's picker dialog; the picker screen answers with it. */
    static void pickPicture(android.app.Activity activity, View addImage) throws Exception {
        pickPicture(activity, addImage, picture("shot.png"));
    }

    static void pickPicture(android.app.Activity activity, View addImage, ImageItem item) throws Exception {
        // Tapping the add-image view opens a choice dialog; entry 1 of its list is the one that
        // starts the picker intent taken next.
        addImage.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = (ListView) dialog.findViewById(R.id.dialog_list);
        shadowOf(items).performItemClick(1);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // receiveResult answers that exact intent, so the activity gets RESULT_CODE_ITEMS with the
        // one item, as if it came from the picker.
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
    }

    @Test
    public void askInThreeStepsWithSimilarQuestionsAnImageAndALabel() throws Exception {
        EditText title = (EditText) ask.findViewById(R.id.et_new_ques_title);
        // Typing a title fetches similar questions into the suggestion list, and tapping one opens
        // its detail.
        title.setText("网络");
        final RecyclerView similar = (RecyclerView) ask.findViewById(R.id.fragment_container_ques_suggestion).findViewById(R.id.recyclerView);
        StandInServer.await(() -> similar.getAdapter().getItemCount() > 1);
        similar.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(QuesDetailActivity.class.getName(), nextScreen(ask));

        // The final title replaces the search term, and tv_add_pro_desc moves the form to step
        // two.
        title.setText("网络抖动怎么排查？");
        ask.findViewById(R.id.tv_add_pro_desc).performClick();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.ll_step_two).getVisibility());
        final EditText description = (EditText) ask.findViewById(R.id.edit_ques_content);
        description.setText("抓包结果见图：");
        description.setSelection(description.length());
        pickPicture(ask, ask.findViewById(R.id.iv_picture));
        // The $$ marker appears only after the picture upload has succeeded.
        StandInServer.await(() -> description.getText().toString().contains("$$"));

        // From step two, toolbar_next moves to step three, where typing fills the label
        // suggestions and tapping one adds a chip, bringing the chip list to two items.
        ask.findViewById(R.id.toolbar_next).performClick();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.ll_step_three).getVisibility());
        ((EditText) ask.findViewById(R.id.view_searcher)).setText("Java");
        final RecyclerView labels = (RecyclerView) ask.findViewById(R.id.fragment_container_label_suggestion).findViewById(R.id.recyclerView);
        StandInServer.await(() -> labels.getAdapter().getItemCount() > 1);
        labels.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView chips = (RecyclerView) ask.findViewById(R.id.rv_label_select);
        assertEquals(2, chips.getAdapter().getItemCount());

        // Publishing starts QuesDetailActivity, which fills in the title and label once its data
        // arrives.
        ask.findViewById(R.id.toolbar_next).performClick();
        StandInServer.await(() -> shadowOf(ask).peekNextStartedActivity() != null);
        final QuesDetailActivity detail = (QuesDetailActivity) StandInServer.next(ask);
        StandInServer.await(() -> text(detail, R.id.tv_ques_title).length() > 0);
        assertEquals("网络抖动怎么排查？", text(detail, R.id.tv_ques_title));
        assertEquals("#Java", text(detail, R.id.tv_ques_label1));
        // The description's picture marker is shown as one ClickableSpan; clicking it opens
        // ImageGalleryActivity with the uploaded file's URL under the server's /files/ path.
        Spanned shown = (Spanned) ((android.widget.TextView) detail.findViewById(R.id.tv_ques_desc)).getText();
        ClickableSpan[] images = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, images.length);
        images[0].onClick(detail.findViewById(R.id.tv_ques_desc));
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getStringArrayListExtra("image_urls").get(0).startsWith(standIn.server.baseUrl() + "/files/"));

        // The new question heads the home feed, and its preview image is checked through row 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().setAction("ACTION_LOGIN")).setup().get();
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        StandInServer.await(() -> feed.getAdapter().getItemCount() > 1);
        final ImageView preview = (ImageView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_ques);
        // Glide fades from the placeholder to the loaded picture.
        StandInServer.await(() -> preview.getDrawable() instanceof TransitionDrawable);
    }

    @Test
    public void descriptionTakesAtMostEightPicturesAndABrokenOneEndsTheUpload() throws Exception {
        ((EditText) ask.findViewById(R.id.et_new_ques_title)).setText("网络抖动怎么排查？");
        ask.findViewById(R.id.tv_add_pro_desc).performClick();
        EditText description = (EditText) ask.findViewById(R.id.edit_ques_content);
        pickPicture(ask, ask.findViewById(R.id.iv_picture), brokenPicture());
        StandInServer.await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With eight $$ markers already in the description, another tap on the picture button
        // shows the limit toast instead of the picker dialog.
        description.setText("$$1$$\n$$2$$\n$$3$$\n$$4$$\n$$5$$\n$$6$$\n$$7$$\n$$8$$\n");
        ask.findViewById(R.id.iv_picture).performClick();
        assertEquals("最多添加九张图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTitleIsRefusedAndNoLabelAsksFirst() {
        // An empty title is refused on step one with a toast.
        ask.findViewById(R.id.toolbar_next).performClick();
        assertEquals(ask.getString(R.string.tip_ques_title_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) ask.findViewById(R.id.et_new_ques_title)).setText("没有标签的问题？");
        // With a title set, toolbar_next goes straight to step three; publishing there with no
        // label first asks for confirmation in a dialog.
        ask.findViewById(R.id.toolbar_next).performClick();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.ll_step_three).getVisibility());
        ask.findViewById(R.id.toolbar_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(ask.getString(R.string.tip_pub_pro), ((android.widget.TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void chosenLabelChipsAreRemovedWhereTheyStand() {
        // Three chosen labels, with ids 11, 21 and 22, are handed back as the label screen's
        // checked_label result.
        ArrayList<com.icbc.dcc.issp.bean.LabelSearchBean> chosen = new ArrayList<>();
        for (String id : new String[]{"11", "21", "22"}) {
            com.icbc.dcc.issp.bean.LabelSearchBean label = new com.icbc.dcc.issp.bean.LabelSearchBean();
            label.setLabelId(id);
            label.setName("L" + id);
            chosen.add(label);
        }
        ((EditText) ask.findViewById(R.id.et_new_ques_title)).setText("标签怎么选？");
        ask.findViewById(R.id.toolbar_next).performClick();
        // tv_show_labels starts the label screen, and receiveResult answers that started intent
        // with RESULT_OK.
        ask.findViewById(R.id.tv_show_labels).performClick();
        shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("checked_label", chosen));
        RecyclerView chips = (RecyclerView) ask.findViewById(R.id.rv_label_select);
        // Idling lays out the chip list so its view holders exist.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Deleting position 0 removes 11, which leaves 21 and 22; deleting position 1 then removes
        // 22, so only 21 remains, which shows each delete removes the chip at its current
        // position.
        chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_label_del).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_label_del).performClick();
        com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter<?> adapter = (com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter<?>) chips.getAdapter();
        assertEquals(1, adapter.getDataSize());
        assertEquals("21", ((com.icbc.dcc.issp.bean.LabelSearchBean) adapter.getItems().get(0)).getLabelId());
    }
}
