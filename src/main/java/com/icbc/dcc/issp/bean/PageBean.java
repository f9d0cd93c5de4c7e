/*
 * Carries one page of results: the count, the items in list or in one of three search lists, and
 * the tokens for the neighbouring pages. BaseRecyclerViewFragment reads the count, the list and
 * the tokens.
 */
package com.icbc.dcc.issp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表实体BEAN：列表在 list 中，搜索结果在 prolist、userlist、labellist 中
 */

public class PageBean<T> implements Serializable {
    private String count;
    /**
     * Java serialization of this bean succeeds only if the List and its T elements are
     * Serializable too.
     */
    private List<T> list;
    private List<T> prolist;
    private List<T> userlist;
    private List<T> labellist;
    /**
     * The tokens are opaque strings copied through unchanged; this class never builds or checks
     * them.
     */
    private String nextPageToken;
    private String prevPageToken;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getProlist() {
        return prolist;
    }

    public void setProlist(List<T> prolist) {
        this.prolist = prolist;
    }

    public List<T> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<T> userlist) {
        this.userlist = userlist;
    }

    public List<T> getLabellist() {
        return labellist;
    }

    public void setLabellist(List<T> labellist) {
        this.labellist = labellist;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getPrevPageToken() {
        return prevPageToken;
    }

    public void setPrevPageToken(String prevPageToken) {
        this.prevPageToken = prevPageToken;
    }
}
