/*
 * Holds a selectable label's id, parent id and name, and is Serializable so it can travel in a
 * Bundle or an Intent extra.
 */
package com.icbc.dcc.issp.bean;

import java.io.Serializable;

/**
 * 可选标签实体BEAN
 */

public class LabelForSelectBean implements Serializable {
    /**
     * No serialVersionUID is declared, so adding or renaming fields changes the computed one and
     * breaks reading older serialized copies.
     */
    private String labelId;
    private String parentId;
    private String name;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
