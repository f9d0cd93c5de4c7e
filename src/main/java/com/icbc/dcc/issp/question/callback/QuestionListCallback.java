/*
 * Callback interface that gives its implementer one QuestionListBean per call.
 */
package com.icbc.dcc.issp.question.callback;

import com.icbc.dcc.issp.bean.QuestionListBean;

public interface QuestionListCallback {

    void onQuestionList(QuestionListBean item);
}
