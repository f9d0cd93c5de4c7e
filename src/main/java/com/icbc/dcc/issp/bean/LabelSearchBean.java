/*
 * Holds one label search result as four strings: labelId, name, describe and followCount. Each has
 * a plain setter and getter. The class implements Serializable, and all its fields are Strings.
 * followCount is text and must be parsed before any arithmetic.
 */
package com.icbc.dcc.issp.bean;

import java.io.Serializable;

/**
 * 标签搜索相关实体BEAN
 */



public class LabelSearchBean implements Serializable{
    private String labelId;
    private String describe;
    private String followCount;
    private String name;

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getName() {
        return name;
    }
}
