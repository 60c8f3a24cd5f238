/*
 * Shows a casting tip at most once per install, and only when a cast provider is registered with
 * ComponentManager.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.AlertDialog;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.global.MMKVTools;

// One-time tip about casting, shown on the player page when a cast plug-in is present.
public class DialogCastTips {

    public static void showIfNeeded(Activity activity) {
        if (ComponentManager.getInstance().getProvider(ICastProvider.class) == null
                || MMKVTools.getInstance().getInt("cast_tips_shown", 0) == 1) return;
        // The flag is written before the dialog appears, so closing it by back or outside tap
        // still counts as shown.
        MMKVTools.getInstance().putInt("cast_tips_shown", 1);
        new AlertDialog.Builder(activity)
                .setTitle("投屏提示")
                .setMessage("手机和电视连接同一网络后，点击“投屏”即可在电视上观看")
                .setPositiveButton("知道了", null)
                .show();
    }
}
