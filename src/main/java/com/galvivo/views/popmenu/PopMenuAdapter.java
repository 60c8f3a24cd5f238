/*
 * Supplies PopMenuManager with the popup's items: each data item gets a fresh view, which is bound
 * and later told of its click; dataList must be set before showing.
 */
package com.galvivo.views.popmenu;

import android.view.View;

import java.util.List;

public abstract class PopMenuAdapter<T> {
    private List<T> dataList;

    public abstract View onCreateItemView();

    public abstract void onBindItem(View itemView, T data, int position);

    public abstract void onItemClick(View itemView, T data, int position);

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }
}
