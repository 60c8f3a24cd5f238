/*
 * Offers two sections, one for the opening and one for the ending, and maps each row to a skip
 * length kept in PlayerSettingManager. Reading and writing both go through the SECONDS table, so
 * the checked row is found by comparing the stored milliseconds with each entry times 1000.
 */
package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.module.player.settting.PlayerSettingManager;

import java.util.Arrays;
import java.util.List;

// Skip head / tail panel: saved per video through PlayerSettingManager, in ms like the player positions.
public class SkipHeadTailMenuListDialog extends BaseMenuListDialog {
    /**
     * Row index i in both sections stands for SECONDS[i], so the labels from getItems must keep
     * the same order and count.
     */
    static final int[] SECONDS = {0, 30, 60, 90, 120};

    public static SkipHeadTailMenuListDialog show(FragmentManager fm) {
        return show(fm, new SkipHeadTailMenuListDialog(), "SkipHeadTailMenuListDialog");
    }

    @Override
    protected int getSectionCount() {
        return 2;
    }

    @Override
    protected String getTitle(int section) {
        return section == 0 ? "跳过片头" : "跳过片尾";
    }

    @Override
    protected List<String> getItems(int section) {
        return Arrays.asList("不跳过", "30秒", "60秒", "90秒", "120秒");
    }

    @Override
    protected int getSelectedIndex(int section) {
        PlayerSettingManager manager = PlayerSettingManager.getInstance();
        // Negative stored values are clamped to 0 and so show the first row; for example, -1
        // becomes 0 and matches index 0.
        int value = Math.max(0, section == 0 ? manager.getSkipHead() : manager.getSkipTail());
        for (int i = 0; i < SECONDS.length; i++) {
            if (SECONDS[i] * 1000 == value) return i;
        }
        // A stored value that is not in the table, such as 45000, matches no row.
        return -1;
    }

    @Override
    protected boolean onItemSelected(int section, int index) {
        if (section == 0) {
            PlayerSettingManager.getInstance().setSkipHead(SECONDS[index] * 1000);
        } else {
            PlayerSettingManager.getInstance().setSkipTail(SECONDS[index] * 1000);
        }
        return false;
    }
}
