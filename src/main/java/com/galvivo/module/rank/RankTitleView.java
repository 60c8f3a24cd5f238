/*
 * Renders a ranking tab title whose size and color follow scroll progress. onScrolling scales the
 * text from 1.0 at progress 0 to 1.6 at progress 1, and mixes the selected and unselected colors
 * by 1 minus progress. The last progress is kept so that setSelectColor can repaint at once.
 * initView must run before onScrolling or onSetPagerTag, since both use the view holder.
 */
package com.galvivo.module.rank;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class RankTitleView extends PagerTitleView {

    static class ViewHolder {
        TextView titleView;

        ViewHolder(View view) {
            titleView = view.findViewById(com.galvivo.danmu.R.id.tv_title);
        }
    }

    private ViewHolder mViewHolder;
    public PagerTag mPagerTag;
    private boolean mLastItemFlag = false;

    private int mSelectColor = 0xFF000000;
    private int mUnselectColor = 0xFF333333;

    private float mProgress = 1f;

    public RankTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mViewHolder = new RankTitleView.ViewHolder(this);
    }

    @Override
    public void onScrolling(float progress) {
        mProgress = progress;
        // Scale is 1 + 0.6 × progress; for example, progress 0.5 gives 1.3.
        mViewHolder.titleView.setScaleX(1.0F + 0.6f * mProgress);
        mViewHolder.titleView.setScaleY(1.0F + 0.6f * mProgress);

        int color = PagerTitleView.mixColors(mUnselectColor, mSelectColor, 1 - mProgress);
        mViewHolder.titleView.setTextColor(color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rank_tab_item;
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mPagerTag = pagerTag;
        mViewHolder.titleView.setText(pagerTag.name);
    }

    public void setLastItemFlag(boolean flag) {
        mLastItemFlag = flag;
    }

    public void setSelectColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnselectColor = unSelectColor;
        // Reapplies the stored progress so the new colors show without waiting for the next
        // scroll.
        onScrolling(mProgress);
    }

    @Override
    public void onPageSelected(Boolean isHasBtn, PagerTag pagerTag) {
    }
}
