package com.galvivo.adapter.core;

import android.view.View;

/**
 * The view side of a card: the view shown in a list and the binding of one item T to it.
 */
public interface ICardItemView<T> {
    View getView();

    void bindData(T data);
}
