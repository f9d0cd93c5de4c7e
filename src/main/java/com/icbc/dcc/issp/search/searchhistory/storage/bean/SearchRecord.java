/*
 * Entity mapped by SearchRecordDao. id stays null until the insert, when the DAO writes the new
 * row id back, and content holds the keyword text.
 */
package com.icbc.dcc.issp.search.searchhistory.storage.bean;

/**
 * One searched keyword, kept in the "search_history" database.
 */
public class SearchRecord {
    private Long id;
    private String content;

    public SearchRecord(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public SearchRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
