/*
 * Carries one question entry as twenty-two string fields with plain getters and setters. It has no
 * defaults, no validation and no logic, and every value stays null until it is set.
 */
package com.icbc.dcc.issp.bean;

/**
 * 问题列表实体BEAN
 */

public class QuestionListBean {
    /**
     * Without equals or hashCode, two beans with the same problemId are different keys in sets and
     * maps.
     */
    private String problemId;
    private String title;
    private String summary;
    /**
     * Holds an answer id alongside problemId, and nothing here ties the two together.
     */
    private String answerId;
    private String operUser;
    /**
     * operTime is kept as raw text, so sorting or formatting it needs a parse by the caller.
     */
    private String operTime;
    private String operUserZoom;
    /**
     * userName and branchName are independent of operUser; setting one never updates the others.
     */
    private String userName;
    private String branchName;
    private String addedUser;
    /**
     * The four counts are strings: a missing one is null, not 0, and arithmetic needs
     * Integer.parseInt, which throws on text that is not a number.
     */
    private String answerNum;
    private String followNum;
    private String likeNum;
    private String commentNum;
    /**
     * isBest and isFollow are text flags, so tests must compare strings rather than booleans.
     */
    private String isBest;
    private String isFollow;
    private String type;
    /**
     * labelId and labelName are separate copies, with nothing keeping them in step.
     */
    private String labelId;
    private String labelName;
    private String source;
    /**
     * type, source and status are free text, and no set of allowed values is enforced here.
     */
    private String status;
    /**
     * attachmentUrl is stored unchecked, so an empty or malformed value passes straight through to
     * whatever loads it.
     */
    private String attachmentUrl;

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getOperUser() {
        return operUser;
    }

    public void setOperUser(String operUser) {
        this.operUser = operUser;
    }

    public String getOperTime() {
        return operTime;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }

    public String getOperUserZoom() {
        return operUserZoom;
    }

    public void setOperUserZoom(String operUserZoom) {
        this.operUserZoom = operUserZoom;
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

    public String getAddedUser() {
        return addedUser;
    }

    public void setAddedUser(String addedUser) {
        this.addedUser = addedUser;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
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

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }
}
