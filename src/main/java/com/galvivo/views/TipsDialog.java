/*
 * Shows the remote tip from config.app.tips at most once per tip id, recording the id in
 * DefaultSPTools before showing. Type 1 makes the dialog impossible to close from the user side:
 * it is not cancelable, so neither button dismisses it, back and outside taps do nothing and the
 * cancel button is hidden. Confirming opens the configured URL if one is set.
 */
package com.galvivo.views;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.system.CommonUtils;

/**
 * Tip dialog; showIfNeeded shows the remote "config.app.tips" once per id.
 */
public class TipsDialog extends SampleDialog {
    /**
     * Set when a dialog is shown and never cleared, so it refers to the last tips dialog shown.
     */
    private static TipsDialog showingDialog;

    private int dialogType;

    /**
     * Filled by GlobalConfig.getObject from the config.app.tips entry; a tip needs a non-empty id
     * and content to be shown.
     */
    static class TipsConfig {
        String id;
        String title;
        String content;
        String btnText;
        String url;
        int type;
    }

    public TipsDialog(Activity activity) {
        super(activity);
        // Records the dialog only once it is actually on screen.
        setOnShowListener(d -> showingDialog = this);
    }

    public static void showIfNeeded(Activity activity) {
        TipsConfig config = GlobalConfig.getInstance().getObject("config.app.tips", TipsConfig.class, null);
        if (config == null || TextUtils.isEmpty(config.id) || TextUtils.isEmpty(config.content)) {
            return;
        }
        String shownKey = "tips_shown_" + config.id;
        if (DefaultSPTools.getInstance().getBoolean(shownKey, false)) {
            return;
        }
        // Marked before showing, so a tip closed without pressing a button is still not shown
        // again.
        DefaultSPTools.getInstance().putBoolean(shownKey, true);
        TipsDialog dialog = new TipsDialog(activity);
        dialog.dialogType = config.type;
        dialog.setTitleText(TextUtils.isEmpty(config.title) ? "温馨提示" : config.title);
        dialog.setContentText(config.content);
        // SampleDialog skips dismissal when not cancelable, so confirming a type 1 tip opens its
        // URL but leaves the dialog up.
        if (config.type == 1) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.showCancelButton(false);
        }
        if (!TextUtils.isEmpty(config.btnText)) {
            dialog.setConfirmText(config.btnText);
        }
        // Only confirm with a non-empty URL opens it; cancel just closes the dialog.
        dialog.setOnDialogListener(isConfirm -> {
            if (isConfirm && !TextUtils.isEmpty(config.url)) {
                CommonUtils.openUrl(activity, config.url);
            }
        });
        dialog.show();
    }

    public static boolean isDialogShowing() {
        return showingDialog != null && showingDialog.isShowing();
    }

    public static int getDialogType() {
        // Reports the type of the last dialog shown even after it is dismissed, and 0 only if none
        // has been shown.
        return showingDialog == null ? 0 : showingDialog.dialogType;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        messageView.setText(content);
    }

    public void showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setOnDialogListener(OnDialogListener listener) {
        setOnResultListener(listener);
    }
}
