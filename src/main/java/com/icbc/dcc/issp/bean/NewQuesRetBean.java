/*
 * Holds one problemId string with a plain getter and setter.
 */
package com.icbc.dcc.issp.bean;

/**
 * 新增问题返回实体BEAN
 */

public class NewQuesRetBean {
    private String problemId;

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }
}
