/*
 * Image loader for the image picker that shows a local file path through Glide. The same image is
 * used as placeholder and error image, and disk caching is turned off.
 */
package com.icbc.dcc.issp.question;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.icbc.dcc.issp.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path is wrapped as a file Uri, so it must be a local file path. With
        // DiskCacheStrategy.NONE, no disk cache entries are written for these images.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .error(R.mipmap.ic_split_graph)
                .placeholder(R.mipmap.ic_split_graph)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
