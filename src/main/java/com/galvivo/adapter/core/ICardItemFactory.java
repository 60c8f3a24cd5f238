/*
 * Builds a card view for a numeric card type from an Android context.
 */
package com.galvivo.adapter.core;

import android.content.Context;

public interface ICardItemFactory<T, V extends ICardItemView<?>> {
    V createCardView(Context context, int cardType);
}
