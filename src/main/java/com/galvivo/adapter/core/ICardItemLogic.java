/*
 * Marker type with no members, used as a generic bound by the card view types.
 */
package com.galvivo.adapter.core;

public interface ICardItemLogic<V> {
}
