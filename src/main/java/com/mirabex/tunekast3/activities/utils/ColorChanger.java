package com.mirabex.tunekast3.activities.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds coloured backgrounds.
 */
public class ColorChanger {

    /**
     * A rectangle of the colour whose enabled corners are rounded by radiusDp.
     */
    public static Drawable buildRoundedDrawable(Context context, float radiusDp, int color,
            boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is turned into pixels by the screen density, e.g. 8 dp at density 2 gives 16
        // px.
        drawable.setCornerRadii(cornerRadii(radiusDp * context.getResources().getDisplayMetrics().density,
                topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    /**
     * The x and y radius of each corner, clockwise from the top left, for Path and GradientDrawable.
     */
    public static float[] cornerRadii(float radius, boolean... corners) {
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            // Entries i and i+1 are the x and y radius of corner i/2, so four flags are needed;
            // e.g. false, false, true, true gives {0, 0, 0, 0, r, r, r, r}.
            radii[i] = corners[i / 2] ? radius : 0;
        }
        return radii;
    }
}
