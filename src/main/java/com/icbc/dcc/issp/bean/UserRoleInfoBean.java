/*
 * Wraps a single role id string with a getter and setter.
 */
package com.icbc.dcc.issp.bean;

/**
 * 用户角色实体BEAN
 */

public class UserRoleInfoBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
