package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.event.PlayerSpeedSelectedEvent;
import com.galvivo.module.player.settting.PlayerSettingManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback speed panel: the choice is kept in PlayerSettingManager and posted as
 * PlayerSpeedSelectedEvent, which the player detail page applies to the core player.
 */
public class PlaySpeedMenuDialog extends BaseMenuListDialog {
    static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public static PlaySpeedMenuDialog show(FragmentManager fm) {
        return show(fm, new PlaySpeedMenuDialog(), "PlaySpeedMenuDialog");
    }

    @Override
    protected String getTitle(int section) {
        return "倍速播放";
    }

    @Override
    protected List<String> getItems(int section) {
        List<String> items = new ArrayList<>();
        for (float speed : SPEEDS) {
            items.add(speed + "X");
        }
        return items;
    }

    @Override
    protected int getSelectedIndex(int section) {
        float current = PlayerSettingManager.getInstance().getPlaySpeed();
        for (int i = 0; i < SPEEDS.length; i++) {
            if (Math.abs(SPEEDS[i] - current) < 0.001f) return i;
        }
        return -1;
    }

    @Override
    protected boolean onItemSelected(int section, int index) {
        float speed = SPEEDS[index];
        PlayerSettingManager.getInstance().setPlaySpeed(speed);
        EventBus.getDefault().post(new PlayerSpeedSelectedEvent(speed));
        return true;
    }
}
