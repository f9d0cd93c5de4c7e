/*
 * Stand-in for the lzy image picker library, which no registry serves: only the crop shapes.
 */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
