/*
 * Base for the tab titles that PagerHostFragment creates reflectively, tags with a page's PagerTag
 * and drives with selection progress.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;

/**
 * One tab title of a PagerHostFragment: inflates getLayoutId() into itself, then calls initView().
 */
public abstract class PagerTitleView extends FrameLayout {
    private PagerTag pagerTag;

    public PagerTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // Both abstract calls run inside this constructor, before the subclass's field
        // initializers, so overrides must not depend on those fields.
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /** progress: 1 selected, 0 not. */
    public abstract void onScrolling(float progress);

    protected abstract void onSetPagerTag(PagerTag pagerTag);

    public abstract void onPageSelected(Boolean isHasBtn, PagerTag pagerTag);

    public void setPagerTag(PagerTag pagerTag) {
        // Stored first, so getPagerTag already returns the new tag inside onSetPagerTag.
        this.pagerTag = pagerTag;
        onSetPagerTag(pagerTag);
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    /** ratio is the weight of c1: 1 gives c1, 0 gives c2. */
    public static int mixColors(int c1, int c2, float ratio) {
        // The arguments are swapped for blendARGB: a ratio of 0.25 gives a quarter of c1 and three
        // quarters of c2.
        return ColorUtils.blendARGB(c2, c1, ratio);
    }
}
