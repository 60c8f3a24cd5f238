/*
 * A card exposes the view to display and accepts the data to render into it.
 */
package com.galvivo.adapter.core;

import android.view.View;

public interface ICardItemView<T> {
    View getView();

    void bindData(T data);
}
