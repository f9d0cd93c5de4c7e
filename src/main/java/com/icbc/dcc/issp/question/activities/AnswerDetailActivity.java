/*
 * Shows one answer under its question's title, both taken from the Intent extras. isValidIntent
 * accepts the screen only when an answer id is present, and it copies the four extras into fields.
 * initData then uses those fields to fill the toolbar, the title, the rich-text answer and the
 * buttons. Tapping the title opens the question, the comment button opens this answer's comments,
 * and tapping an image in the answer opens the gallery at that image.
 */
package com.icbc.dcc.issp.question.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.media.ImageGalleryActivity;
import com.icbc.dcc.issp.ui.widget.RichTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答详情：问题标题和一条回答，点击标题进入问题详情，可查看该回答的评论
 */
public class AnswerDetailActivity extends BaseActivity implements RichTextView.OnRichTextImageClickListener {

    private String answerId;
    private String answerContent;
    private String quesId;
    private String quesName;

    @Override
    protected boolean isValidIntent(Bundle extras) {
        // An absent or empty answer_id rejects the Intent; the other three extras are not checked
        // and may be null.
        if (extras == null || TextUtils.isEmpty(extras.getString("answer_id"))) {
            return false;
        }
        answerId = extras.getString("answer_id");
        answerContent = extras.getString("answer_content");
        quesId = extras.getString("ques_id");
        quesName = extras.getString("ques_name");
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("回答详情");
        setSupportActionBar(toolbar);
        // The action bar title is blanked so only the toolbar_title text shows.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.tv_ques_title);
        // The question name is treated as HTML, so tags in it are rendered instead of shown as
        // text.
        titleView.setText(Html.fromHtml(quesName));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnswerDetailActivity.this, QuesDetailActivity.class);
                intent.putExtra("ques_id", quesId);
                intent.putExtra("ques_name", quesName);
                startActivity(intent);
            }
        });
        RichTextView contentView = (RichTextView) findViewById(R.id.tv_answer_content);
        contentView.setRichText(answerContent);
        // Image taps in the answer arrive at this activity's onImageClick.
        contentView.setOnRichTextImageClickListener(this);
        ((Button) findViewById(R.id.btn_comment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnswerDetailActivity.this, CommentListActivity.class);
                intent.putExtra("answer_id", answerId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onImageClick(List<String> imageUrls, int position) {
        // show takes an ArrayList for the Intent extra, so the listener's List is copied into one.
        ImageGalleryActivity.show(this, new ArrayList<>(imageUrls), position);
    }

    @Override
    protected void cancelPendingRequests() {
    }
}
