/*
 * Renders an HTML string as spanned text whose images load later, and makes every image tappable.
 * setRichText parses the HTML with an ImageGetter that at once returns an empty LevelListDrawable
 * and asks Glide for the bitmap. When the bitmap arrives, the drawable is filled, sized to the
 * view and the text is set again so it is laid out anew. After parsing, the image sources are
 * gathered in span order, and each ImageSpan gets a ClickableSpan over the same range. That span
 * hands the listener the whole url list and its own index.
 */
package com.icbc.dcc.issp.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.icbc.dcc.issp.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows HTML with its images, loaded through Glide. A tap on an image reports the urls of all the
 * images in the text and the index of the one tapped.
 */
public class RichTextView extends AppCompatTextView {

    public interface OnRichTextImageClickListener {
        void onImageClick(List<String> imageUrls, int position);
    }

    /**
     * Read when a tap happens rather than captured in setRichText, so a listener set after the
     * text still gets taps; while null, taps do nothing.
     */
    private OnRichTextImageClickListener imageClickListener;
    /**
     * The HTML of the latest setRichText call, null included; bitmap callbacks compare their own
     * HTML with it to drop results for text that has since been replaced.
     */
    private String richText;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRichTextImageClickListener(OnRichTextImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setRichText(final String html) {
        richText = html;
        if (html == null) {
            setText(null);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Zero bounds make the image take no room until its bitmap is ready; level 0 has
                // no drawable added, so nothing is drawn meanwhile.
                final LevelListDrawable drawable = new LevelListDrawable();
                drawable.setBounds(0, 0, 0, 0);
                // Glide calls onResourceReady on the main thread, so the view can be changed
                // directly in it.
                Glide.with(getContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        // Text replaced since this request, or cleared to null (equals then is
                        // false): the bitmap is dropped.
                        if (!html.equals(richText)) {
                            return;
                        }
                        // Level 1 holds the bitmap, and setLevel(1) below switches the drawable to
                        // it.
                        drawable.addLevel(1, 1, new BitmapDrawable(getResources(), bitmap));
                        // A picture already in memory arrives before layout: then the screen's
                        // width bounds it.
                        int shown = getWidth() > 0 ? getWidth() : (int) AndroidUtils.getScreenWidth();
                        // Fits the width without enlarging and keeps the aspect ratio: a 1200x800
                        // bitmap in a 600-wide view gives 600x400, while a 300x200 one stays
                        // 300x200. Math.max keeps a zero-width bitmap from dividing by zero.
                        int width = Math.min(bitmap.getWidth(), shown);
                        int height = bitmap.getHeight() * width / Math.max(bitmap.getWidth(), 1);
                        drawable.setBounds(0, 0, width, height);
                        drawable.setLevel(1);
                        // Setting the same text again forces a new layout, so the line takes the
                        // new bounds.
                        setText(getText());
                    }
                });
                return drawable;
            }
        }, null));
        // One array feeds both the url list and each tap's index, so position always points at the
        // url of the tapped image.
        final ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        final ArrayList<String> urls = new ArrayList<>();
        for (ImageSpan image : images) {
            urls.add(image.getSource());
        }
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(urls, position);
                    }
                }
            }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what passes touches to the ClickableSpans; without it onClick
        // never fires.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }
}
