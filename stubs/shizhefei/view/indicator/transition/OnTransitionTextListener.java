/*
 * Stand-in for the ViewPagerIndicator library, which no registry serves (its package as this app
 * writes it): the text colour and size of the selected tab and of the others.
 */
package shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** Styles a tab view (a TextView) as selected or not. */
    public void onTransition(View tab, boolean selected) {
        // The colour and size switch all at once here, whereas the library blends them as a page
        // scrolls toward the tab.
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(selected ? selectColor : unSelectColor);
            if (selectSize > 0) {
                ((TextView) tab).setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectSize : unSelectSize);
            }
        }
    }
}
