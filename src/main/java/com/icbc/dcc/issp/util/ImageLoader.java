/*
 * Loads a URI into an ImageView through Glide, with placeholder and error resources and full disk
 * caching. loadImage derives the circle option from whether the view is a CircleImageView and
 * delegates to loadImageWithOptions. That method uses a bitmap request drawn as a circle for
 * CircleImageView targets and a plain drawable request for any other view.
 */
package com.icbc.dcc.issp.util;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.icbc.dcc.issp.ui.widget.CircleImageView;

public class ImageLoader {

    public static void loadImage(RequestManager requestManager, ImageView imageView, String uri, int placeHolderRes, int errorRes) {
        loadImageWithOptions(requestManager, imageView, uri, placeHolderRes, errorRes, imageView instanceof CircleImageView);
    }

    public static void loadImageWithOptions(RequestManager requestManager, final ImageView imageView, String uri, final int placeHolderRes, final int errorRes, boolean isCircle) {
        // A null or empty URI shows the placeholder directly and starts no request.
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(placeHolderRes);
        } else {
            if (imageView instanceof CircleImageView) {
                // DiskCacheStrategy.ALL caches both the source data and the transformed result.
                // The circular mask depends on the view type; isCircle only adds centerCrop.
                BitmapRequestBuilder<String, Bitmap> builder = requestManager.load(uri).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolderRes).error(errorRes);
                if (isCircle) {
                    builder.centerCrop();
                }
                builder.into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Each loaded bitmap is wrapped in a RoundedBitmapDrawable marked circular
                        // before it is set, so the view shows it clipped to a circle.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            } else {
                // Other views receive the drawable straight from Glide; isCircle still applies
                // centerCrop here.
                DrawableRequestBuilder<String> builder = requestManager.load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolderRes).error(errorRes);
                if (isCircle) {
                    builder.centerCrop();
                }
                builder.into(imageView);
            }
        }
    }
}
