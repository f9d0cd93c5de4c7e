/*
 * Runs the bottom tab bar. initViews binds four buttons to their tab fragment classes. select
 * swaps the shown fragment through the host's FragmentManager and container: it creates each tab's
 * fragment on first use and detaches the old one rather than removing it. init must be called with
 * the host's manager, container id and listener before any tab is selected. requestMessageCount
 * posts the current session ids and shows the summed unread counts on the third button.
 */
package com.icbc.dcc.issp.main.nav;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.fragments.BaseFragment;
import com.icbc.dcc.issp.bean.MessageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.main.tabs.DiscoverFragment;
import com.icbc.dcc.issp.main.tabs.DynamicTabFragment;
import com.icbc.dcc.issp.main.tabs.MineHomeFragment;
import com.icbc.dcc.issp.main.tabs.NoticeTabFragment;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;

/**
 * 底部导航：动态、发现、消息、我的。选中的按钮的 Fragment 显示在容器中，并通知宿主
 */
public class NavFragment extends BaseFragment implements View.OnClickListener {

    public interface NavigationListener {
        void onTabSelected(MainActivity.Tab tab);

        void onTabReselected(NavigationButton button);
    }

    /**
     * The array order must match MainActivity.Tab's order, because select maps an index here to
     * that enum.
     */
    private NavigationButton[] buttons;
    /**
     * Null until the first selection, so the first select has nothing to detach.
     */
    private NavigationButton currentButton;
    /**
     * Supplied by init and used to instantiate the tab fragments.
     */
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private NavigationListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        buttons = new NavigationButton[]{
                (NavigationButton) root.findViewById(R.id.nav_item_dynamic),
                (NavigationButton) root.findViewById(R.id.nav_item_discover),
                (NavigationButton) root.findViewById(R.id.nav_item_notice),
                (NavigationButton) root.findViewById(R.id.nav_item_mine)};
        buttons[0].init(R.mipmap.ques, "动态", DynamicTabFragment.class);
        buttons[1].init(R.mipmap.lable, "发现", DiscoverFragment.class);
        buttons[2].init(R.mipmap.mes, "消息", NoticeTabFragment.class);
        buttons[3].init(R.mipmap.man, "我的", MineHomeFragment.class);
        for (NavigationButton button : buttons) {
            button.setOnClickListener(this);
        }
    }

    public void init(Context context, FragmentManager fragmentManager, int containerId, NavigationListener listener) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.listener = listener;
    }

    /**
     * Tab 1 is the feed, 2 discover, 3 notices, 4 mine, in the order of MainActivity.Tab.
     */
    public void selectTab(int tab) {
        // tab is 1-based: selectTab(3) picks buttons[2], and 0 or 5 throws
        // ArrayIndexOutOfBoundsException.
        select(buttons[tab - 1]);
    }

    @Override
    public void onClick(View v) {
        select((NavigationButton) v);
    }

    private void select(NavigationButton button) {
        // A tap on the current tab starts no transaction and only tells the listener.
        if (button == currentButton) {
            listener.onTabReselected(button);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentButton != null) {
            currentButton.setSelected(false);
            // Detaching keeps the old fragment in the manager, so returning to its tab reattaches
            // the same instance.
            transaction.detach(currentButton.getFragment());
        }
        if (button.getFragment() == null) {
            // Built on first selection only; the fragment is kept on the button so later
            // selections reuse it.
            Fragment fragment = Fragment.instantiate(context, button.getFragmentClass().getName());
            button.setFragment(fragment);
            transaction.add(containerId, fragment);
        } else {
            transaction.attach(button.getFragment());
        }
        // commitNow applies the change at once, so the new fragment is in place before the
        // listener hears of it.
        transaction.commitNow();
        button.setSelected(true);
        currentButton = button;
        // Finds the button's index to choose the matching MainActivity.Tab value.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == button) {
                listener.onTabSelected(MainActivity.Tab.values()[i]);
            }
        }
    }

    /**
     * Fetches the unread message counts and shows their sum on the notice button; pending
     * questions count only for role "300".
     */
    public void requestMessageCount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        RequestManager.getInstance().enqueuePost(MainActivity.TAG,
                "https://service.example/app/servlet?action=message.flowc&flowActionName=issp_message_main_info_op",
                new ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        ResultBean<MessageBean> result = JsonHelper.getInstance().parse(response.toString(),
                                new TypeReference<ResultBean<MessageBean>>() {
                                });
                        // buttons is null if the view was never created, so a reply that arrives
                        // then is skipped.
                        if (result != null && result.isSuccess() && buttons != null) {
                            MessageBean counts = result.getRetinfo();
                            // For example, answers "2", comments "", likes "3" and the rest null
                            // give 5 before the role check.
                            int total = count(counts.getAnswerNum()) + count(counts.getCommentNum()) + count(counts.getLikeNum())
                                    + count(counts.getBestNum()) + count(counts.getFollowNum()) + count(counts.getSysNum());
                            if ("300".equals(UserSession.getUserRole())) {
                                total += count(counts.getQuesNum());
                            }
                            buttons[2].showMessageCount(total);
                        }
                    }

                    // A failed request leaves the badge showing its last count.
                    @Override
                    public void onError(VolleyError error) {
                    }
                }, params);
    }

    private static int count(String value) {
        // A null or empty value counts as 0, and text that is not an integer makes parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }
}
