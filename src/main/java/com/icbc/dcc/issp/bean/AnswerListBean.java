/*
 * Carries eleven string fields for one answer entry, each with a plain getter and setter and no
 * logic, defaults or validation.
 */
package com.icbc.dcc.issp.bean;

/**
 * 回答列表实体BEAN
 */

public class AnswerListBean {
    /**
     * No equals or hashCode is defined, so two beans with the same answerId are distinct keys in
     * sets and maps.
     */
    private String answerId;
    private String problemId;
    private String summary;
    private String answerUser;
    private String answerTime;
    private String userName;
    private String branchName;
    private String zoom;
    /**
     * likeNum and commentNum stay strings, so a missing value is null rather than 0, and callers
     * must parse them before any arithmetic.
     */
    private String likeNum;
    private String commentNum;
    /**
     * isBest is a text flag, not a boolean, so tests on it must compare strings.
     */
    private String isBest;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAnswerUser() {
        return answerUser;
    }

    public void setAnswerUser(String answerUser) {
        this.answerUser = answerUser;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsBest() {
        return isBest;
    }

    public void setIsBest(String isBest) {
        this.isBest = isBest;
    }
}
