package com.icbc.dcc.issp.ui.widget;

import android.text.style.ReplacementSpan;

/**
 * 自定义的ReplacementSpan的父类
 */
public abstract class CustomReplacementSpan extends ReplacementSpan {
}
