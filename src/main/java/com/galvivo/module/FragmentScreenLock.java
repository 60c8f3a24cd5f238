/*
 * Builds a lock-screen view in code: one text showing the time, date and battery level, and an
 * unlock label that finishes the host activity. The text is written in onResume only, so it does
 * not tick while shown; it refreshes each time the screen comes back to the foreground.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivo.third.screen_lock.ScreenLockHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lock screen content: time, date and battery level; "unlock" closes it.
 */
public class FragmentScreenLock extends Fragment {
    private TextView infoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        infoView = new TextView(root.getContext());
        root.addView(infoView);
        TextView unlock = new TextView(root.getContext());
        unlock.setText("点击解锁");
        // Closes the whole hosting activity, not just this fragment.
        unlock.setOnClickListener(v -> requireActivity().finish());
        root.addView(unlock);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With Locale.CHINA the weekday comes out in Chinese. The percent is whatever
        // ScreenLockHelper.batteryLevel holds at resume time.
        infoView.setText(new SimpleDateFormat("HH:mm\nM月d日 EEEE", Locale.CHINA).format(new Date())
                + "\n电量 " + ScreenLockHelper.batteryLevel + "%");
    }
}
