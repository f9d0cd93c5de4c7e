/*
 * Covers the notice tab and MessageDetailActivity against the StandInServer rule. notices signs in
 * a user and opens MainActivity on the notice tab; row renders one ListView row so its text can be
 * read; open starts a message list for the type code passed in the msgData extra. Tests check the
 * per-type counts and which types each user sees, the answer, fans and system lists, following a
 * fan, ignoring a pending question, and the error shown after the stored token is replaced.
 */
package com.icbc.dcc.issp.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.user.UserListsJobTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * The per-type counts arrive asynchronously, so the helper returns only once the adapter is
     * non-empty.
     */
    private static ListView notices(String userId, StandInServer standIn) throws Exception {
        standIn.signIn(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().setAction("ACTION_NOTICE")).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.list_view);
        StandInServer.await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Asks the adapter for a freshly built row view instead of reading a laid-out child, so it
     * works whether or not the list has been laid out yet.
     */
    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static MessageDetailActivity open(String type) {
        return Robolectric.buildActivity(MessageDetailActivity.class, new Intent().putExtra("msgData", type)).setup().get();
    }

    @Test
    public void noticeCountsPerTypeWithPendingQuestionsOnlyForRole300() throws Exception {
        ListView list = notices("1001", standIn);
        // User 1001, whose login reply carries role 300, gets seven types with the
        // pending-question row first; user 1002 gets six.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("待回答问题", row(list, 0, R.id.list_name));
        assertEquals("1", row(list, 0, R.id.msg_new_count));
        assertEquals("收到的回答", row(list, 2, R.id.list_name));
        assertEquals("1", row(list, 2, R.id.msg_new_count));
        assertEquals("2", row(list, 4, R.id.msg_new_count));
        // Tapping row 4 starts the detail screen with msgData "6", the code open uses for the fans
        // list.
        shadowOf(list).performItemClick(4);
        Intent fans = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals("6", fans.getStringExtra("msgData"));

        assertEquals(6, notices("1002", standIn).getAdapter().getCount());

        // After the token in the userData preferences is replaced, opening MessageActivity must
        // end with the server-error toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", 0).edit().putString("token", "expired").commit();
        Robolectric.buildActivity(MessageActivity.class).setup();
        StandInServer.await(() -> "服务器异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messageListsOfAnswersFansAndSystemMessages() throws Exception {
        standIn.signIn("1001");
        // Type "1" lists received answers; the first of the two rows is unread and shows the
        // new-message icon.
        MessageDetailActivity answers = open("1");
        final RecyclerView answerList = (RecyclerView) answers.findViewById(R.id.recyclerView);
        StandInServer.await(() -> answerList.getAdapter().getItemCount() == 2);
        assertEquals("收到的回答", ((TextView) answers.findViewById(R.id.toolbar_title)).getText().toString());
        View row = UserListsJobTest.row(answerList, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.new_message_icon).getVisibility());

        MessageDetailActivity fans = open("6");
        final RecyclerView fanList = (RecyclerView) fans.findViewById(R.id.recyclerView);
        StandInServer.await(() -> fanList.getAdapter().getItemCount() == 3);
        assertEquals("北京分行", ((TextView) UserListsJobTest.row(fanList, 0).findViewById(R.id.sr_user_branch)).getText().toString());
        final Button follow = (Button) UserListsJobTest.row(fanList, 0).findViewById(R.id.button_search_user);
        assertEquals("关注", follow.getText().toString());
        Thread.sleep(1100); // taps within a second of the last are throttled
        follow.performClick();
        StandInServer.await(() -> "已关注".contentEquals(follow.getText()));
        // Rebinding row 0 shows that the followed state was stored in the adapter's data, not only
        // set on the tapped button.
        fanList.getAdapter().notifyItemChanged(0);
        assertEquals("已关注", ((Button) UserListsJobTest.row(fanList, 0).findViewById(R.id.button_search_user)).getText().toString());
        // A page whose count is missing ends the list.
        String noCount = "{\"retcode\":\"0\",\"retinfo\":{\"list\":[]}}";
        fans.fansCallback.onResponse(noCount);

        MessageDetailActivity system = open("7");
        final RecyclerView systemList = (RecyclerView) system.findViewById(R.id.recyclerView);
        StandInServer.await(() -> systemList.getAdapter().getItemCount() == 2);
        assertEquals("你提出的以下问题已作废", ((TextView) UserListsJobTest.row(systemList, 0).findViewById(R.id.msg_ques_from_L)).getText().toString());
        // An end page with no count, fed to the system-message listener, leaves the two messages
        // already shown in place.
        system.systemCallback.onResponse(noCount);
        assertEquals(2, systemList.getAdapter().getItemCount());
    }

    @Test
    public void pendingQuestionIgnoredLeavesTheList() throws Exception {
        standIn.signIn("1001");
        // Type "5" lists pending questions; choosing ignore from a row's menu must shrink the list
        // from two rows to one.
        MessageDetailActivity pending = open("5");
        final RecyclerView list = (RecyclerView) pending.findViewById(R.id.recyclerView);
        StandInServer.await(() -> list.getAdapter().getItemCount() == 2);
        UserListsJobTest.row(list, 0).findViewById(R.id.rl_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_ignore));
        StandInServer.await(() -> list.getAdapter().getItemCount() == 1);
    }
}
