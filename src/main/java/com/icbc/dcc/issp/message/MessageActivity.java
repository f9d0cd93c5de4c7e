/*
 * Shows the message center: on creation it posts one request for per-category counts, and a
 * successful response fills the shared entries list that the adapter draws, then tells the adapter
 * to redraw. Tapping a row opens the detail screen with that entry's type code as the "msgData"
 * extra. A failed request opens the login screen and closes this one, while an unparsable or
 * unsuccessful response only shows a toast. The entries list belongs to this activity; it is
 * handed to the adapter in onCreate and is only appended to in showEntries.
 */
package com.icbc.dcc.issp.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.account.LoginActivity;
import com.icbc.dcc.issp.bean.MessageBean;
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */

public class MessageActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView titleView;
    /**
     * Count strings copied from the last successful response and passed unchanged to each entry's
     * badge; they stay null until that response arrives.
     */
    private String answerNum;
    private String bestNum;
    private String followNum;
    private String likeNum;
    private String commentNum;
    private String quesNum;
    private String sysNum;
    private String userStatus;
    private MessageAdapter messageAdapter;

    private List<QuestionListBean> questionList = new ArrayList<>();
    private List<MessageEntry> entries = new ArrayList<>();

    /**
     * Needs titleView and toolbar found first. The action bar title is blanked so only the custom
     * title view shows text, and the navigation icon is removed even though home-as-up is enabled.
     */
    private void setupToolbar() {
        titleView.setText("消息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setupToolbar();
        // The callback for this request calls showEntries, which uses messageAdapter, so the
        // response must not be handled before the adapter is created on the next line.
        requestMessageInfo();
        messageAdapter = new MessageAdapter(this, R.layout.message_item, entries);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by this same list, so a row position indexes straight into
                // entries.
                MessageEntry entry = entries.get(position);
                Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
                // The type code chooses the endpoint, adapter and title in MessageDetailActivity:
                // "6" is fans, "7" is system messages, and any other code loads a question list.
                intent.putExtra("msgData", entry.getType());
                startActivity(intent);
            }
        });
    }

    /**
     * Rows are listed in this order: pending (only for status "300"), comments, answers, likes,
     * fans, best answers, system; the type codes do not follow the display order.
     */
    private void showEntries() {

        // the "waiting for answer" entry is only listed for user status "300"
        if ("300".equals(userStatus)) {
            MessageEntry pendingEntry = new MessageEntry("待回答问题", R.mipmap.wait, quesNum, "5");
            entries.add(pendingEntry);
        }
        MessageEntry commentEntry = new MessageEntry("收到的评论", R.mipmap.mes, commentNum, "2");
        entries.add(commentEntry);
        MessageEntry answerEntry = new MessageEntry("收到的回答", R.mipmap.edit2, answerNum, "1");
        entries.add(answerEntry);
        MessageEntry likeEntry = new MessageEntry("收到的赞", R.mipmap.good, likeNum, "3");
        entries.add(likeEntry);
        MessageEntry fansEntry = new MessageEntry("新增粉丝", R.mipmap.man, followNum, "6");
        entries.add(fansEntry);
        MessageEntry bestEntry = new MessageEntry("最佳答案", R.mipmap.lable, bestNum, "4");
        entries.add(bestEntry);
        MessageEntry systemEntry = new MessageEntry("系统消息", R.mipmap.clo, sysNum, "7");
        entries.add(systemEntry);
        // Needed because entries was changed directly rather than through the adapter.
        messageAdapter.notifyDataSetChanged();

    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    ResponseListener callback = new ResponseListener() {
        @Override
        public void onError(VolleyError error) {
            // Any request error is handled as a lost session: the user is sent to log in and this
            // screen closes.
            Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
            MessageActivity.this.startActivity(intent);
            MessageActivity.this.finish();
        }

        @Override
        public void onResponse(Object response) {
            ResultBean resultBean = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean<MessageBean>>() {
            });
            // A null result covers a body that could not be parsed into ResultBean<MessageBean>.
            if (resultBean == null || !resultBean.isSuccess()) {
                showToast(getResources().getString(R.string.tip_server_err));
                return;
            }

            // The cast holds because the TypeReference above parsed retinfo as a MessageBean.
            answerNum = ((MessageBean) resultBean.getRetinfo()).getAnswerNum(); //回答
            bestNum = ((MessageBean) resultBean.getRetinfo()).getBestNum(); //最佳
            followNum = ((MessageBean) resultBean.getRetinfo()).getFollowNum(); //粉丝
            likeNum = ((MessageBean) resultBean.getRetinfo()).getLikeNum(); //赞
            commentNum = ((MessageBean) resultBean.getRetinfo()).getCommentNum(); //评论
            sysNum = ((MessageBean) resultBean.getRetinfo()).getSysNum(); //系统消息
            quesNum = ((MessageBean) resultBean.getRetinfo()).getQuesNum(); //待回答问题
            // Read here so that showEntries sees the status current at response time.
            userStatus = UserSession.getUserStatus();

            showToast(quesNum);

            showEntries();
        }
    };


    public void requestMessageInfo() {
        Map<String, String> params = new HashMap<>();
        // The tag "MessageActivity" is what RequestManager files this request under.
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("source", "2");
        params.put("fetchNum", "");
        params.put("updateTime", "0");

        RequestManager.getInstance().enqueuePost("MessageActivity", "https://service.example/app/servlet?action=message.flowc&flowActionName=issp_message_main_info_op",
                callback, params);
    }

}
