/*
 * Builds the two tabs of another user's profile, and both tabs are UserQuesFragment lists for that
 * user: the questions they added and the questions they answered. readArguments stores "other_id",
 * and createTabs copies it into each tab's arguments, so readArguments has to run first.
 */
package com.icbc.dcc.issp.user.fragments;

import android.os.Bundle;

import com.icbc.dcc.issp.base.fragments.BaseViewPagerFragment;

/**
 * for other user info
 */
public class UserQuesViewPagerFragment extends BaseViewPagerFragment {
    private String otherId;

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        otherId = args.getString("other_id");
    }

    @Override
    protected TabInfo[] createTabs() {
        Bundle questionArgs = new Bundle();
        questionArgs.putString("type", "problem_other_added");
        questionArgs.putString("other_id", otherId);
        Bundle answerArgs = new Bundle();
        answerArgs.putString("type", "problem_other_answer");
        answerArgs.putString("other_id", otherId);
        // A null otherId is copied as is, and each tab then omits "otherId" from its request.
        return new TabInfo[]{new TabInfo("提问", UserQuesFragment.class, questionArgs), new TabInfo("回答", UserQuesFragment.class, answerArgs)};
    }
}
