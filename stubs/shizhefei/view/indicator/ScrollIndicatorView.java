/*
 * Stand-in for the ViewPagerIndicator library, which no registry serves (its package as this app
 * writes it): a scrolling row of tabs; a tap selects a tab, the selected one is styled by the
 * transition listener and underlined by the scroll bar.
 */
package shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import shizhefei.view.indicator.slidebar.ColorBar;
import shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ScrollIndicatorView extends HorizontalScrollView {
    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final LinearLayout tabs;
    private final Paint barPaint = new Paint();
    private OnTransitionTextListener transitionListener;
    private ColorBar scrollBar;
    private int selected;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
    }

    public void setScrollBar(ColorBar bar) {
        this.scrollBar = bar;
    }

    /**
     * Tabs are added one at a time here, whereas the library builds its tabs from an adapter.
     */
    void addTab(View tab, final int position, final OnTabClickListener listener) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTabClick(position);
            }
        });
        tabs.addView(tab);
        select(selected);
    }

    View getTab(int position) {
        return tabs.getChildAt(position);
    }

    void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (transitionListener != null) {
                transitionListener.onTransition(tabs.getChildAt(i), i == position);
            }
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bar jumps straight to the selected tab's bounds, without the sliding that the
        // library's indicator shows while pages scroll.
        View tab = tabs.getChildAt(selected);
        if (scrollBar != null && tab != null) {
            barPaint.setColor(scrollBar.color);
            canvas.drawRect(tab.getLeft(), getHeight() - scrollBar.height, tab.getRight(), getHeight(), barPaint);
        }
    }
}
