/*
 * Clips the image to a rounded rectangle just before ImageView draws it. The radius is given in dp
 * and stored in pixels, and four corner flags choose which corners are rounded. Both setters
 * invalidate the view, so the next onDraw builds the clip from the current size and settings.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mirabex.tunekast3.activities.utils.ColorChanger;

/**
 * ImageView clipped to a rectangle whose enabled corners are rounded.
 */
public class RoundedImageView extends ImageView {

    private final Path clipPath = new Path();

    private float radiusPx;

    /**
     * All four corners are rounded until setCornersEnabled is called; with radius 0 the clip is
     * the plain rectangle.
     */
    private boolean[] corners = {true, true, true, true};

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radiusDp) {
        // At density 2, a radius of 8 dp is stored as 16 px.
        radiusPx = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setCornersEnabled(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        corners = new boolean[]{topLeft, topRight, bottomRight, bottomLeft};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // addRoundRect adds to the path, so the path is reset first to keep the previous draw's
        // rectangle out of the clip.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                ColorChanger.cornerRadii(radiusPx, corners), Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
