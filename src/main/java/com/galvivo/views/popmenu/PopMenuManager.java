/*
 * Builds and shows a vertical popup list from a PopMenuAdapter, with one row per data item. The
 * shared singleton keeps at most one popup open.
 */
package com.galvivo.views.popmenu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galvivo.views.OnClickHandler;

import java.util.List;

// A tapped row dismisses the popup, then is reported through the handler.
public class PopMenuManager {
    private static final PopMenuManager INSTANCE = new PopMenuManager();
    private PopupWindow popup;

    public static PopMenuManager getInstance() {
        return INSTANCE;
    }

    public <T> void show(View anchor, int xOff, int yOff, int gravity, OnClickHandler handler, PopMenuAdapter<T> adapter) {
        // Closes any popup still open first, so successive calls never stack.
        dismiss();
        LinearLayout list = new LinearLayout(anchor.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Passing true for focusable lets the popup take focus, so Back closes it.
        PopupWindow window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        List<T> data = adapter.getDataList();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final T item = data.get(i);
            View itemView = adapter.onCreateItemView();
            adapter.onBindItem(itemView, item, position);
            itemView.setOnClickListener(v -> {
                // Closes the window captured here, not the popup field, so a row still closes its
                // own popup after another popup has replaced it; the click then goes to the
                // adapter through the handler.
                window.dismiss();
                handler.post(() -> adapter.onItemClick(itemView, item, position));
            });
            list.addView(itemView);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background set, outside touches dismiss the popup.
        window.setOutsideTouchable(true);
        popup = window;
        window.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    private void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Cleared even when the popup was already closed.
        popup = null;
    }
}
