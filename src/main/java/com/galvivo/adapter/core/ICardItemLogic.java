package com.galvivo.adapter.core;

/**
 * The logic side of a card whose view contract is V (a type bound of AbsCardItemView).
 */
public interface ICardItemLogic<V> {
}
