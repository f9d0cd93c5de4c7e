/*
 * Robolectric tests of the discover screens and of another user's home page, each run against a
 * StandInServer with user 1001 signed in before every test. Each test builds activities with
 * Robolectric, reads their views and clicks controls. It then waits through StandInServer.await
 * for the text or row counts to appear, and follows navigation by taking the next started intent
 * from the activity's shadow. In these tests every unfollow tap opens a confirmation dialog whose
 * positive button is then clicked. The pageList and row helpers come from UserListsJobTest.
 */
package com.icbc.dcc.issp.user;

import static com.icbc.dcc.issp.user.UserListsJobTest.pageList;
import static com.icbc.dcc.issp.user.UserListsJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.discover.activity.DiscoverLabelActivity;
import com.icbc.dcc.issp.discover.activity.DiscoverQuestionActivity;
import com.icbc.dcc.issp.discover.activity.DiscoverUserActivity;
import com.icbc.dcc.issp.discover.activity.ShowAllLabelsActivity;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh StandInServer
     * through this field; signIn, post and myProfile all go through it.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void signIn() throws Exception {
        // Every test here acts as user 1001. The home-page test relies on this: the follow button
        // shows for 1002 and is hidden for 1001.
        standIn.signIn("1001");
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView, and a
     * missing view gives a NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls read consecutive
     * starts. It gives null when nothing was started, which fails here with a
     * NullPointerException.
     */
    private static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void userHomePageFollowsMovesTheCountAndListsTheirQuestions() throws Exception {
        // The home page of user 1002 is chosen by the other_id extra. setup runs create, start and
        // resume, so loading begins before the first await.
        final UserInfoActivity home = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("other_id", "1002")).setup().get();
        StandInServer.await(() -> "李四".equals(text(home, R.id.tv_user_name)));
        // The follow count starts at 0, and the follow and unfollow below must bring it back to 0.
        assertEquals("0", text(home, R.id.tv_mine_follow_num));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_label_follow).getVisibility());
        Thread.sleep(1100); // taps within a second of the last are throttled
        home.findViewById(R.id.btn_label_follow).performClick();
        StandInServer.await(() -> "1".equals(text(home, R.id.tv_mine_follow_num)));
        assertEquals("已关注", text(home, R.id.btn_label_follow));
        Thread.sleep(1100);
        home.findViewById(R.id.btn_label_follow).performClick();
        // The unfollow tap only opens a dialog. Clicking its positive button is what returns the
        // count to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.callback_dialog_tv_positive).performClick();
        StandInServer.await(() -> "0".equals(text(home, R.id.tv_mine_follow_num)));
        // Page 0 of the pager must settle at exactly 8 rows and page 1 at 9.
        pageList(home, R.id.viewPager, 0, 8);
        pageList(home, R.id.viewPager, 1, 9);

        UserInfoActivity mine = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("other_id", "1001")).setup().get();
        // On the signed-in user's own page the follow button is gone.
        assertEquals(View.GONE, mine.findViewById(R.id.btn_label_follow).getVisibility());

        UserInfoActivity unknown = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("other_id", "9999")).setup().get();
        // For an unknown id the expected outcome is that nothing changes, so there is no condition
        // to await. settle is used instead, and the name must still be empty.
        StandInServer.settle();
        assertEquals("", text(unknown, R.id.tv_user_name));
    }

    @Test
    public void discoverTabPreviewsEachWithItsFullList() throws Exception {
        // MainActivity is started with the ACTION_LOGIN action, and then the discover tab is
        // chosen through its navigation item.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().setAction("ACTION_LOGIN")).setup().get();
        main.findViewById(R.id.nav_item_discover).performClick();
        final RecyclerView users = (RecyclerView) main.findViewById(R.id.circle_discover_recyler_user);
        final RecyclerView labels = (RecyclerView) main.findViewById(R.id.circle_discover_recyler_label);
        final RecyclerView questions = (RecyclerView) main.findViewById(R.id.circle_discover_recyler_question);
        // The wait ends only when all three preview lists hold at least one row.
        StandInServer.await(() -> users.getAdapter().getItemCount() > 0 && labels.getAdapter().getItemCount() > 0
                && questions.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.discover_user_layout).getVisibility());
        // Each "more" link starts its full-list activity. opened takes one intent per click, so
        // these three checks must stay in click order.
        main.findViewById(R.id.circle_discover_user_title_more).performClick();
        assertEquals(DiscoverUserActivity.class.getName(), opened(main));
        main.findViewById(R.id.circle_discover_label_title_more).performClick();
        assertEquals(DiscoverLabelActivity.class.getName(), opened(main));
        main.findViewById(R.id.circle_discover_question_title_more).performClick();
        assertEquals(DiscoverQuestionActivity.class.getName(), opened(main));
    }

    @Test
    public void discoverListsOfLabelsQuestionsAndUsers() throws Exception {
        final DiscoverLabelActivity labels = Robolectric.buildActivity(DiscoverLabelActivity.class).setup().get();
        final RecyclerView labelList = (RecyclerView) labels.findViewById(R.id.recyclerView);
        StandInServer.await(() -> labelList.getAdapter().getItemCount() == 5);
        // The toolbar's next button starts the all-labels page. Its intent is kept so the activity
        // can be built from it below.
        labels.findViewById(R.id.toolbar_next).performClick();
        Intent all = shadowOf(labels).getNextStartedActivity();
        assertEquals(ShowAllLabelsActivity.class.getName(), all.getComponent().getClassName());
        // This fills the label_all entry of ObjectFileStore before the all-labels page is built.
        // It posts issp_query_label_all with the token saved in userData, and parses the reply as
        // a ResultBean of a PageBean of LabelForSelectBean. The 6-row check after it uses no
        // await.
        com.icbc.dcc.issp.cache.ObjectFileStore.saveObject(labels, com.icbc.dcc.issp.util.JsonHelper.getInstance().<java.io.Serializable>parse(
                standIn.post("/app/servlet?flowActionName=issp_query_label_all", "type=label_all&updateTime=0&userId=1001&tokenId="
                        + labels.getSharedPreferences("userData", 0).getString("token", "")),
                new com.fasterxml.jackson.core.type.TypeReference<com.icbc.dcc.issp.bean.ResultBean<com.icbc.dcc.issp.bean.PageBean<com.icbc.dcc.issp.bean.LabelForSelectBean>>>() {
                }), "label_all");
        ShowAllLabelsActivity tree = Robolectric.buildActivity(ShowAllLabelsActivity.class, all).setup().get();
        assertEquals(6, ((RecyclerView) tree.findViewById(R.id.rv_whole_labels)).getAdapter().getItemCount());

        final DiscoverQuestionActivity questions = Robolectric.buildActivity(DiscoverQuestionActivity.class).setup().get();
        final RecyclerView questionList = (RecyclerView) questions.findViewById(R.id.recyclerView);
        // The first load must give exactly 21 rows. onLoadMore is called directly rather than by
        // scrolling, and must raise the count to 23.
        StandInServer.await(() -> questionList.getAdapter().getItemCount() == 21);
        questions.onLoadMore();
        StandInServer.await(() -> questionList.getAdapter().getItemCount() == 23);

        final DiscoverUserActivity users = Robolectric.buildActivity(DiscoverUserActivity.class).setup().get();
        final RecyclerView userList = (RecyclerView) users.findViewById(R.id.recyclerView);
        StandInServer.await(() -> userList.getAdapter().getItemCount() == 3);
        // row lays the list out first, because without layout there is no view holder for the
        // position.
        final Button first = (Button) row(userList, 0).findViewById(R.id.discover_user_activity_user_follow_button);
        final Button second = (Button) row(userList, 1).findViewById(R.id.discover_user_activity_user_follow_button);
        Thread.sleep(1100);
        first.performClick();
        StandInServer.await(() -> "已关注".contentEquals(first.getText()));
        Thread.sleep(1100);
        second.performClick();
        StandInServer.await(() -> "已关注".contentEquals(second.getText()));
        Thread.sleep(1100);
        // This third tap hits a button that already reads as followed, so it opens the
        // confirmation dialog. Only after the positive click does the text return to the follow
        // label.
        first.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.callback_dialog_tv_positive).performClick();
        StandInServer.await(() -> "关注".contentEquals(first.getText()));
        // The profile that StandInServer reports must still carry the signed-in user's id.
        assertTrue(standIn.myProfile().contains("\"userId\":\"1001\""));
    }
}
