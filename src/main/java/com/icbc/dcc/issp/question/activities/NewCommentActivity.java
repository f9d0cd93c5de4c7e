/*
 * Lets a user post a comment on an answer, or a reply to a comment, and closes on success.
 * isValidIntent reads the answer id, comment id and comment type from the launch intent. setup
 * then builds the toolbar, whose title depends on the type, opens the soft keyboard and creates
 * submitCallback. Tapping send checks the text, posts it tagged with TAG and disables the button
 * until submitCallback enables it again.
 */
package com.icbc.dcc.issp.question.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.NewCommentRetBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.ContentUtil;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.HashMap;
import java.util.Map;

public class NewCommentActivity extends BaseActivity {
    private static final String TAG = NewCommentActivity.class.getSimpleName();

    @Bind(R.id.et_new_comment)
    EditText etComment;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;
    @Bind(R.id.toolbar_next)
    Button btnSend;

    /**
     * Assigned in setup after initToolbar. The click handler reads this field only when clicked, so
     * it is set by then.
     */
    private ResponseListener submitCallback;

    /**
     * These defaults are overwritten by isValidIntent and become null when an extra is absent; the
     * send handler maps empty or null to "".
     */
    private String answerId = "";
    private String replyId = "";
    private String commentType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_comment;
    }

    private void initToolbar() {
        // "comment_reply" picks the reply title; any other type, null included, gets the add
        // title.
        if (TextUtils.equals(commentType, "comment_reply")) {
            tvBarTitle.setText(R.string.title_toolbar_reply);
        } else {
            tvBarTitle.setText(R.string.title_toolbar_add);
        }

        btnSend.setVisibility(View.VISIBLE);
        btnSend.setText(R.string.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text, including text that is only whitespace, is refused before the length
                // check.
                if (TextUtils.isEmpty(etComment.getText().toString())
                        || TextUtils.isEmpty(etComment.getText().toString().trim())) {
                    ToastUtils.showToast(NewCommentActivity.this, R.string.tip_content_empty);
                    return;
                }

                String content = etComment.getText().toString();
                // The limit is 150 UTF-16 chars of the raw text, checked before conversion, so 151
                // characters are refused.
                if (content.length() > 150) {
                    ToastUtils.showToast(NewCommentActivity.this, R.string.tip_content_too_long);
                } else {
                    String converted = ContentUtil.convert(content);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tokenId", UserSession.getTokenId());
                    params.put("answerId", TextUtils.isEmpty(answerId) ? "" : answerId);
                    params.put("commentUser", UserSession.getUserId());
                    // commentReplyId and type come from the comment_id and comment_type extras.
                    params.put("commentReplyId", TextUtils.isEmpty(replyId) ? "" : replyId);
                    params.put("type", TextUtils.isEmpty(commentType) ? "" : commentType);
                    params.put("content", converted);
                    // The button is disabled right after enqueuing, and only submitCallback
                    // enables it again, which prevents duplicate posts.
                    RequestManager.getInstance().enqueuePostIfReadyB(TAG, "https://server.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_add_comment_server_op", submitCallback, params);
                    btnSend.setTextColor(getResources().getColor(R.color.white_alpha_160));
                    btnSend.setEnabled(false);
                }
            }
        });

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supportFinishAfterTransition();
            }
        });
    }

    @Override
    protected boolean isValidIntent(Bundle extras) {
        // Extras are read before the base check, so they are set whatever that check returns.
        answerId = getIntent().getStringExtra("answer_id");
        replyId = getIntent().getStringExtra("comment_id");
        commentType = getIntent().getStringExtra("comment_type");
        return super.isValidIntent(extras);
    }

    @Override
    protected void setup() {
        super.setup();
        initToolbar();
        showSoftKeyboard(etComment);
        // Both outcomes restore the send button. A network error shows the publish-failure toast.
        // A reply without success shows the server's retmsg and keeps the screen open, while
        // success finishes it.
        submitCallback = new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btnSend.setTextColor(getResources().getColor(R.color.white));
                btnSend.setEnabled(true);
                ToastUtils.showToast(NewCommentActivity.this, R.string.tip_pub_fail);
            }

            @Override
            public void onResponse(Object response) {
                btnSend.setTextColor(getResources().getColor(R.color.white));
                btnSend.setEnabled(true);
                ResultBean<NewCommentRetBean> bean = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean<NewCommentRetBean>>() {
                });
                if (bean.isSuccess()) {
                    ToastUtils.showToast(NewCommentActivity.this, R.string.tip_pub_success);
                    NewCommentActivity.this.finish();
                } else {
                    ToastUtils.showToast(NewCommentActivity.this, bean.getRetmsg());
                }
            }
        };
    }

    /**
     * Shows the keyboard only if v takes focus. When showSoftInput does not accept the request,
     * the window's soft input state is set to visible instead, so the keyboard opens with the
     * window.
     */
    public void showSoftKeyboard(View v) {
        if (v.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    }

    @Override
    protected void cancelPendingRequests() {
        // Cancels the pending comment post, which is tagged with TAG.
        RequestManager.getInstance().cancelTagged(TAG);
    }
}
