/*
 * Holds one question search hit as twelve string fields, each with a setter and getter that only
 * store and return the value. The fields cover the question, its author, its status, times, and
 * answer, like and comment counts. Counts and times stay as text, so sorting them as strings gives
 * lexical order, with "10" before "9", unless the caller parses them.
 */
package com.icbc.dcc.issp.bean;

/**
 * 问题搜索相关实体BEAN
 */

public class QuesSearchBean {

    private String title;
    private String summary;
    private String problemId;
    private String answerId;
    private String addUser;
    private String addedUserName;
    private String addedTime;
    /**
     * status is free text, and no allowed values are defined here.
     */
    private String status;
    private String answerNum;
    private String answerTime;
    private String likeCount;
    private String commentCount;

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setAddedTime(String addedTime) {
        this.addedTime = addedTime;
    }

    public void setAddedUserName(String addedUserName) {
        this.addedUserName = addedUserName;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * likeCount is written by setLiekeCount and read by getLiekeCount. Under JavaBeans naming,
     * tools that map properties by accessor see a property called liekeCount, not likeCount.
     */
    public void setLiekeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddedTime() {
        return addedTime;
    }

    public String getAddedUserName() {
        return addedUserName;
    }

    public String getAddUser() {
        return addUser;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getLiekeCount() {
        return likeCount;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
