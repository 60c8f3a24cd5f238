/*
 * Offers a sign-in dialog once per calendar day when the remote config.app.dailySign flag is on.
 * Only confirming records the day, so cancelling lets the dialog return the next time showIfNeeded
 * runs that day.
 */
package com.galvivo.views;

import android.app.Activity;

import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.views.widgets.CommonToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily sign-in dialog when "config.app.dailySign" is on and today is not signed.
 */
public class DialogDailySign extends SampleDialog {
    static final String KEY_LAST_DAY = "daily_sign_last_day";

    public DialogDailySign(Activity activity) {
        super(activity);
    }

    public static void showIfNeeded(Activity activity) {
        // An eight-digit day key from the device's default time zone; the US locale keeps the
        // digits ASCII, so comparing it with the stored value is stable.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!GlobalConfig.getInstance().getBoolean("config.app.dailySign", false)
                || today.equals(DefaultSPTools.getInstance().getString(KEY_LAST_DAY, ""))) {
            return;
        }
        DialogDailySign dialog = new DialogDailySign(activity);
        dialog.setTitle("每日签到");
        dialog.setMessage("今天还没签到哦");
        dialog.confirmButton.setText("签到");
        dialog.setOnResultListener(isConfirm -> {
            if (isConfirm) {
                // Runs before SampleDialog dismisses the dialog, and only the confirm path stores
                // today and shows the success toast.
                DefaultSPTools.getInstance().putString(KEY_LAST_DAY, today);
                CommonToast.showToast("签到成功");
            }
        });
        dialog.show();
    }
}
