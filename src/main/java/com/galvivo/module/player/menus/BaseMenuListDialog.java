/*
 * Side panel built entirely in code: a scrollable column that lists, for each section, a gray
 * title followed by its item texts, with the selected item in the highlight color. Subclasses
 * supply only the section count, titles, items, selected index and the reaction to a tap. After a
 * tap that keeps the panel open, the base rebuilds the whole list, so the mark follows the new
 * state.
 */
package com.galvivo.module.player.menus;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

// Side panel of the player: per section a title and choices, the current one marked.
public abstract class BaseMenuListDialog extends DialogFragment {
    private LinearLayout contentLayout;

    /**
     * One section by default; subclasses override this for more.
     */
    protected int getSectionCount() {
        return 1;
    }

    protected abstract String getTitle(int section);

    protected abstract List<String> getItems(int section);

    protected abstract int getSelectedIndex(int section);

    // Returns true to close the panel.
    protected abstract boolean onItemSelected(int section, int index);

    /**
     * Shows the given instance under the tag and returns it so callers can keep a handle.
     */
    static <T extends BaseMenuListDialog> T show(FragmentManager fm, T dialog, String tag) {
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
        contentLayout.setPadding(40, 40, 40, 40);
        scrollView.addView(contentLayout);
        dialog.setContentView(scrollView);
        // Gravity END places the panel at the trailing edge of the screen.
        dialog.getWindow().setGravity(Gravity.END);
        // contentLayout exists only from this point on, so refresh cannot run earlier.
        refresh();
        return dialog;
    }

    private void refresh() {
        // Old rows are cleared so a rebuild never duplicates them.
        contentLayout.removeAllViews();
        for (int section = 0; section < getSectionCount(); section++) {
            TextView title = new TextView(requireContext());
            title.setText(getTitle(section));
            title.setTextColor(Color.GRAY);
            contentLayout.addView(title);
            List<String> items = getItems(section);
            for (int i = 0; i < items.size(); i++) {
                TextView item = new TextView(requireContext());
                item.setText(items.get(i));
                item.setTextSize(15);
                // A selected index of -1, or one outside the list, marks nothing.
                item.setTextColor(i == getSelectedIndex(section) ? 0xFFFF6A00 : Color.WHITE);
                item.setPadding(20, 30, 20, 30);
                // The click lambda needs effectively final copies of the loop variables.
                int sectionIndex = section;
                int index = i;
                item.setOnClickListener(v -> {
                    if (onItemSelected(sectionIndex, index)) {
                        // Allowing state loss keeps a tap that arrives after the activity saved
                        // its state from throwing.
                        dismissAllowingStateLoss();
                    } else {
                        refresh();
                    }
                });
                contentLayout.addView(item);
            }
        }
    }
}
