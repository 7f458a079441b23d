/*
 * Reads dimension resources for views, either converted back to dp or as whole pixels.
 */
package com.mirabex.tunekast3.ui.utils;

import android.content.res.Resources;

/**
 * Dimension resources in dp or in pixels.
 */
public class Calculations {

    private final Resources resources;

    public Calculations(Resources resources) {
        this.resources = resources;
    }

    public float dimen(int id) {
        // getDimension gives pixels, so dividing by density gives dp: 32 px at density 2 gives 16.
        return resources.getDimension(id) / resources.getDisplayMetrics().density;
    }

    public int dimenInPixels(int id) {
        return resources.getDimensionPixelSize(id);
    }
}
