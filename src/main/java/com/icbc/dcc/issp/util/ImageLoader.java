package com.icbc.dcc.issp.util;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.a_2;
import com.bumptech.glide.c_2;
import com.bumptech.glide.l;
import com.bumptech.glide.load.b.b_2;
import com.icbc.dcc.issp.ui.widget.CircleImageView;

public class ImageLoader {

    public static void loadImage(l requestManager, ImageView imageView, String uri, int placeHolderRes, int errorRes) {
        loadImageWithOptions(requestManager, imageView, uri, placeHolderRes, errorRes, imageView instanceof CircleImageView);
    }

    public static void loadImageWithOptions(l requestManager, final ImageView imageView, String uri, final int placeHolderRes, final int errorRes, boolean isCircle) {
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(placeHolderRes);
        } else {
            if (imageView instanceof CircleImageView) {
                a_2<String, Bitmap> builder = requestManager.a(uri).h().a(b_2.ALL).a(placeHolderRes).b(errorRes);
                if (isCircle) {
                    builder.a();
                }
                builder.a(new com.bumptech.glide.f.b.b(imageView) {
                    @Override
                    protected void a(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            } else {
                c_2<String> builder = requestManager.a(uri).a(b_2.ALL).a(placeHolderRes).b(errorRes);
                if (isCircle) {
                    builder.a();
                }
                builder.a(imageView);
            }
        }
    }
}
