/*
 * Stand-in for the lzy image picker library, which no registry serves: the loader that the picker
 * shows its thumbnails with.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
