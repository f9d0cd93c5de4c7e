/*
 * Robolectric tests of the signed-in user's own question, answer and follow lists, each shown as a
 * ViewPager of fragments. The public static helpers pageList and row are also used by
 * DiscoverJobsTest. pageList switches the pager to a page, runs the main looper, and waits until
 * that page's fragment holds a RecyclerView with the expected count. row lays the list out at 480
 * by 800 so that a view holder exists for the position. Rows are then clicked, and the next
 * started intent must name the detail activity.
 */
package com.icbc.dcc.issp.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.question.activities.AnswerDetailActivity;
import com.icbc.dcc.issp.question.activities.LabelDetailActivity;
import com.icbc.dcc.issp.question.activities.QuesDetailActivity;
import com.icbc.dcc.issp.user.activities.UserAnswerActivity;
import com.icbc.dcc.issp.user.activities.UserFollowActivity;
import com.icbc.dcc.issp.user.activities.UserInfoActivity;
import com.icbc.dcc.issp.user.activities.UserQuesActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserListsJobTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Before
    public void signIn() throws Exception {
        standIn.signIn("1001");
    }

    /** The list on the pager's page, once it holds the expected number of rows. */
    public static RecyclerView pageList(Activity activity, int pagerId, int page, int rows) throws Exception {
        final ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        pager.setCurrentItem(page);
        // Idling the main looper lets the work queued by the page change run before the fragment
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The one-element array carries the found list out of the lambda, which may only capture
        // effectively final locals.
        final RecyclerView[] list = new RecyclerView[1];
        StandInServer.await(() -> {
            // The fragment and its view are looked up again on each check, because the view may
            // not exist yet.
            Object shown = pager.getAdapter().instantiateItem(pager, page);
            list[0] = find(((android.support.v4.app.Fragment) shown).getView());
            // The count must match exactly, so a list that already holds more rows never ends the
            // wait.
            return list[0] != null && list[0].getAdapter().getItemCount() == rows;
        });
        return list[0];
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView, or null. A null
     * start, such as a fragment with no view yet, gives null because instanceof fails on null.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row as the list shows it, laid out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        // Exact 480 by 800 measure and layout make the RecyclerView bind its visible rows. A
        // position outside them has no view holder, so itemView throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myQuestionsUnsolvedAndSolved() throws Exception {
        UserQuesActivity mine = Robolectric.buildActivity(UserQuesActivity.class).setup().get();
        // Page 0 must hold 7 rows and page 1 must hold 3.
        RecyclerView unsolved = pageList(mine, R.id.vp_quesager, 0, 7);
        row(unsolved, 0).findViewById(R.id.tv_user_ques_title).performClick();
        assertEquals(QuesDetailActivity.class.getName(), opened(mine));
        pageList(mine, R.id.vp_quesager, 1, 3);
    }

    @Test
    public void myAnswersOpenTheAnswer() throws Exception {
        UserAnswerActivity answers = Robolectric.buildActivity(UserAnswerActivity.class).setup().get();
        RecyclerView list = pageList(answers, R.id.vp_useranswer, 0, 8);
        row(list, 0).findViewById(R.id.tv_user_ques_summary).performClick();
        assertEquals(AnswerDetailActivity.class.getName(), opened(answers));
    }

    @Test
    public void myFollowsOfQuestionsPeopleAndLabels() throws Exception {
        // Before the screen loads, user 1001 follows user 1003 by a request posted straight to
        // StandInServer, using the token stored in userData.
        standIn.post("/app/servlet?flowActionName=issp_follow_server_op", "followType=user&type=follow_yes&followId=[{\"id\":\"1003\"}]&userId=1001&tokenId="
                + org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("userData", 0).getString("token", ""));
        UserFollowActivity follows = Robolectric.buildActivity(UserFollowActivity.class).setup().get();
        // Each of the three pages must hold exactly 2 rows: page 1 holds people and page 2 holds
        // labels.
        pageList(follows, R.id.vp_viewpager, 0, 2);
        RecyclerView people = pageList(follows, R.id.vp_viewpager, 1, 2);
        row(people, 0).performClick();
        Intent user = shadowOf(follows).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        // The first person row must open UserInfoActivity with other_id set to the followed user's
        // id.
        assertEquals("1003", user.getStringExtra("other_id"));
        RecyclerView labels = pageList(follows, R.id.vp_viewpager, 2, 2);
        row(labels, 0).performClick();
        assertEquals(LabelDetailActivity.class.getName(), opened(follows));
    }
}
