/*
 * Tests search as user "1003". It covers the search box and its saved history, the result screen's
 * combined view with per-type sections, its four-tab pager, replies that arrive after the result
 * screen is destroyed, and opening questions and labels from the tabs. A search starts
 * SearchResult with the keyword under "SearchValue". Rows are reached through UserListsJobTest's
 * row and pageList helpers, and follow buttons are tapped after a pause of just over a second
 * because taps are throttled.
 */
package com.icbc.dcc.issp.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;
import com.icbc.dcc.issp.question.activities.NewQuesStepOneActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;
import com.icbc.dcc.issp.search.result.SearchResult;
import com.icbc.dcc.issp.search.searchhistory.view.SearchActivity;
import com.icbc.dcc.issp.user.UserListsJobTest;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void signIn() throws Exception {
        standIn.signIn("1003");
    }

    /**
     * Types the keyword, taps search and returns the intent that was started, or null when the
     * search was refused and nothing started.
     */
    private static Intent searchFor(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.btn_search).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    /**
     * Throws NullPointerException when nothing was started, so each call also asserts that a
     * screen was opened.
     */
    private static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void searchesAreSavedSearchedAgainAndCleared() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Input of only spaces starts nothing and shows a toast instead.
        assertEquals(null, searchFor(search, "  "));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        Intent results = searchFor(search, "网络");
        assertEquals(SearchResult.class.getName(), results.getComponent().getClassName());
        assertEquals("网络", results.getStringExtra("SearchValue"));
        // A separate SearchActivity searches "Java", so history written by one screen must be read
        // back by the next one.
        searchFor(Robolectric.buildActivity(SearchActivity.class).setup().get(), "Java");

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = (ListView) again.findViewById(R.id.lv_history);
        // Both searches are kept with the newest first: "Java" at 0 and "网络" at 1.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("Java", history.getAdapter().getItem(0));
        // Tapping a history entry searches its text again, here "网络".
        shadowOf(history).performItemClick(1);
        assertEquals("网络", shadowOf(again).getNextStartedActivity().getStringExtra("SearchValue"));

        again.findViewById(R.id.tv_clear_history).performClick();
        // The same ListView's adapter must report zero entries after clearing, with no new screen
        // built.
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void resultsInFourTabsOpenTheirScreensAndFollowUsers() throws Exception {
        final SearchResult result = Robolectric.buildActivity(SearchResult.class,
                new Intent().putExtra("SearchValue", "张")).setup().get();
        final RecyclerView users = (RecyclerView) result.findViewById(R.id.circle_sr_recyler_user);
        // One user matches "张", so only the user section is shown and the question section is
        // gone.
        StandInServer.await(() -> users.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, result.findViewById(R.id.sr_com_user_layout).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.sr_com_quetion_layout).getVisibility());
        result.findViewById(R.id.sr_com_bottom).performClick();
        assertEquals(NewQuesStepOneActivity.class.getName(), opened(result));
        final Button circleFollow = (Button) UserListsJobTest.row(users, 0).findViewById(R.id.circle_search_user_button);
        // The user starts followed, so the first tap asks for confirmation and unfollows.
        assertEquals("已关注", circleFollow.getText().toString());
        Thread.sleep(1100); // taps within a second of the last are throttled
        circleFollow.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.callback_dialog_tv_positive).performClick();
        StandInServer.await(() -> "关注".contentEquals(circleFollow.getText()));
        // Rebinding after notifyDataSetChanged checks that the adapter's data holds the new state,
        // not only the old button's caption; the freshly bound button then follows again.
        users.getAdapter().notifyDataSetChanged();
        final Button rebound = (Button) UserListsJobTest.row(users, 0).findViewById(R.id.circle_search_user_button);
        assertEquals("关注", rebound.getText().toString());
        Thread.sleep(1100);
        rebound.performClick();
        StandInServer.await(() -> "已关注".contentEquals(rebound.getText()));

        result.findViewById(R.id.circle_sr_user_title_more).performClick();
        ViewPager pager = (ViewPager) result.findViewById(R.id.moretab_viewPager);
        // The user section's "more" switches the pager to page 2, and the next line reads that
        // page's list.
        assertEquals(2, pager.getCurrentItem());
        RecyclerView userTab = UserListsJobTest.pageList(result, R.id.moretab_viewPager, 2, 1);
        View row = UserListsJobTest.row(userTab, 0);
        final Button follow = (Button) row.findViewById(R.id.button_search_user);
        Thread.sleep(1100); // taps within a second of the last are throttled
        follow.performClick();
        StandInServer.await(() -> "已关注".contentEquals(follow.getText()));
        // Tapping a user's name opens their UserInfoActivity.
        row.findViewById(R.id.sr_user_name).performClick();
        assertEquals(UserInfoActivity.class.getName(), opened(result));

        result.findViewById(R.id.cr_sr_com_quetion_more).performClick();
        // The question section's "more" switches to page 1.
        assertEquals(1, pager.getCurrentItem());
        result.findViewById(R.id.et_search1).performClick();
        Intent back = shadowOf(result).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), back.getComponent().getClassName());
        // The search field reopens SearchActivity with the current keyword under "SearchText", a
        // different key from the "SearchValue" the results screen is opened with.
        assertEquals("张", back.getStringExtra("SearchText"));
    }

    @Test
    public void repliesAfterTheResultScreenIsGoneAreDropped() throws Exception {
        // An "expired" token is stored before the screen starts. The monitor then holds every
        // reply, including the user page's, until the screen has been destroyed, and settle passes
        // as long as the late replies throw nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", 0).edit().putString("token", "expired").commit();
        synchronized (standIn.server) {
            ActivityController<SearchResult> result = Robolectric.buildActivity(SearchResult.class,
                    new Intent().putExtra("SearchValue", "张")).setup();
            ((ViewPager) result.get().findViewById(R.id.moretab_viewPager)).setCurrentItem(2);
            result.pause().stop().destroy();
        }
        StandInServer.settle();
    }

    @Test
    public void questionAndLabelResultsOpenTheirScreens() throws Exception {
        SearchResult result = Robolectric.buildActivity(SearchResult.class,
                new Intent().putExtra("SearchValue", "数据库")).setup().get();
        // Page 1 holds questions and page 3 labels; a tap on row 0's title must open the matching
        // detail screen.
        RecyclerView questions = UserListsJobTest.pageList(result, R.id.moretab_viewPager, 1, 3);
        UserListsJobTest.row(questions, 0).findViewById(R.id.sr_question_title).performClick();
        assertEquals(QuesDetailActivity.class.getName(), opened(result));
        RecyclerView labels = UserListsJobTest.pageList(result, R.id.moretab_viewPager, 3, 2);
        UserListsJobTest.row(labels, 0).findViewById(R.id.sr_label_title).performClick();
        assertEquals(LabelDetailActivity.class.getName(), opened(result));
    }
}
