/*
 * Exercises MainActivity end to end against the StandInServer rule. Each test signs in, starts the
 * activity with ACTION_LOGIN, and waits for the home feed before using the tabs, back presses,
 * intent actions, feed paging and the per-row menu. Screen changes are checked by taking the next
 * started intent from the Robolectric shadow; the target activity is never actually launched.
 */
package com.icbc.dcc.issp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.account.LoginActivity;
import com.icbc.dcc.issp.main.tabs.DiscoverFragment;
import com.icbc.dcc.issp.main.tabs.MineHomeFragment;
import com.icbc.dcc.issp.main.tabs.NoticeTabFragment;
import com.icbc.dcc.issp.question.activities.AnswerDetailActivity;
import com.icbc.dcc.issp.question.activities.CommentListActivity;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;
import com.icbc.dcc.issp.question.activities.NewAnswerActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;
import com.icbc.dcc.issp.search.searchhistory.view.SearchActivity;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;
import com.icbc.dcc.issp.user.activities.UserSetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Signs in user 1001, starts MainActivity, and waits until the feed adapter reports more than
     * one item, so data rows are present before the test goes on.
     */
    private MainActivity openMain() throws Exception {
        standIn.signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().setAction("ACTION_LOGIN")).setup().get();
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        StandInServer.await(() -> feed.getAdapter().getItemCount() > 1);
        return main;
    }

    /**
     * getNextStartedActivity consumes the intent, so each call sees only what the latest click
     * started; it returns null when nothing was started.
     */
    private static String nextScreen(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void tabsSwitchWithTheirHeaders() throws Exception {
        MainActivity main = openMain();
        TextView title = (TextView) main.findViewById(R.id.toolbar_title);
        View search = main.findViewById(R.id.rl_search);

        // The discover tab keeps the search bar visible, and tapping the bar opens SearchActivity.
        main.findViewById(R.id.nav_item_discover).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof DiscoverFragment);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        assertEquals(SearchActivity.class.getName(), nextScreen(main));

        // The notice tab retitles the toolbar and hides the search bar.
        main.findViewById(R.id.nav_item_notice).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof NoticeTabFragment);
        assertEquals("消息", title.getText().toString());
        assertEquals(View.GONE, search.getVisibility());

        // The mine tab turns toolbar_next into a settings button that opens UserSetActivity.
        main.findViewById(R.id.nav_item_mine).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MineHomeFragment);
        assertEquals("我的", title.getText().toString());
        Button settings = (Button) main.findViewById(R.id.toolbar_next);
        assertEquals("设置", settings.getText().toString());
        settings.performClick();
        assertEquals(UserSetActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        MainActivity main = openMain();
        // SystemClock.sleep moves Robolectric's clock forward, so this first press comes long
        // after any earlier one and only shows the press-again toast.
        SystemClock.sleep(5000);
        main.onBackPressed();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        // At 3.5 s after the toast, the second press is outside the three-second window, so the
        // activity stays open and the window starts over.
        SystemClock.sleep(3500);
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        // One second later the press falls inside the new window and finishes the activity.
        SystemClock.sleep(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void intentActionsPickTheTabOrLeave() throws Exception {
        // openMain is called only to sign in and load data; the activity it returns is not used.
        openMain();
        // A fresh activity started with ACTION_NOTICE opens on the notice tab, and newIntent then
        // routes ACTION_MINE and ACTION_EXIT to that same running instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().setAction("ACTION_NOTICE")).setup();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof NoticeTabFragment);
        controller.newIntent(new Intent().setAction("ACTION_MINE"));
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MineHomeFragment);
        controller.newIntent(new Intent().setAction("ACTION_EXIT"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void notLoggedInOpensLogin() {
        // With no signIn, the first screen the activity starts is LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void feedPagesAndItsRowsOpenTheirScreens() throws Exception {
        MainActivity main = openMain();
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The first page holds 20 rows plus one more adapter item, for a total of 21.
        assertEquals(21, feed.getAdapter().getItemCount());
        // Scrolling far past the end starts load-more; a count of 23 shows that the second page
        // was appended.
        feed.scrollBy(0, 100000);
        StandInServer.await(() -> feed.getAdapter().getItemCount() == 23);

        feed.scrollToPosition(0);
        // Idling the main looper lets the scroll back and the layout run, so position 0 has a view
        // holder again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = feed.findViewHolderForAdapterPosition(0).itemView;
        // Different parts of the same row open different screens: the title, the answer text, the
        // source, and the comment count.
        row.findViewById(R.id.tv_title).performClick();
        assertEquals(QuesDetailActivity.class.getName(), nextScreen(main));
        row.findViewById(R.id.tv_answer_content).performClick();
        assertEquals(AnswerDetailActivity.class.getName(), nextScreen(main));
        row.findViewById(R.id.tv_source).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextScreen(main));
        row.findViewById(R.id.tv_comment_num).performClick();
        assertEquals(CommentListActivity.class.getName(), nextScreen(main));

        // The option area opens a PopupMenu, and its listener is called directly with the chosen
        // item instead of tapping a rendered menu.
        row.findViewById(R.id.ll_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.answer));
        assertEquals(NewAnswerActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void feedRowMenuFollowsAndAfterConfirmationUnfollows() throws Exception {
        MainActivity main = openMain();
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerView);
        // Row 0 starts unfollowed, so the menu offers the follow entry.
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("关注问题", menu.getMenu().findItem(R.id.favorite).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.favorite));
        // Waits first for the success toast and then for row 0 to show a follow count of 1; the
        // holder is looked up again on every poll because rebinding can replace it.
        StandInServer.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.await(() -> feed.findViewHolderForAdapterPosition(0) != null
                && "1".contentEquals(((TextView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_ques_follow_num)).getText()));

        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_option).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // Once followed, the same entry is retitled, and choosing it opens a confirmation dialog
        // instead of unfollowing at once; only the positive button sends the unfollow, after which
        // the count returns to 0.
        assertEquals("已关注", menu.getMenu().findItem(R.id.favorite).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.favorite));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.callback_dialog_tv_positive).performClick();
        StandInServer.await(() -> feed.findViewHolderForAdapterPosition(0) != null
                && "0".contentEquals(((TextView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_ques_follow_num)).getText()));
    }
}
