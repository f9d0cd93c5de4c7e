/*
 * Holds one answerId string behind a plain setter and getter, with no checks on its value.
 */
package com.icbc.dcc.issp.bean;

/**
 * 回答返回信息实体BEAN
 */

public class AnswerRetBean {
    private String answerId;

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getAnswerId() {
        return answerId;
    }
}
