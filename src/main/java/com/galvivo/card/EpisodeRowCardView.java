/*
 * Shows one episode as a title line and a state line in a list row; it keeps no state beyond its
 * two views, so every bindData fully redraws the row from the DramaVideosBean.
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
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;

/**
 * An episode row of the single-episode download list (card 56); a tap reports it (onCardItemClick).
 */
public class EpisodeRowCardView extends AbsCardItemView<ICardItemView<?>, ICardItemLogic<?>> {

    private TextView titleView;
    private TextView stateView;

    public EpisodeRowCardView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_episode_row;
    }

    @Override
    protected void initViews(View root) {
        titleView = root.findViewById(R.id.tv_episode_row_title);
        stateView = root.findViewById(R.id.tv_episode_row_state);
    }

    @Override
    public void bindData(CardItemData data) {
        DramaVideosBean video = (DramaVideosBean) data.getData();
        // No drama is passed, so the title is built from the video alone.
        titleView.setText(BirdFormatUtils.getEpisodeTitle(null, video));
        // A downloaded episode shows "已下载" (downloaded) in place of its source name.
        stateView.setText(video.isHasDownload() ? "已下载" : video.getSourceCn());
    }
}
