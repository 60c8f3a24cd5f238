package com.galvivo.views;

import android.app.Activity;

import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.views.widgets.CommonToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Daily sign-in:
 */
public class DialogDailySign extends SampleDialog {
    static final String KEY_LAST_DAY = "daily_sign_last_day";
    static final String KEY_STREAK = "daily_sign_streak";

    public DialogDailySign(Activity activity) {
        super(activity);
    }

    static String day(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offsetDays);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    public static void showIfNeeded(Activity activity) {
        if (!GlobalConfig.getInstance().getBoolean("config.app.dailySign", false)) {
            return;
        }
        DefaultSPTools sp = DefaultSPTools.getInstance();
        String today = day(0);
        String last = sp.getString(KEY_LAST_DAY, "");
        if (today.equals(last)) {
            return;
        }
        int streak = day(-1).equals(last) ? sp.getInt(KEY_STREAK, 0) : 0;
        DialogDailySign dialog = new DialogDailySign(activity);
        dialog.setTitle("每日签到");
        dialog.setMessage("已连续签到 " + streak + " 天，今天还没签到哦");
        dialog.confirmButton.setText("签到");
        dialog.setOnResultListener(isConfirm -> {
            if (isConfirm) {
                sp.putString(KEY_LAST_DAY, today);
                sp.putInt(KEY_STREAK, streak + 1);
                CommonToast.showToast("签到成功，已连续签到 " + (streak + 1) + " 天");
            }
        });
        dialog.show();
    }
}
