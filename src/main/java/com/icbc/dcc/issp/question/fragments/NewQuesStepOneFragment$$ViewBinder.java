/*
 * Binds the two views of NewQuesStepOneFragment's layout into its fields by id and clears them on
 * unbind. findRequiredView throws when an id is missing from the layout, and the "field '...'"
 * text names the field in that error.
 */
package com.icbc.dcc.issp.question.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

public class NewQuesStepOneFragment$$ViewBinder<T extends NewQuesStepOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView(finder.findRequiredView(source, R.id.et_new_ques_title, "field 'mEditTitle'"), R.id.et_new_ques_title, "field 'mEditTitle'");
    target.mEditTitle = (EditText) view;
    view = finder.castView(finder.findRequiredView(source, R.id.rv_new_ques_similar, "field 'mSimilarList'"), R.id.rv_new_ques_similar, "field 'mSimilarList'");
    target.mSimilarList = (RecyclerView) view;
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the views once its view is torn down.
    target.mEditTitle = null;
    target.mSimilarList = null;
  }
}
