/*
 * Card that finds its four text views once at construction and fills them from a DramaBean on each
 * bind. It keeps that bean so a tap can open the player with the drama's id.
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
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.net.data.DramaBean;

/**
 * A ranking's drama row (card 43): place, name, year and area, score; a tap opens the player.
 */
public class DramaRankCardView extends AbsCardItemView<ICardItemView<?>, ICardItemLogic<?>> {
    protected TextView rankView;
    private TextView nameView;
    private TextView infoView;
    private TextView scoreView;
    /**
     * The bean from the latest bind, read by onCardClick.
     */
    private DramaBean drama;

    public DramaRankCardView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_drama_row;
    }

    @Override
    protected void initViews(View root) {
        rankView = root.findViewById(R.id.tv_drama_rank);
        nameView = root.findViewById(R.id.tv_drama_name);
        infoView = root.findViewById(R.id.tv_drama_info);
        scoreView = root.findViewById(R.id.tv_drama_score);
    }

    @Override
    public void bindData(CardItemData data) {
        drama = (DramaBean) data.getData();
        // The place is the item index plus one, so index 0 shows 1; bind stores the index before
        // calling this method.
        rankView.setText(String.valueOf(getPosition() + 1));
        nameView.setText(drama.getName());
        // Year and area joined with a middle dot.
        infoView.setText(drama.getYear() + " · " + drama.getArea());
        scoreView.setText(drama.getScore());
    }

    @Override
    protected void onCardClick() {
        // This replaces the base tap handling, so no listener callback fires for this card; the
        // player opens directly with the drama id.
        PlayDetailActvity.start(getContext(), drama.getId());
    }
}
