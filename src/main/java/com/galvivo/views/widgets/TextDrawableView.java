package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView showing a label with its compound drawables (e.g. a drop-down arrow).
 */
public class TextDrawableView extends TextView {

    public TextDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
