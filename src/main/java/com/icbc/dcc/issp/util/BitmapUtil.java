/*
 * Static helpers for uploaded images: pulling attachment ids out of text, decoding image files at
 * a reduced sample size, and turning bitmaps into JPEG bytes or a cache file. Several methods only
 * forward: extractFileIds to extractImageIds, decodeBitmap and scaleImage to decodeSampledBitmap,
 * processBitmap to compressBitmap. A change to the target method therefore changes all its
 * aliases. saveImage builds on compressBitmap and returns null whenever that does.
 */
package com.icbc.dcc.issp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.icbc.dcc.issp.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapUtil {
    /**
     * An uploaded image stands in the text as its attachment id between "$$", e.g. "$$42$$".
     */
    public static final Pattern ATTACHMENT = Pattern.compile("\\$\\$(.+?)\\$\\$");

    /**
     * The attachment ids in text, in order: "a$$1$$b$$2$$" gives {"1", "2"}.
     */
    public static String[] extractImageIds(String text) {
        List<String> ids = new ArrayList<>();
        Matcher matcher = ATTACHMENT.matcher(text);
        while (matcher.find()) {
            ids.add(matcher.group(1));
        }
        return ids.toArray(new String[ids.size()]);
    }

    public static String[] extractFileIds(String text) {
        return extractImageIds(text);
    }

    /**
     * Decodes the image at path, sampled down by powers of two until it fits width x height.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample while halving once more would still meet the target in either
        // dimension. A 4000x3000 file for 1000x1000 goes from 1 to 2 to 4, then stops because 500
        // and 375 fall short, and decodes at 1000x750.
        while (options.outWidth / (sampleSize * 2) >= width || options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    public static Bitmap scaleImage(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    /**
     * The bitmap as JPEG bytes at quality 80; null for a null bitmap.
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 80 on a 0-100 scale; the stream lives in memory, so it needs no closing.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public static byte[] processBitmap(Bitmap bitmap) {
        return compressBitmap(bitmap);
    }

    /**
     * Saves the bitmap as a JPEG in the app's cache dir and returns the file, or null on failure.
     */
    public static File saveImage(Bitmap bitmap) {
        byte[] data = compressBitmap(bitmap);
        if (data == null) {
            return null;
        }
        File file = new File(AppContext.getInstance().getCacheDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after success and failure alike, so the stream is closed before either the file
            // or null is returned.
            IoUtils.closeQuietly(out);
        }
    }
}
