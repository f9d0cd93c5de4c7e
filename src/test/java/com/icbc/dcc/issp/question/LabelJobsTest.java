/*
 * Drives the label screens after signing in as user "1002". It covers a label's detail with its
 * questions and follow toggle, a follow tap that races the label's load, a parent label opened
 * while the child screen stops, and the label picker's limits. Each test builds an activity with
 * Robolectric, waits with StandInServer.await until the reply fills the views, and then clicks
 * views directly. Follow taps are spaced by sleeps of just over a second because repeated taps are
 * throttled. The picker test first saves the whole label tree under "label_all", then checks the
 * picker's rows without any await.
 */
package com.icbc.dcc.issp.question;

import static com.icbc.dcc.issp.question.QuestionJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.bean.LabelSearchBean;
import com.icbc.dcc.issp.question.activities.AddLabelsActivity;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;
import com.icbc.dcc.issp.question.activities.NewQuesStepOneActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LabelJobsTest {
    /**
     * The rule field must be public for JUnit, and each test method runs on a new instance, so
     * every test gets its own StandInServer.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each screen starts with user "1002" signed in.
        standIn.signIn("1002");
    }

    @Test
    public void labelDetailShowsTheLabelItsQuestionsPagedAndFollows() throws Exception {
        final LabelDetailActivity detail = Robolectric.buildActivity(LabelDetailActivity.class,
                new Intent().putExtra("label_id", "11").putExtra("label_name", "网络")).setup().get();
        // The summary is empty right after setup; asserting before this wait would read the view
        // before the label's reply arrives.
        StandInServer.await(() -> text(detail, R.id.tv_label_summmary).length() > 0);
        assertEquals("网络配置与故障", text(detail, R.id.tv_label_summmary));
        assertEquals("#系统运维", text(detail, R.id.tv_father_label));
        // The follow count starts at "1"; the two taps below move it to "2" and back to "1".
        assertEquals("1", text(detail, R.id.tv_follow_num));

        final RecyclerView questions = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // The question list fills separately from the label header, so it is awaited on its own;
        // seven rows is the count expected for label "11".
        StandInServer.await(() -> questions.getAdapter().getItemCount() == 7);

        Thread.sleep(1100); // taps within a second of the last are throttled
        // The first tap follows at once: the count rises to "2" and the button shows "已关注".
        detail.findViewById(R.id.btn_label_follow).performClick();
        StandInServer.await(() -> "2".equals(text(detail, R.id.tv_follow_num)));
        assertEquals("已关注", text(detail, R.id.btn_label_follow));
        Thread.sleep(1100);
        // A tap on a followed label first opens a confirmation dialog, so its positive button must
        // be clicked before the count drops back to "1".
        detail.findViewById(R.id.btn_label_follow).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.callback_dialog_tv_positive).performClick();
        StandInServer.await(() -> "1".equals(text(detail, R.id.tv_follow_num)));
    }

    @Test
    public void followTappedBeforeTheLabelLoadsAndALabelThatIsGone() throws Exception {
        // Holding the server's monitor, as the parent-label test does, keeps this screen's reply
        // back, so the follow tap lands before the label has loaded.
        synchronized (standIn.server) {
            LabelDetailActivity early = Robolectric.buildActivity(LabelDetailActivity.class,
                    new Intent().putExtra("label_id", "11").putExtra("label_name", "网络")).setup().get();
            Thread.sleep(1100); // taps within a second of the last are throttled
            early.findViewById(R.id.btn_label_follow).performClick();
        }
        // settle lets the held replies finish; the test only requires that the early tap and the
        // late reply throw nothing.
        StandInServer.settle();

        // Label id "9999" is one the server does not return, so the summary must stay empty
        // instead of the screen failing.
        LabelDetailActivity gone = Robolectric.buildActivity(LabelDetailActivity.class,
                new Intent().putExtra("label_id", "9999").putExtra("label_name", "旧标签")).setup().get();
        StandInServer.settle();
        assertEquals("", text(gone, R.id.tv_label_summmary));
    }

    @Test
    public void parentLabelOpenedFromALabelLoadsAndFollowsAfterTheLabelBelowStops() throws Exception {
        // The controller is kept, rather than only the activity, so this screen can be paused and
        // stopped further down.
        ActivityController<LabelDetailActivity> below = Robolectric.buildActivity(LabelDetailActivity.class,
                new Intent().putExtra("label_id", "11").putExtra("label_name", "网络")).setup();
        // The parent label's view has text only after this label's reply arrives; a click before
        // that would have no parent to open.
        StandInServer.await(() -> text(below.get(), R.id.tv_father_label).length() > 0);
        below.get().findViewById(R.id.tv_father_label).performClick();
        LabelDetailActivity parent;
        // The stand-in answers only once the label below has stopped, as a slow server would.
        synchronized (standIn.server) {
            // next builds the parent activity from the intent the child screen started. The child
            // is paused and stopped while the monitor is still held, so the parent's reply comes
            // only after its opener has stopped.
            parent = (LabelDetailActivity) StandInServer.next(below.get());
            below.pause().stop();
        }
        final LabelDetailActivity shown = parent;
        StandInServer.await(() -> text(shown, R.id.tv_label_summmary).length() > 0);
        Thread.sleep(1100); // taps within a second of the last are throttled
        // Following must still work on the parent even though the screen that opened it is
        // stopped.
        shown.findViewById(R.id.btn_label_follow).performClick();
        StandInServer.await(() -> "已关注".equals(text(shown, R.id.btn_label_follow)));
    }

    /**
     * Creates and binds a fresh holder for the row instead of reading a laid-out child, so the box
     * reflects the adapter's current state for that row whether or not it is on screen.
     */
    private static CheckBox checkBoxOf(RecyclerView tree, int row) {
        RecyclerView.ViewHolder holder = tree.getAdapter().createViewHolder(tree, 0);
        tree.getAdapter().bindViewHolder(holder, row);
        return (CheckBox) holder.itemView.findViewById(R.id.cb_select_label);
    }

    /** A tap on the row's box, which turns it to the given state. */
    private static void tap(RecyclerView tree, int row, boolean checked) {
        // Setting the opposite state first makes the click toggle the box into the requested one.
        // For example, tap(tree, 4, true) sets the box to false, and the click turns it to true,
        // as a user's tap on an unchecked box would.
        CheckBox box = checkBoxOf(tree, row);
        box.setChecked(!checked);
        box.performClick();
    }

    @Test
    public void addLabelsKeepsTheLimitRefusesRepeatsAndHandsTheChoiceBack() throws Exception {
        // Label "21" is passed in as already chosen, so its row must start checked.
        ArrayList<LabelSearchBean> chosen = new ArrayList<>();
        LabelSearchBean java = new LabelSearchBean();
        java.setLabelId("21");
        java.setName("Java");
        chosen.add(java);
        // The saved tree has six labels, two roots each with two children; row 4 is "Java", id
        // "21", matching the chosen label.
        com.icbc.dcc.issp.cache.ObjectFileStore.saveObject(org.robolectric.RuntimeEnvironment.getApplication(),
                (java.io.Serializable) com.icbc.dcc.issp.util.JsonHelper.getInstance().parse(
                        "{\"retcode\":\"0\",\"updateTime\":\"1\",\"retinfo\":{\"count\":\"6\",\"list\":["
                                + "{\"labelId\":\"1\",\"parentId\":\"0\",\"name\":\"系统运维\"},{\"labelId\":\"11\",\"parentId\":\"1\",\"name\":\"网络\"},"
                                + "{\"labelId\":\"12\",\"parentId\":\"1\",\"name\":\"数据库\"},{\"labelId\":\"2\",\"parentId\":\"0\",\"name\":\"软件开发\"},"
                                + "{\"labelId\":\"21\",\"parentId\":\"2\",\"name\":\"Java\"},{\"labelId\":\"22\",\"parentId\":\"2\",\"name\":\"Android\"}]}}",
                        new com.fasterxml.jackson.core.type.TypeReference<com.icbc.dcc.issp.bean.ResultBean<com.icbc.dcc.issp.bean.PageBean<com.icbc.dcc.issp.bean.LabelForSelectBean>>>() {
                        }), "label_all");

        AddLabelsActivity add = Robolectric.buildActivity(AddLabelsActivity.class, new Intent()
                .putExtra(NewQuesStepOneActivity.labelNumKey, 4).putExtra("checked_label", chosen)).setup().get();
        RecyclerView tree = (RecyclerView) add.findViewById(R.id.rv_whole_labels);
        assertEquals(6, tree.getAdapter().getItemCount());
        assertEquals(true, checkBoxOf(tree, 4).isChecked());

        // Unchecking row 4 and then checking it again is refused with the repeat toast, and the
        // box ends unchecked.
        tap(tree, 4, false);
        tap(tree, 4, true);
        assertEquals(add.getString(R.string.tip_label_repeat), ShadowToast.getTextOfLatestToast());
        assertEquals(false, checkBoxOf(tree, 4).isChecked());
        // Five other rows are checked, which fills the selection so that one more tick must be
        // refused.
        for (int row : new int[]{0, 1, 2, 3, 5}) {
            tap(tree, row, true);
        }
        // A sixth tick, on row 4, brings the over-five toast and is not added, so the result holds
        // exactly five labels.
        tap(tree, 4, true);
        assertEquals(add.getString(R.string.tip_label_more_than_five), ShadowToast.getTextOfLatestToast());

        // Next finishes with RESULT_OK and hands the list back under "checked_label", the same key
        // the chosen labels came in with.
        add.findViewById(R.id.toolbar_next).performClick();
        ShadowActivity shadow = shadowOf(add);
        assertEquals(AddLabelsActivity.RESULT_OK, shadow.getResultCode());
        ArrayList<LabelSearchBean> handed = (ArrayList<LabelSearchBean>) shadow.getResultIntent().getSerializableExtra("checked_label");
        assertEquals(5, handed.size());
    }
}
