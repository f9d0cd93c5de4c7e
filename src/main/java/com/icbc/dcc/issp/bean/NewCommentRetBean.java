/*
 * Holds one commentId string behind a plain setter and getter, with no checks on its value.
 */
package com.icbc.dcc.issp.bean;

/**
 * 评论返回信息实体BEAN
 */

public class NewCommentRetBean {
    private String commentId;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }
}
