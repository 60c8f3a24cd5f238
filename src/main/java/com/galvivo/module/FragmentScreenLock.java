package com.galvivo.module;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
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
 * Lock screen content:
 */
public class FragmentScreenLock extends Fragment {
    private TextView timeView;
    private TextView dateView;
    private TextView batteryView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xFF101216);
        root.setPadding(0, 200, 0, 100);
        timeView = addText(root, 64);
        dateView = addText(root, 18);
        batteryView = addText(root, 14);
        TextView unlock = addText(root, 16);
        unlock.setText("点击解锁");
        unlock.setPadding(0, 400, 0, 0);
        unlock.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        return root;
    }

    private TextView addText(LinearLayout root, int sizeSp) {
        TextView text = new TextView(root.getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(sizeSp);
        text.setGravity(Gravity.CENTER);
        root.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
        Date now = new Date();
        timeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
        dateView.setText(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now));
        batteryView.setText("电量 " + ScreenLockHelper.batteryLevel + "%");
    }
}
