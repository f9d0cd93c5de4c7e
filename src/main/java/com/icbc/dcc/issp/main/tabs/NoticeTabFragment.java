/*
 * Builds the message tab: a list of message categories, each with its count, reloaded on every
 * resume. loadNotices sends the session token and user id through the host activity's
 * RequestSender. infoCallback stores the seven counts and the user role, and refreshMessageList
 * rebuilds the entries and notifies the adapter. Tapping an entry opens the detail screen with
 * that entry's type code; a request error opens the login screen and finishes the host activity.
 */
package com.icbc.dcc.issp.main.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.account.LoginActivity;
import com.icbc.dcc.issp.base.fragments.BaseFragment;
import com.icbc.dcc.issp.bean.MessageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.RequestSender;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.message.MessageAdapter;
import com.icbc.dcc.issp.message.MessageDetailActivity;
import com.icbc.dcc.issp.message.MessageEntry;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息模块的主页
 *
 */
public class NoticeTabFragment extends BaseFragment {

    /**
     * Taken from the context in onAttach; a host that does not implement RequestSender makes that
     * cast throw ClassCastException.
     */
    private RequestSender requestSender;

    /**
     * Counts are kept as the strings returned by the server and passed unchanged into the list
     * entries.
     */
    private String answerNum;
    private String bestNum;
    private String followNum;
    private String likeNum;
    private String commentNum;
    private String sysNum;
    private String quesNum;

    /**
     * Read from the session on each response; the value "300" adds the pending-questions entry.
     */
    private String userRole;

    private MessageAdapter messageAdapter;

    /**
     * The adapter is built on this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<MessageEntry> messageList = new ArrayList<MessageEntry>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        requestSender = (RequestSender) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNotices();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice_tab;
    }

    @Override
    protected void cancelPendingRequests() {
        super.cancelPendingRequests();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        messageAdapter = new MessageAdapter(getContext(), R.layout.message_item, messageList);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(messageAdapter);
        // A divider height of 0 removes the lines between rows.
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes messageList directly; this lines up because the adapter
                // displays this same list in order.
                MessageEntry entry = messageList.get(position);
                Intent intent = new Intent(getContext(), MessageDetailActivity.class);
                // Only the entry's type code is passed, under msgData; for example, "2" for the
                // comments entry.
                intent.putExtra("msgData", entry.getType());
                startActivity(intent);
            }
        });
    }

    public void loadNotices() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        String url = "https://portal.example/app/issp/servlet?action=message.flowc&flowActionName=issp_message_main_info_op";
        requestSender.send(url, params, infoCallback);
    }

    private void refreshMessageList() {

        messageList.clear();

        // Role "300" gets seven entries, with pending questions first; any other role gets six,
        // starting with comments.
        if("300".equals(userRole)){
            MessageEntry pendingEntry = new MessageEntry("待回答问题", R.mipmap.ques, quesNum, "5");
            messageList.add(pendingEntry);
        }

        MessageEntry commentEntry = new MessageEntry("收到的评论", R.mipmap.com, commentNum, "2");
        messageList.add(commentEntry);

        MessageEntry answerEntry = new MessageEntry("收到的回答", R.mipmap.ans, answerNum, "1");
        messageList.add(answerEntry);

        MessageEntry likeEntry = new MessageEntry("收到的赞", R.mipmap.good_1, likeNum, "3");
        messageList.add(likeEntry);

        MessageEntry fansEntry = new MessageEntry("新增粉丝", R.mipmap.fellow, followNum, "6");
        messageList.add(fansEntry);

        MessageEntry bestEntry = new MessageEntry("最佳答案", R.mipmap.best_1, bestNum, "4");
        messageList.add(bestEntry);

        MessageEntry systemEntry = new MessageEntry("系统消息", R.mipmap.sys, sysNum, "7");
        messageList.add(systemEntry);
        messageAdapter.notifyDataSetChanged();
    }

    ResponseListener infoCallback = new ResponseListener() {
        @Override
        public void onSuccess(Object response) {
            // All seven counts from retinfo replace the earlier values before the list is rebuilt.
            ResultBean<MessageBean> result = JsonHelper.getInstance().parse(response.toString(),
                    new TypeReference<ResultBean<MessageBean>>() {
                    });
            answerNum = result.getRetinfo().getAnswerNum();
            bestNum = result.getRetinfo().getBestNum();
            followNum = result.getRetinfo().getFollowNum();
            likeNum = result.getRetinfo().getLikeNum();
            commentNum = result.getRetinfo().getCommentNum();
            sysNum = result.getRetinfo().getSysNum();
            quesNum = result.getRetinfo().getQuesNum();
            userRole = UserSession.getUserRole();
            refreshMessageList();
        }

        @Override
        public void onError(VolleyError error) {
            // Any request error sends the user to LoginActivity and finishes the host activity,
            // rather than showing an error on this tab.
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    };
}
