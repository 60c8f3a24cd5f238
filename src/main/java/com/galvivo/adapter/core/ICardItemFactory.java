package com.galvivo.adapter.core;

import android.content.Context;

/**
 * Creates the card view for a card type (CardItemData.getType()). T is the item data type.
 */
public interface ICardItemFactory<T, V extends ICardItemView<?>> {
    V createCardView(Context context, int cardType);
}
