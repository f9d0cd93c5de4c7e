/*
 * Holds a parsed login account response as strings plus a roleInfo list. Only retcode, userId and
 * tokenId have setters. userName, retmsg, isFirst and roleInfo can be read but not set through
 * this class's methods.
 */
package com.icbc.dcc.issp.bean;

import java.util.List;

/**
 * 登录账户信息解析实体BEAN
 */

public class AccountBean {
    private String userName;
    private String userId;
    private String tokenId;
    private String retcode;
    private String retmsg;
    private String isFirst;

    private List<UserRoleInfoBean> roleInfo;

    public String getIsFirst() {
        return isFirst;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

     public String getTokenId() {
        return tokenId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * setToken, getToken and getTokenId all use the same tokenId field, so either getter returns
     * what setToken last stored.
     */
    public void setToken(String tokenId) {
        this.tokenId = tokenId;
    }



    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return tokenId;
    }

    public List<UserRoleInfoBean> getRoleInfo() {
        return roleInfo;
    }
}
