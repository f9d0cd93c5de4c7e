/*
 * Callback interface that gives its implementer one AnswerListBean per call.
 */
package com.icbc.dcc.issp.question.callback;

import com.icbc.dcc.issp.bean.AnswerListBean;

public interface AnswerListCallback {

    void onAnswerList(AnswerListBean item);
}
