/*
 * Two helpers for showing storage use: a recursive byte count of a directory tree and a readable
 * size string.
 */
package com.icbc.dcc.issp.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    /**
     * Bytes held by the files below dir; 0 for a null or missing dir.
     */
    public static long getDirSize(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return 0;
        }
        long size = 0;
        for (File child : children) {
            // Recursion adds the contents of nested directories; a directory's own length is never
            // counted.
            size += child.isDirectory() ? getDirSize(child) : child.length();
        }
        return size;
    }

    /**
     * 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#0.00");
        // Each limit is the size of the next unit, so 1023 stays "1023B" and 1048575 shows
        // "1024.00KB" after rounding.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
