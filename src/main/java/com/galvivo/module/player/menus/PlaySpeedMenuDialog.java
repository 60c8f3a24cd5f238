/*
 * Offers fixed speeds and marks the current one by matching its text; a choice is stored in
 * PlayerSettingManager, posted as PlayerSpeedSelectedEvent, and closes the panel.
 */
package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.event.PlayerSpeedSelectedEvent;
import com.galvivo.module.player.settting.PlayerSettingManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

// Speed panel: the choice is kept in PlayerSettingManager and posted as PlayerSpeedSelectedEvent.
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
            // Float concatenation yields texts such as 0.5X and 1.0X.
            items.add(speed + "X");
        }
        return items;
    }

    @Override
    protected int getSelectedIndex(int section) {
        // Matches the stored speed by its text: 1.0f becomes 1.0X, which is row 2; a speed not in
        // SPEEDS marks nothing.
        return getItems(section).indexOf(PlayerSettingManager.getInstance().getPlaySpeed() + "X");
    }

    @Override
    protected boolean onItemSelected(int section, int index) {
        // Stored before posting, so subscribers that read the setting see the new speed.
        PlayerSettingManager.getInstance().setPlaySpeed(SPEEDS[index]);
        EventBus.getDefault().post(new PlayerSpeedSelectedEvent(SPEEDS[index]));
        return true;
    }
}
