/*
 * Pairs a tag's id and name in a Serializable bean, so it can pass through a Bundle or an Intent
 * extra.
 */
package com.icbc.dcc.issp.bean;

import java.io.Serializable;

/**
 * 问题标签实体BEAN
 */

public class LabelListBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
