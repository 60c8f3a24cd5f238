package com.galvivo.module.player.menus;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Side panel of the full-screen player: a title and a list of choices, the current one marked.
 * Sections are lists of their own (see {@link #getSectionCount()}). Picking a choice calls
 * {@link #onItemSelected(int, int)}; the panel closes unless the subclass keeps it open.
 */
public abstract class BaseMenuListDialog extends DialogFragment {
    static final int COLOR_SELECTED = 0xFFFF6A00;
    static final int COLOR_NORMAL = Color.WHITE;

    private LinearLayout contentLayout;

    protected int getSectionCount() {
        return 1;
    }

    protected abstract String getTitle(int section);

    protected abstract List<String> getItems(int section);

    protected abstract int getSelectedIndex(int section);

    /**
     * @return true to close the panel
     */
    protected abstract boolean onItemSelected(int section, int index);

    static <T extends BaseMenuListDialog> T show(FragmentManager fm, T dialog, String tag) {
        if (fm == null || fm.isStateSaved()) return null;
        dialog.show(fm, tag);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.setBackgroundColor(0xE6000000);
        contentLayout = new LinearLayout(requireContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        contentLayout.setPadding(pad, pad, pad, pad);
        scrollView.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(scrollView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.END);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dp(300);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        refresh();
        return dialog;
    }

    /**
     * Rebuilds the lists from the subclass state.
     */
    protected void refresh() {
        if (contentLayout == null) return;
        contentLayout.removeAllViews();
        for (int section = 0; section < getSectionCount(); section++) {
            TextView title = new TextView(requireContext());
            title.setText(getTitle(section));
            title.setTextColor(0xFF999999);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setPadding(0, section == 0 ? 0 : dp(16), 0, dp(8));
            contentLayout.addView(title);
            List<String> items = getItems(section);
            int selected = getSelectedIndex(section);
            for (int i = 0; items != null && i < items.size(); i++) {
                TextView item = new TextView(requireContext());
                item.setText(items.get(i));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
                item.setSelected(i == selected);
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setPadding(dp(8), 0, dp(8), 0);
                final int sectionIndex = section;
                final int index = i;
                item.setOnClickListener(v -> {
                    if (onItemSelected(sectionIndex, index)) {
                        dismissAllowingStateLoss();
                    } else {
                        refresh();
                    }
                });
                contentLayout.addView(item, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            }
        }
    }

    int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                requireContext().getResources().getDisplayMetrics());
    }
}
