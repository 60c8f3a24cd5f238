/*
 * Binds one episode of a drama as a checkable cell and toggles it on tap. bindData draws the
 * title, the downloaded mark and a colour chosen from the item's checkable and checked flags.
 * onCardClick flips the flag on the shared CardItemData, redraws through bindData and then reports
 * the episode.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemLogic;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;

/**
 * A checkable episode of the batch download grid (card 55, extra: its DramaBean). A tap flips a
 * checkable episode and reports card event 1; a downloaded one is marked and can't be checked.
 */
public class EpisodeCheckCardView extends AbsCardItemView<ICardItemView<?>, ICardItemLogic<?>> {

    private TextView nameView;
    private TextView markView;

    public EpisodeCheckCardView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_episode_check;
    }

    @Override
    protected void initViews(View root) {
        nameView = root.findViewById(R.id.tv_episode_check_name);
        markView = root.findViewById(R.id.tv_episode_check_mark);
    }

    @Override
    public void bindData(CardItemData data) {
        DramaVideosBean video = (DramaVideosBean) data.getData();
        nameView.setText(BirdFormatUtils.getEpisodeTitle((DramaBean) data.getExtra(), video));
        markView.setVisibility(video.isHasDownload() ? View.VISIBLE : View.GONE);
        // Three colours, first match wins: a non-checkable item takes the first, a checked item
        // the second and any other the third, so a non-checkable item never shows as checked.
        nameView.setTextColor(!data.isCheckable() ? 0xFFBBBBBB : data.isChecked() ? 0xFFFF4040 : 0xFF333333);
    }

    @Override
    protected void onCardClick() {
        CardItemData data = getItemData();
        if (!data.isCheckable()) return;
        data.setChecked(!data.isChecked());
        // Rebinding repaints the colour for the new state; the state itself is kept on the item
        // data, not on the view.
        bindData(data);
        sendCardAction(1, data.getData());
    }
}
