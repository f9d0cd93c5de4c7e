/*
 * SearchPresenterImpl calls showRecords with the records newest first, or with an empty list after
 * clearing, and calls onSearch with the trimmed keyword.
 */
package com.icbc.dcc.issp.search.searchhistory.view;

import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecord;

import java.util.ArrayList;

/**
 * A screen that shows the saved search keywords and runs a search.
 */
public interface SearchHistoryView {
    void showRecords(ArrayList<SearchRecord> records);

    void onSearch(String query);
}
