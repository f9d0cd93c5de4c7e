/*
 * Copies the activity's view references out of its inflated layout and clears them again. bind
 * looks up each of nineteen ids in the source with findRequiredView, casts the view to the type of
 * the matching field, and stores it on the target. unbind sets the same nineteen fields back to
 * null. Each quoted field name is the description Butter Knife puts in its error when a required
 * view is absent or cannot be cast.
 */
package com.icbc.dcc.issp.question.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.icbc.dcc.issp.R;

// Generated code from Butter Knife. Do not modify!
public class NewQuesStepOneActivity$$ViewBinder<T extends com.icbc.dcc.issp.question.activities.NewQuesStepOneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source must already hold the activity's layout. findRequiredView throws for any id it
   * cannot find, so binding stops at that pair and later fields stay unset. The pairs follow the
   * order in which the fields are declared in the activity, and that order also decides which
   * missing view is reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every pair works the same way: it finds the view and then casts it with castView to the
    // declared type of the field it is assigned to. If a field's type in the activity changes and
    // the widget in the layout does not, the mismatch is raised here.
    view = finder.findRequiredView(source, R.id.et_new_ques_title, "field 'etQuesTitle'");
    target.etQuesTitle = finder.castView(view, R.id.et_new_ques_title, "field 'etQuesTitle'");
    view = finder.findRequiredView(source, R.id.fragment_container_ques_suggestion, "field 'llQuesSuggestionFragment'");
    target.llQuesSuggestionFragment = finder.castView(view, R.id.fragment_container_ques_suggestion, "field 'llQuesSuggestionFragment'");
    view = finder.findRequiredView(source, R.id.tv_ques_title_hint, "field 'tvQuesHint'");
    target.tvQuesHint = finder.castView(view, R.id.tv_ques_title_hint, "field 'tvQuesHint'");
    view = finder.findRequiredView(source, R.id.img_guide1, "field 'imgGuide1'");
    target.imgGuide1 = finder.castView(view, R.id.img_guide1, "field 'imgGuide1'");
    view = finder.findRequiredView(source, R.id.tv_add_pro_desc, "field 'tvAddProDesc'");
    target.tvAddProDesc = finder.castView(view, R.id.tv_add_pro_desc, "field 'tvAddProDesc'");
    view = finder.findRequiredView(source, R.id.edit_ques_content, "field 'etQuesContent'");
    target.etQuesContent = finder.castView(view, R.id.edit_ques_content, "field 'etQuesContent'");
    view = finder.findRequiredView(source, R.id.txt_indicator, "field 'tvIndicator'");
    target.tvIndicator = finder.castView(view, R.id.txt_indicator, "field 'tvIndicator'");
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'ivAddImg'");
    target.ivAddImg = finder.castView(view, R.id.iv_picture, "field 'ivAddImg'");
    view = finder.findRequiredView(source, R.id.rv_label_select, "field 'rvLabelSelected'");
    target.rvLabelSelected = finder.castView(view, R.id.rv_label_select, "field 'rvLabelSelected'");
    view = finder.findRequiredView(source, R.id.fragment_container_label_suggestion, "field 'llLabelSuggestion'");
    target.llLabelSuggestion = finder.castView(view, R.id.fragment_container_label_suggestion, "field 'llLabelSuggestion'");
    view = finder.findRequiredView(source, R.id.view_searcher, "field 'svLabelTitle'");
    target.svLabelTitle = finder.castView(view, R.id.view_searcher, "field 'svLabelTitle'");
    view = finder.findRequiredView(source, R.id.tv_label_tip, "field 'tvLabelTip'");
    target.tvLabelTip = finder.castView(view, R.id.tv_label_tip, "field 'tvLabelTip'");
    view = finder.findRequiredView(source, R.id.tv_show_labels, "field 'tvShowLabels'");
    target.tvShowLabels = finder.castView(view, R.id.tv_show_labels, "field 'tvShowLabels'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvBarTitle'");
    target.tvBarTitle = finder.castView(view, R.id.toolbar_title, "field 'tvBarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.toolbar_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.ll_step_one, "field 'llStepOne'");
    target.llStepOne = finder.castView(view, R.id.ll_step_one, "field 'llStepOne'");
    view = finder.findRequiredView(source, R.id.ll_step_two, "field 'llStepTwo'");
    target.llStepTwo = finder.castView(view, R.id.ll_step_two, "field 'llStepTwo'");
    view = finder.findRequiredView(source, R.id.ll_step_three, "field 'llStepThree'");
    target.llStepThree = finder.castView(view, R.id.ll_step_three, "field 'llStepThree'");
  }

  /**
   * Clears every field that bind set, so the target no longer holds the layout's views. After this
   * runs, any activity code that reads these fields gets null.
   */
  @Override public void unbind(T target) {
    target.etQuesTitle = null;
    target.llQuesSuggestionFragment = null;
    target.tvQuesHint = null;
    target.imgGuide1 = null;
    target.tvAddProDesc = null;
    target.etQuesContent = null;
    target.tvIndicator = null;
    target.ivAddImg = null;
    target.rvLabelSelected = null;
    target.llLabelSuggestion = null;
    target.svLabelTitle = null;
    target.tvLabelTip = null;
    target.tvShowLabels = null;
    target.mToolbar = null;
    target.tvBarTitle = null;
    target.btnNext = null;
    target.llStepOne = null;
    target.llStepTwo = null;
    target.llStepThree = null;
  }
}
