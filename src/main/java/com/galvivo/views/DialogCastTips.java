package com.galvivo.views;

import android.app.Activity;
import android.app.AlertDialog;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.global.MMKVTools;

/**
 * One-time tip about casting, shown on the player page when a cast plug-in is present.
 */
public class DialogCastTips {
    static final String KEY_SHOWN = "cast_tips_shown";

    /**
     * @return true when the tip was shown now
     */
    public static boolean showIfNeeded(Activity activity) {
        if (activity == null || activity.isFinishing()) return false;
        if (ComponentManager.getInstance().getProvider(ICastProvider.class) == null) return false;
        if (MMKVTools.getInstance().getInt(KEY_SHOWN, 0) == 1) return false;
        MMKVTools.getInstance().putInt(KEY_SHOWN, 1);
        new AlertDialog.Builder(activity)
                .setTitle("投屏提示")
                .setMessage("手机和电视连接同一网络后，点击播放器上的“投屏”即可在电视上观看")
                .setPositiveButton("知道了", null)
                .show();
        return true;
    }
}
