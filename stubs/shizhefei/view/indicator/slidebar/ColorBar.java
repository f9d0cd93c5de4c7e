/*
 * Stand-in for the ViewPagerIndicator library, which no registry serves (its package as this app
 * writes it): a bar of one colour under the selected tab.
 */
package shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * Holds values only; ScrollIndicatorView draws the bar.
 */
public class ColorBar {
    public final int color;
    public final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }
}
