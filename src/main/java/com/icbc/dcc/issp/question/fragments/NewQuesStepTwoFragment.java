/*
 * Second step of posting a question. It inflates R.layout.fragment_new_ques_step_two, taken from
 * getLayoutId, and has no other behavior.
 */
package com.icbc.dcc.issp.question.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.fragments.BaseFragment;

public class NewQuesStepTwoFragment extends BaseFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_new_ques_step_two;
    }
}
