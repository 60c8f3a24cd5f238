/*
 * Caps its measured height at the maxHeight attribute while letting shorter content stay short.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galvivo.bird.R;

public class MaxHeightLayout extends FrameLayout {
    private final int maxHeight;

    public MaxHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLayout);
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightLayout_android_maxHeight, 0);
        // The TypedArray must be recycled once it has been read.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // The spec is always AT_MOST: with a maxHeight of 300, an exact 500 or an unspecified
        // height becomes at most 300, and at most 200 stays 200.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
