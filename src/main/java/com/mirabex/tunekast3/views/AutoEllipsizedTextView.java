package com.mirabex.tunekast3.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that ends a text too long for it with an ellipsis.
 */
public class AutoEllipsizedTextView extends TextView {

    public AutoEllipsizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the XML attributes are read, so an ellipsize attribute in the layout is
        // overridden.
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
