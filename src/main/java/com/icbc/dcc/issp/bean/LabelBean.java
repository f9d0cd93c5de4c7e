/*
 * Carries one label's details as seven string fields with plain accessors and no logic.
 */
package com.icbc.dcc.issp.bean;

/**
 * 标签信息实体BEAN
 */

public class LabelBean {
    private String labelId;
    private String name;
    private String describe;
    /**
     * followNum is a string count that is null when absent, so it must be parsed before any
     * arithmetic.
     */
    private String followNum;
    /**
     * isFollow is a text flag rather than a boolean, so checks on it compare strings.
     */
    private String isFollow;
    /**
     * parentId and parentName are stored separately, and nothing here keeps them consistent with
     * each other.
     */
    private String parentId;
    private String parentName;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
