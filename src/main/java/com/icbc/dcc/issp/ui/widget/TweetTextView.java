/*
 * Text view that tells touches on clickable or custom replacement spans apart from touches
 * elsewhere in its text. onTouchEvent asks isTouchOnNoSpan where the touch lands. For an off-span
 * touch on spannable text with a movement method, the event goes to that method first; when
 * dispatchToParent is set, the view then returns false instead of consuming it. Touches on spans
 * skip that step and go straight to the normal TextView handling.
 */
package com.icbc.dcc.issp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

 public class TweetTextView extends AppCompatTextView {

    //为true时，不在span上的触摸事件交给MovementMethod处理后不再由本View消费
    private boolean dispatchToParent;

    public TweetTextView(Context context) {
        super(context);
        init(context);
    }

    public TweetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TweetTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * 判断当前点击的位置是否在SPAN上。
     *
     * @return true表示在span外
     */
    public boolean isTouchOnNoSpan(MotionEvent event) {

        // Starts as true, so MOVE, CANCEL and other actions count as off-span without a layout
        // lookup.
        boolean touchOnNoSpan = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP: {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Maps view coordinates into layout coordinates: a touch at x=50 with 16 px total
                // left padding and scrollX 0 reaches the layout as x=34.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                float oX = layout.getLineWidth(line);
                // A touch to the right of the line's drawn text gets offset -1, so the last
                // character's span is not matched from blank space.
                if (x > oX) {
                    off = -1;
                }

                CharSequence text = getText();
                if (!(text instanceof Spannable)) {
                    //不可点击
                    touchOnNoSpan = true;
                } else {
                    Spannable buffer = (Spannable) text;
                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                    if (link != null && link.length != 0) {
                        touchOnNoSpan = false;
                    } else {
                        // Custom replacement spans count as span touches too, just like clickable
                        // ones.
                        CustomReplacementSpan[] replacementSpans = buffer.getSpans(off, off, CustomReplacementSpan.class);
                        touchOnNoSpan = replacementSpans == null || replacementSpans.length == 0;
                    }
                }
                break;
            }
        }
        return touchOnNoSpan;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        final MovementMethod method = getMovementMethod();
        CharSequence text = getText();
        if (method != null && text instanceof Spannable && isTouchOnNoSpan(event)) {
            method.onTouchEvent(this, (Spannable) text, event);

            if (dispatchToParent) {
                return false;
            }

        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        return super.performLongClick();
    }

    public void setDispatchToParent(boolean dispatchToParent) {
        this.dispatchToParent = dispatchToParent;
    }


}
