/*
 * Carries the detail of one answer as plain string properties, each with a setter and getter that
 * only store and return the value. Counts such as likeNum and commentNum and flags such as isBest
 * and isLike are kept as text, so callers that compute with them must interpret them first. No
 * field is validated or defaulted, so an unset field reads back as null.
 */
package com.icbc.dcc.issp.bean;

/**
 * 回答详情实体BEAN
 */

public class AnswerDetailBean  {

    private String title;
    private String problemId;
    private String answerUser;
    private String branchId;
    private String branchName;
    private String userName;
    private String answerId;
    private String answer;
    /**
     * isBest and isLike are strings, not booleans, and the class defines no allowed values, so
     * checks against them must match whatever text was stored.
     */
    private String isBest;
    /**
     * likeNum and commentNum are text, so turning them into numbers is left to the caller:
     * Integer.parseInt("12") gives 12, but null or non-numeric text throws NumberFormatException.
     */
    private String likeNum;
    private String zoom;
    private String commentNum;
    private String isLike;
    private String answerTime;
    /**
     * proUserId is a separate field from answerUser, so setting one never changes the other.
     */
    private String proUserId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProUserId(String proUserId) {
        this.proUserId = proUserId;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public void setAnswerUser(String answerUser) {
        this.answerUser = answerUser;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setIsBest(String isBest) {
        this.isBest = isBest;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public String getAnswerUser() {
        return answerUser;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getIsBest() {
        return isBest;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getUserName() {
        return userName;
    }

    public String getZoom() {
        return zoom;
    }

    public String getProUserId() {
        return proUserId;
    }
}
