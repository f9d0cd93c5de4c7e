/*
 * Holds the full detail of one question as string fields plus a list of LabelListBean entries.
 * Each field has a setter and getter that store and return values unchanged. Because the class
 * implements Serializable, an instance serializes only if the list it holds and that list's
 * elements are serializable too. Counts such as followNum and answerNum and flags such as isBest
 * and isFollow are text that callers must interpret themselves.
 */
package com.icbc.dcc.issp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问题详情相关实体BEAN
 */

public class QuestionDetailBean implements Serializable{
    private String title;
    private String problemId;
    private String addedUser;
    private String branchId;
    private String branchName;
    private String zoom;
    private String userName;
    private String addedTime;
    /**
     * isBest and isFollow hold text flags, and the class restricts them to no value set.
     */
    private String isBest;
    /**
     * followNum and answerNum read as null until their setters run, because no zero default is
     * applied.
     */
    private String followNum;
    private String answerNum;
    private String describe;
    private String isFollow;
    private List<LabelListBean> labelInfo;

    public void setAddedTime(String addedTime) {
        this.addedTime = addedTime;
    }

    public void setAddedUser(String addedUser) {
        this.addedUser = addedUser;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public void setIsBest(String isBest) {
        this.isBest = isBest;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * The given list reference is stored without copying, so the caller's later changes to that
     * list show through getLabelInfo. A null argument reads back as null.
     */
    public void setLabelInfo(List<LabelListBean> labelInfo) {
        this.labelInfo = labelInfo;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

    public List<LabelListBean> getLabelInfo() {
        return labelInfo;
    }

    public String getAddedTime() {
        return addedTime;
    }

    public String getAddedUser() {
        return addedUser;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFollowNum() {
        return followNum;
    }

    public String getIsBest() {
        return isBest;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getZoom() {
        return zoom;
    }
}
