/*
 * A TextView subclass that only passes context and XML attributes to its parent, adding no
 * behaviour of its own.
 */
package com.galvivo.views.widgets.effect_text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EffectTextView extends TextView {

    public EffectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
