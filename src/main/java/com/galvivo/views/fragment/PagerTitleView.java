package com.galvivo.views.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * One tab title of a PagerHostFragment: inflates getLayoutId() into itself, then calls initView().
 */
public abstract class PagerTitleView extends FrameLayout {
    protected PagerTag pagerTag;

    public PagerTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * progress 1 means fully selected, 0 not selected.
     */
    public abstract void onScrolling(float progress);

    protected abstract void onSetPagerTag(PagerTag pagerTag);

    public abstract void onPageSelected(Boolean isHasBtn, PagerTag pagerTag);

    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
        onSetPagerTag(pagerTag);
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    /**
     * Mixes per channel: ratio is the weight of c1, so ratio 1 gives c1 and ratio 0 gives c2.
     */
    public static int mixColors(int c1, int c2, float ratio) {
        float r = Math.max(0f, Math.min(1f, ratio));
        int a = Math.round(((c1 >>> 24) & 0xFF) * r + ((c2 >>> 24) & 0xFF) * (1 - r));
        int red = Math.round(((c1 >> 16) & 0xFF) * r + ((c2 >> 16) & 0xFF) * (1 - r));
        int green = Math.round(((c1 >> 8) & 0xFF) * r + ((c2 >> 8) & 0xFF) * (1 - r));
        int blue = Math.round((c1 & 0xFF) * r + (c2 & 0xFF) * (1 - r));
        return (a << 24) | (red << 16) | (green << 8) | blue;
    }
}
