package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout that inflates getLayoutId() into itself in its constructor and then calls
 * initViews(root). Subclass fields are assigned in initViews, so they must have no initializers.
 */
public abstract class BaseLayout extends FrameLayout {
    /** Pixels per dp, rounded (3 at density 3). */
    protected int dpUnit;

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dpUnit = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        View root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews(root);
    }

    public abstract int getLayoutId();

    protected abstract void initViews(View root);
}
