/*
 * Fixes the lifecycle order every fragment follows and gives subclasses a lazily made image
 * request manager; subclasses override only the empty hooks they need.
 */
package com.icbc.dcc.issp.base.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The fragment twin of BaseActivity. readArguments gets the arguments (an empty Bundle when there
 * are none); the view is inflated from getLayoutId and bound by ButterKnife, then initViews,
 * initData and setup run in that order. Pending requests are cancelled when the fragment stops.
 */
public abstract class BaseFragment extends Fragment {

    protected RequestManager requestManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so readArguments must not touch views, and the empty-Bundle
        // fallback means subclasses never receive null.
        readArguments(getArguments() != null ? getArguments() : new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the root to the container
        // itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // Binding comes first so that fields injected by ButterKnife are ready inside initViews.
        ButterKnife.bind(this, root);
        initViews(root);
        initData();
        setup();
        return root;
    }

    protected abstract int getLayoutId();

    protected void readArguments(Bundle args) {
    }

    protected void initViews(View root) {
    }

    protected void initData() {
    }

    protected void setup() {
    }

    /**
     * synchronized stops two threads from each building a manager; Glide.with(this) ties its
     * requests to this fragment's lifecycle.
     */
    public synchronized RequestManager getRequestManager() {
        if (requestManager == null)
            requestManager = Glide.with(this);
        return requestManager;
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelPendingRequests();
    }

    protected void cancelPendingRequests() {
    }
}
