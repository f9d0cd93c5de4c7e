/*
 * Carries one user found by search as eight string fields with plain accessors and no logic.
 */
package com.icbc.dcc.issp.bean;

/**
 * 用户搜索结果实体BEAN
 */

public class SearchUserBean {
    /**
     * No equals or hashCode is defined, so duplicates by userId are not merged by sets or maps.
     */
    private String userId;
    private String userName;
    /**
     * branchId and branchName are stored separately and never checked against each other.
     */
    private String branchId;
    private String branchName;
    private String zoom;
    private String followNum;
    /**
     * followNum and likeNum are string counts that are null when absent and need a parse before
     * arithmetic; isFollow is likewise a text flag.
     */
    private String likeNum;
    private String isFollow;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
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

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
}
