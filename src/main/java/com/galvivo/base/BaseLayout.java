/*
 * FrameLayout base whose constructors all lead to the three-argument one. That constructor
 * inflates the subclass layout into this view and passes the result to initViews.
 */
package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

// initViews runs in the constructor, before subclass field initializers
public abstract class BaseLayout extends FrameLayout {
    protected int dpUnit;

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Display density rounded to a whole number, so 2.625 becomes 3. It is set before
        // initViews so subclasses can size views with it.
        dpUnit = Math.round(getResources().getDisplayMetrics().density);
        View root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews(root);
    }

    public abstract int getLayoutId();

    protected abstract void initViews(View root);
}
