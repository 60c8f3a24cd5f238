/*
 * Shows a single centered line of fixed text, styled in code, across the full width of the frame.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class VipTipLayout extends FrameLayout {

    public VipTipLayout(Context context) {
        // Chains with null attributes, so instances built in code and inflated ones get the same
        // tip view.
        this(context, null);
    }

    public VipTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView tip = new TextView(context);
        tip.setText("VIP专享影片");
        tip.setTextColor(0xFFB8860B);
        // The size is in scaled pixels, the TextView default unit.
        tip.setTextSize(13);
        tip.setGravity(Gravity.CENTER);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
