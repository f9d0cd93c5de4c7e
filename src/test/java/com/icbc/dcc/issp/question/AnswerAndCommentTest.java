/*
 * Follows answers and comments through the UI as user 1003: writing an answer with a picture,
 * seeing it counted under its question, then listing, adding and replying to comments. Pictures
 * are picked with AskQuestionTest's helpers, view text is read with QuestionJobsTest.text, and
 * StandInServer.next yields the activity that a screen started.
 */
package com.icbc.dcc.issp.question;

import static com.icbc.dcc.issp.question.QuestionJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.question.activities.AnswerDetailActivity;
import com.icbc.dcc.issp.question.activities.CommentListActivity;
import com.icbc.dcc.issp.question.activities.NewAnswerActivity;
import com.icbc.dcc.issp.question.activities.NewCommentActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AnswerAndCommentTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void signIn() throws Exception {
        standIn.signIn("1003");
    }

    /**
     * Native graphics mode gives real bitmap encoding and decoding, which both the generated PNG
     * and the broken file depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writtenAnswerWithAnImageShowsUnderTheQuestion() throws Exception {
        final NewAnswerActivity write = Robolectric.buildActivity(NewAnswerActivity.class,
                new Intent().putExtra("ques_id", "101").putExtra("ques_name", "数据库连接池满了怎么办？")).setup().get();
        final EditText content = (EditText) write.findViewById(R.id.edit_answer_content);
        content.setText("调大连接池并检查泄漏。");
        // Putting the caret at the end makes the inserted picture marker follow the typed text.
        content.setSelection(content.length());
        // A file that holds no picture must fail the upload with a toast and leave the latest
        // dialog closed.
        AskQuestionTest.pickPicture(write, write.findViewById(R.id.iv_picture), AskQuestionTest.brokenPicture());
        StandInServer.await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AskQuestionTest.pickPicture(write, write.findViewById(R.id.iv_picture));
        // A successful upload inserts a $$-delimited marker into the answer text.
        StandInServer.await(() -> content.getText().toString().contains("$$"));
        write.findViewById(R.id.toolbar_next).performClick();
        // Publishing starts AnswerDetailActivity, and the shown answer begins with the typed text.
        StandInServer.await(() -> shadowOf(write).peekNextStartedActivity() != null);
        AnswerDetailActivity shown = (AnswerDetailActivity) StandInServer.next(write);
        assertTrue(text(shown, R.id.tv_answer_content).startsWith("调大连接池并检查泄漏。"));

        final QuesDetailActivity detail = Robolectric.buildActivity(QuesDetailActivity.class,
                new Intent().putExtra("ques_id", "101")).setup().get();
        // Question 101 now shows an answer count of 2, and its answer list fills to at least three
        // adapter items.
        StandInServer.await(() -> "2".equals(text(detail, R.id.tv_answer_num)));
        final RecyclerView answers = (RecyclerView) detail.findViewById(R.id.recyclerView);
        StandInServer.await(() -> answers.getAdapter().getItemCount() >= 3);
    }

    @Test
    public void commentsAreListedWrittenAndRepliedTo() throws Exception {
        // Answer 500 starts with two comments, and the first one's text is checked.
        ActivityController<CommentListActivity> controller = Robolectric.buildActivity(CommentListActivity.class,
                new Intent().putExtra("answer_id", "500")).setup();
        final CommentListActivity list = controller.get();
        final RecyclerView comments = (RecyclerView) list.findViewById(R.id.recyclerView);
        StandInServer.await(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("很有帮助，谢谢！", ((TextView) comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment)).getText().toString());

        // btn_comment opens NewCommentActivity, and sending closes it once the reply arrives.
        list.findViewById(R.id.btn_comment).performClick();
        final NewCommentActivity add = (NewCommentActivity) StandInServer.next(list);
        ((EditText) add.findViewById(R.id.et_new_comment)).setText("我也遇到过。");
        add.findViewById(R.id.toolbar_next).performClick();
        StandInServer.await(add::isFinishing);

        // tv_reply on row 0 opens the same editor, this time as a reply to that comment.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reply).performClick();
        final NewCommentActivity reply = (NewCommentActivity) StandInServer.next(list);
        ((EditText) reply.findViewById(R.id.et_new_comment)).setText("同意");
        reply.findViewById(R.id.toolbar_next).performClick();
        StandInServer.await(reply::isFinishing);

        // Pausing and resuming the list makes it load again, now with four comments.
        controller.pause().resume();
        StandInServer.await(() -> comments.getAdapter().getItemCount() == 4);
        // A holder is created and bound by hand at position 2, so the check does not depend on
        // that row being on screen; the reply shows a reply prefix and the replied-to author's
        // name.
        RecyclerView.ViewHolder row = comments.getAdapter().createViewHolder(comments, 0);
        comments.getAdapter().bindViewHolder(row, 2);
        assertEquals("回复 王五: 同意", ((TextView) row.itemView.findViewById(R.id.tv_comment)).getText().toString());
    }
}
