/*
 * Maps a numeric card type to a newly built card view, and is shared through one eagerly created
 * instance. BaseListHelper's adapter passes each item's type here when it needs a new view holder,
 * so every type a list can contain needs a case.
 */
package com.galvivo;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.card.DramaFilterCardView;
import com.galvivo.card.DramaRankCardView;
import com.galvivo.card.EpisodeCheckCardView;
import com.galvivo.card.EpisodeRowCardView;
import com.galvivo.card.ThunderTaskCardView;

public class CardFactoryImpl implements ICardItemFactory<Object, AbsCardItemView<?, ?>> {
    private static final CardFactoryImpl INSTANCE = new CardFactoryImpl();

    public static CardFactoryImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public AbsCardItemView<?, ?> createCardView(Context context, int cardType) {
        // Types 21 and 23 both build the same task card. Any type without a case throws instead of
        // returning null, and that includes 0 from a CardItemData built without a type.
        switch (cardType) {
            case 21:
            case 23:
                return new ThunderTaskCardView(context);
            case 43:
                return new DramaRankCardView(context);
            case 55:
                return new EpisodeCheckCardView(context);
            case 56:
                return new EpisodeRowCardView(context);
            case 800:
                return new DramaFilterCardView(context);
            default:
                throw new IllegalArgumentException("no card for type " + cardType);
        }
    }
}
