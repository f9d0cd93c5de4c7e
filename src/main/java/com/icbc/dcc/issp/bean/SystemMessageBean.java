/*
 * Holds a system message's title, status and source as plain strings, with no defaults or checks.
 */
package com.icbc.dcc.issp.bean;

/**
 * 系统消息实体BEAN
 */

public class SystemMessageBean {
    private String title;
    /**
     * status is free text, and this class enforces no allowed values.
     */
    private String status;
    private String source;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
