/*
 * A TextView subclass that adds nothing beyond the inflation constructor.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextDrawableView extends TextView {

    public TextDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
