/*
 * Implemented by SearchPresenterImpl, which reports its results back through a SearchHistoryView.
 */
package com.icbc.dcc.issp.search.searchhistory.presenter;

/**
 * Keeps the search history: lists it, saves a searched keyword, empties it.
 */
public interface SearchPresenter {
    void loadRecords();

    void search(String keyword);

    void onClearClicked();
}
