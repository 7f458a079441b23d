package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mirabex.tunekast3.analytics.AnalyticsEvent;

/**
 * Base of the home list's cells; BlockFactory hands it the controller, calls initialize() once and
 * binds each block after clearBlockData().
 */
public class VerticalItemView extends LinearLayout {

    protected VerticalUiController controller;

    protected BlockData data;

    protected AnalyticsEvent analyticsEvent;

    public VerticalItemView(Context context) {
        super(context);
    }

    public VerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize() {
    }

    public void clearBlockData() {
        data = null;
        analyticsEvent = null;
    }
}
