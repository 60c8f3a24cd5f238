/*
 * Two-section panel: section 0 turns danmu on or off in MMKV, and section 1 picks a font size in
 * the provider's DanmuConfig, shown only when a provider returns a config. Every choice posts
 * DanmuConfigUpdateEvent and keeps the panel open, so the base redraws the marks from the stored
 * values.
 */
package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.danmu.presenter.DanmuConfigUpdateEvent;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.global.MMKVTools;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

// Danmu panel: on/off (kept in MMKV) and the provider config's font size; each choice posts DanmuConfigUpdateEvent.
public class DanmuSettingDialog extends BaseMenuListDialog {
    static final String KEY_DANMU_ENABLED = "danmu_enabled";
    /**
     * Index-aligned with the three size labels.
     */
    static final int[] FONT_SIZES = {11, 13, 16};

    public static DanmuSettingDialog show(FragmentManager fm) {
        return show(fm, new DanmuSettingDialog(), "DanmuSettingDialog");
    }

    public static boolean isDanmuEnabled() {
        // Stored as 1 or 0; with nothing stored, the default 1 means danmu is on.
        return MMKVTools.getInstance().getInt(KEY_DANMU_ENABLED, 1) == 1;
    }

    private static DanmuConfig getConfig() {
        IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        return provider != null ? provider.getConfig() : null;
    }

    @Override
    protected int getSectionCount() {
        // Without a config the font section is left out, so the methods below never see section 1
        // and never read a null config.
        return getConfig() != null ? 2 : 1;
    }

    @Override
    protected String getTitle(int section) {
        return section == 0 ? "弹幕" : "字号";
    }

    @Override
    protected List<String> getItems(int section) {
        return section == 0 ? Arrays.asList("开启", "关闭") : Arrays.asList("小", "标准", "大");
    }

    @Override
    protected int getSelectedIndex(int section) {
        if (section == 0) return isDanmuEnabled() ? 0 : 1;
        int fontSize = getConfig().fontSize;
        for (int i = 0; i < FONT_SIZES.length; i++) {
            if (FONT_SIZES[i] == fontSize) return i;
        }
        // A font size outside FONT_SIZES marks no choice.
        return -1;
    }

    @Override
    protected boolean onItemSelected(int section, int index) {
        if (section == 0) {
            // Row 0 stores on, row 1 stores off.
            MMKVTools.getInstance().putInt(KEY_DANMU_ENABLED, index == 0 ? 1 : 0);
        } else {
            DanmuConfig config = getConfig();
            config.fontSize = FONT_SIZES[index];
            config.update();
        }
        EventBus.getDefault().post(new DanmuConfigUpdateEvent());
        // False keeps the panel open and redraws it with the new marks.
        return false;
    }
}
