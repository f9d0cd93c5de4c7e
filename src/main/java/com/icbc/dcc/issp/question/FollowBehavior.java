/*
 * Keeps a CoordinatorLayout child placed directly below one dependency view, whose id comes from
 * the Follow_anchor XML attribute. Each time that view moves or resizes, the child's y is set to
 * the view's bottom edge.
 */
package com.icbc.dcc.issp.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.icbc.dcc.issp.R;

public class FollowBehavior extends CoordinatorLayout.Behavior {
    private int anchorId;

    public FollowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Follow);
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.Follow_anchor) {
                // If the attribute is absent, anchorId stays 0. If it is present but not a
                // resource, it becomes -1.
                anchorId = a.getResourceId(attr, -1);
            }
        }
        a.recycle();



    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        //随着头部变化
        child.setY(dependency.getY()+dependency.getHeight());
        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        //监听头部是否是我们要的那个头
        return dependency.getId() == anchorId;
    }
}
