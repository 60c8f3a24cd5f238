package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.module.player.settting.PlayerSettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Skip head / skip tail panel. The choices are saved per video through PlayerSettingManager
 * (milliseconds, like the player positions); the player detail page reads them when it plays.
 */
public class SkipHeadTailMenuListDialog extends BaseMenuListDialog {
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
        List<String> items = new ArrayList<>();
        for (int s : SECONDS) {
            items.add(s == 0 ? "不跳过" : s + "秒");
        }
        return items;
    }

    @Override
    protected int getSelectedIndex(int section) {
        PlayerSettingManager manager = PlayerSettingManager.getInstance();
        int value = section == 0 ? manager.getSkipHead() : manager.getSkipTail();
        if (value <= 0) return 0;
        for (int i = 0; i < SECONDS.length; i++) {
            if (SECONDS[i] * 1000 == value) return i;
        }
        return -1;
    }

    @Override
    protected boolean onItemSelected(int section, int index) {
        int millis = SECONDS[index] * 1000;
        if (section == 0) {
            PlayerSettingManager.getInstance().setSkipHead(millis);
        } else {
            PlayerSettingManager.getInstance().setSkipTail(millis);
        }
        return false;
    }
}
