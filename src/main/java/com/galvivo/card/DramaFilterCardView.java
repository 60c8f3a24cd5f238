package com.galvivo.card;

import android.content.Context;
import android.view.View;

import com.galvivo.adapter.core.CardItemData;

/**
 * A drama row of the filter list (card 800): the ranking row without the place number.
 */
public class DramaFilterCardView extends DramaRankCardView {

    public DramaFilterCardView(Context context) {
        super(context);
    }

    @Override
    public void bindData(CardItemData data) {
        super.bindData(data);
        rankView.setVisibility(View.GONE);
    }
}
