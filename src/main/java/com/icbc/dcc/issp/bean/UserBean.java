/*
 * Carries one user's profile as ten string fields with plain getters and setters and no logic.
 */
package com.icbc.dcc.issp.bean;

/**
 * 用户信息实体BEAN
 */

public class UserBean {
    private String userId;
    /**
     * The field is named name, not userName as in SearchUserBean, so code that moves data between
     * the two must map it by hand.
     */
    private String name;
    private String branchName;
    private String zoom;
    private String followNum;
    private String likeNum;
    /**
     * followNum, likeNum and answerNum are string counts: they are null when absent and must be
     * parsed before any arithmetic.
     */
    private String answerNum;
    /**
     * isFollow is a text flag, compared as a string rather than as a boolean.
     */
    private String isFollow;
    /**
     * phoneNo is kept as text, so leading zeros and symbols survive unchanged.
     */
    private String phoneNo;
    /**
     * description has no length limit here.
     */
    private String description;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
