/*
 * Stand-in for the lzy image picker library, which no registry serves: one picked image.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * There is no equals here, so two items compare by identity. In the lzy library, ImageItem counts
 * two items with the same path and add time as equal.
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
}
