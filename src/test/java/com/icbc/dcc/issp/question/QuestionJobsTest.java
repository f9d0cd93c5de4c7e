/*
 * Exercises the question screens as user "1002". It covers a question opened from the main feed
 * while the feed stops, a question's detail with its answers, links and follow toggle, and an
 * answer's detail with its links. The static helpers nextScreen and text are also imported by the
 * label tests. Navigation is checked by reading the intent a screen started rather than by running
 * the next activity, while content loaded from the server is awaited before it is asserted.
 */
package com.icbc.dcc.issp.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.question.activities.AnswerDetailActivity;
import com.icbc.dcc.issp.question.activities.CommentListActivity;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;
import com.icbc.dcc.issp.question.activities.NewAnswerActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void signIn() throws Exception {
        standIn.signIn("1002");
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call consumes
     * one start, and null means the screen started nothing further.
     */
    static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The cast fails with ClassCastException if the id does not belong to a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void questionOpenedFromTheFeedKeepsItsHeaderRowWhenTheFeedStops() throws Exception {
        ActivityController<MainActivity> feedScreen = Robolectric.buildActivity(MainActivity.class,
                new Intent().setAction("ACTION_LOGIN")).setup();
        final RecyclerView feed = (RecyclerView) feedScreen.get().findViewById(R.id.recyclerView);
        // More than one row is awaited so that row 0 is bound and laid out before its title is
        // clicked; findViewHolderForAdapterPosition returns holders only for laid-out rows.
        StandInServer.await(() -> feed.getAdapter().getItemCount() > 1);
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title).performClick();
        Activity detail;
        // The stand-in answers only once the feed has stopped, as a slow server would.
        synchronized (standIn.server) {
            // The detail is created from the intent the feed started, and the feed is stopped
            // while the monitor still holds the question's reply back.
            detail = StandInServer.next(feedScreen.get());
            feedScreen.pause().stop();
        }
        final RecyclerView answers = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // The question title sits in the answer list's row 0; it must still gain text even though
        // the feed below stopped before the reply arrived.
        StandInServer.await(() -> ((TextView) answers.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_ques_title)).length() > 0);
    }

    @Test
    public void questionDetailShowsTheQuestionItsAnswersAndFollows() throws Exception {
        final QuesDetailActivity detail = Robolectric.buildActivity(QuesDetailActivity.class,
                new Intent().putExtra("ques_id", "100").putExtra("ques_name", "DNS")).setup().get();
        StandInServer.await(() -> text(detail, R.id.tv_ques_title).length() > 0);
        assertEquals("如何排查内网 DNS 解析慢？", text(detail, R.id.tv_ques_title));
        assertEquals("张三", text(detail, R.id.tv_nick));
        assertEquals("#网络", text(detail, R.id.tv_ques_label1));
        assertEquals("1", text(detail, R.id.tv_answer_num));
        final RecyclerView answers = (RecyclerView) detail.findViewById(R.id.recyclerView);
        StandInServer.await(() -> answers.getAdapter().getItemCount() >= 2);

        // Each link is checked by the intent it starts: the label carries id "11", and the asker's
        // row opens UserInfoActivity with "other_id" set to "1001".
        detail.findViewById(R.id.tv_ques_label1).performClick();
        Intent label = shadowOf(detail).getNextStartedActivity();
        assertEquals(LabelDetailActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("11", label.getStringExtra("label_id"));
        // checkedPerformClick throws when the view is not visible or not enabled, so this click
        // also asserts that the asker's row is shown.
        shadowOf((View) detail.findViewById(R.id.user_info)).checkedPerformClick(); // throws unless shown
        Intent asker = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName() + " 1001",
                asker.getComponent().getClassName() + " " + asker.getStringExtra("other_id"));
        detail.findViewById(R.id.btn_write_answ).performClick();
        // Writing an answer only opens the next screen here; nothing is sent to the server.
        assertEquals(NewAnswerActivity.class.getName(), nextScreen(detail));

        final Button follow = (Button) detail.findViewById(R.id.btn_ques_follow);
        assertEquals("关注", follow.getText().toString());
        Thread.sleep(1100); // taps within a second of the last are throttled
        // The first tap follows directly; the second tap on a followed question opens a
        // confirmation dialog, and its positive button turns the caption back to "关注".
        follow.performClick();
        StandInServer.await(() -> "已关注".contentEquals(follow.getText()));
        Thread.sleep(1100);
        follow.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.callback_dialog_tv_positive).performClick();
        StandInServer.await(() -> "关注".contentEquals(follow.getText()));

        // Follow tapped before the question has loaded.
        synchronized (standIn.server) {
            QuesDetailActivity early = Robolectric.buildActivity(QuesDetailActivity.class,
                    new Intent().putExtra("ques_id", "100").putExtra("ques_name", "DNS")).setup().get();
            Thread.sleep(1100);
            early.findViewById(R.id.btn_ques_follow).performClick();
        }
        StandInServer.settle();
    }

    @Test
    public void answerDetailShowsTheAnswerAndOpensItsComments() {
        AnswerDetailActivity answer = Robolectric.buildActivity(AnswerDetailActivity.class, new Intent()
                .putExtra("answer_id", "500").putExtra("answer_content", "先查看日志")
                .putExtra("ques_id", "100").putExtra("ques_name", "如何排查内网 DNS 解析慢？")).setup().get();
        // The answer screen shows the title and content passed in its intent, so these asserts
        // need no await and the test declares no Exception.
        assertEquals("如何排查内网 DNS 解析慢？", text(answer, R.id.tv_ques_title));
        assertEquals("先查看日志", text(answer, R.id.tv_answer_content));
        answer.findViewById(R.id.btn_comment).performClick();
        Intent comments = shadowOf(answer).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The comment list is opened with the same answer id, "500", that the screen was given.
        assertEquals("500", comments.getStringExtra("answer_id"));
        answer.findViewById(R.id.tv_ques_title).performClick();
        assertEquals(QuesDetailActivity.class.getName(), nextScreen(answer));
    }
}
