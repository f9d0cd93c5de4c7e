/*
 * Reads and writes SearchRecord rows through the DAO taken from the app's shared DaoSession, and
 * passes every change back to the view.
 */
package com.icbc.dcc.issp.search.searchhistory.presenter;

import android.content.Context;

import com.icbc.dcc.issp.AppContext;
import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecord;
import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecordDao;
import com.icbc.dcc.issp.search.searchhistory.view.SearchHistoryView;

import java.util.ArrayList;

/**
 * Search history kept in the app's "search_history" database, newest keyword first.
 */
public class SearchPresenterImpl implements SearchPresenter {
    private final SearchHistoryView view;
    private final SearchRecordDao recordDao;

    public SearchPresenterImpl(SearchHistoryView view, Context context) {
        this.view = view;
        this.recordDao = AppContext.getDaoSession().getSearchRecordDao();
    }

    @Override
    public void loadRecords() {
        // A descending id gives newest first because the table's autoincrement ids only grow.
        view.showRecords(new ArrayList<>(recordDao.queryBuilder().orderDesc(SearchRecordDao.Properties.Id).list()));
    }

    /**
     * Saves the keyword as the newest record (once: an earlier copy goes) and runs the search. A
     * blank keyword is neither saved nor searched.
     */
    @Override
    public void search(String keyword) {
        // Trimming first means " java " and "java" share one record.
        String text = keyword == null ? "" : keyword.trim();
        if (text.isEmpty()) {
            return;
        }
        // Deleting before inserting moves a repeated keyword to the top. With history [b, a],
        // searching "a" removes the old row and inserts a new one with a higher id, giving [a, b].
        recordDao.queryBuilder().where(SearchRecordDao.Properties.Content.eq(text)).buildDelete().executeDeleteWithoutDetachingEntities();
        recordDao.insert(new SearchRecord(null, text));
        view.onSearch(text);
    }

    @Override
    public void onClearClicked() {
        recordDao.deleteAll();
        // The view gets an empty list directly instead of reading the cleared table again.
        view.showRecords(new ArrayList<SearchRecord>());
    }
}
