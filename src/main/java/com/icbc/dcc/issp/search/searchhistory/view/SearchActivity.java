/*
 * Search entry screen that also lists past keywords. Typing and then pressing the keyboard's
 * search action or the search button goes to SearchPresenterImpl.search, and so does tapping a
 * history row. search saves the keyword and calls back onSearch, which opens SearchResult and
 * closes this screen. The presenter fills the list through showRecords at start and empties it
 * again after the clear action.
 */
package com.icbc.dcc.issp.search.searchhistory.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.search.result.SearchResult;
import com.icbc.dcc.issp.search.searchhistory.component.CleanEditText;
import com.icbc.dcc.issp.search.searchhistory.presenter.SearchPresenter;
import com.icbc.dcc.issp.search.searchhistory.presenter.SearchPresenterImpl;
import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecord;
import com.icbc.dcc.issp.ui.widget.ToastUtils;

import java.util.ArrayList;

/**
 * 搜索：输入关键字或点选搜索历史，保存关键字后打开搜索结果；可清空搜索历史
 */
public class SearchActivity extends BaseActivity implements SearchHistoryView {
    private CleanEditText searchInput;
    private ArrayAdapter<String> historyAdapter;
    private SearchPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new SearchPresenterImpl(this, this);
        searchInput = (CleanEditText) findViewById(R.id.et_search);
        // An optional "SearchText" extra pre-fills the field and puts the cursor after it.
        String text = getIntent().getStringExtra("SearchText");
        if (text != null) {
            searchInput.setText(text);
            searchInput.setSelection(text.length());
        }
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed; other editor actions go on to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTyped();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTyped();
            }
        });
        findViewById(R.id.tv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClearClicked();
            }
        });
        // The list starts empty; the loadRecords call at the end of initData fills it through
        // showRecords.
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView historyView = (ListView) findViewById(R.id.lv_history);
        historyView.setAdapter(historyAdapter);
        historyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history row searches with its keyword again, which also moves that keyword to
                // the top of the history.
                presenter.search(historyAdapter.getItem(position));
            }
        });
        presenter.loadRecords();
    }

    private void searchTyped() {
        // A blank entry only shows a toast; the presenter would skip it without any message.
        if (searchInput.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请输入搜索内容");
        } else {
            // The untrimmed text is passed on; the presenter trims it before saving and searching.
            presenter.search(searchInput.getText().toString());
        }
    }

    @Override
    public void showRecords(ArrayList<SearchRecord> records) {
        // Replaces the whole list with the keyword text of each record, keeping the order given.
        historyAdapter.clear();
        for (SearchRecord record : records) {
            historyAdapter.add(record.getContent());
        }
    }

    @Override
    public void onSearch(String query) {
        Intent intent = new Intent(this, SearchResult.class);
        intent.putExtra("SearchValue", query);
        startActivity(intent);
        // Because this screen finishes, going back from the results skips it.
        finish();
    }

    @Override
    protected void cancelPendingRequests() {
    }
}
