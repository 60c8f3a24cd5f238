package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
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
 * A drama row of a ranking (card 43): its place in the list, name, year/area/type and score.
 * A tap opens the drama's player page.
 */
public class DramaRankCardView extends AbsCardItemView<ICardItemView<?>, ICardItemLogic<?>> {
    protected TextView rankView;
    protected TextView nameView;
    protected TextView infoView;
    protected TextView scoreView;
    protected DramaBean drama;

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
        rankView.setText(String.valueOf(getPosition() + 1));
        nameView.setText(drama.getName());
        StringBuilder info = new StringBuilder();
        for (String part : new String[]{drama.getYear(), drama.getArea(), drama.getTypeName()}) {
            if (!TextUtils.isEmpty(part)) {
                info.append(info.length() > 0 ? " · " : "").append(part);
            }
        }
        infoView.setText(info);
        scoreView.setText(drama.getScore());
    }

    @Override
    protected void onCardClick() {
        if (drama != null) {
            PlayDetailActvity.start(getContext(), drama.getId());
        }
    }
}
