/*
 * Wraps an API response. retcode and retmsg give the outcome, retinfo carries a payload of type T,
 * and updateTime, url, attachmentId and pageNum are extra string fields. Callers must set retcode
 * before calling isSuccess, which compares its numeric value with RESULT_SUCCESS.
 */
package com.icbc.dcc.issp.bean;

import java.io.Serializable;

/**
 * 接口返回结果通用实体BEAN
 */

public class ResultBean<T> implements Serializable{

    /**
     * RESULT_UNKNOW and RESULT_SUCCESS both equal 0, so comparing a code with either constant
     * gives the same answer.
     */
    public static final int RESULT_UNKNOW = 0;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_NOT_FIND = 404;
    public static final int RESULT_NOT_LOGIN = 201;
    public static final int RESULT_NOT_PERMISSION = 203;
    public static final int RESULT_TOKEN_EXPRIED = 202;
    public static final int RESULT_TOKEN_ERROR = 204;


    private String updateTime;
    private String retcode;
    private String retmsg;
    private T retinfo;
    private String url;
    private String attachmentId;
    private String pageNum;

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * isSuccess parses retcode as a decimal int and compares it with 0. "0" and "00" give true,
     * "-1" gives false, and a null or non-numeric retcode makes Integer.parseInt throw
     * NumberFormatException.
     */
    public boolean isSuccess() {
        return Integer.parseInt(retcode) == RESULT_SUCCESS;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public void setRetinfo(T retinfo) {
        this.retinfo = retinfo;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public T getRetinfo() {
        return retinfo;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public String getRetcode() {
        return retcode;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
