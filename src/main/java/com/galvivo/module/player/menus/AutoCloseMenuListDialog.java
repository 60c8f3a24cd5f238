package com.galvivo.module.player.menus;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galvivo.module.player.PlayerDetailFragment;
import com.galvivo.views.widgets.CommonToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Sleep timer panel: after the chosen minutes the playback of the page that set it is paused.
 * One timer at a time; a new choice replaces it, "不开启" cancels it.
 */
public class AutoCloseMenuListDialog extends BaseMenuListDialog {
    static final int[] MINUTES = {0, 15, 30, 60, 90};

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static int selectedIndex = 0;
    private static WeakReference<FragmentActivity> target;
    private static final Runnable closeTask = AutoCloseMenuListDialog::onTimeUp;

    public static AutoCloseMenuListDialog show(FragmentManager fm) {
        return show(fm, new AutoCloseMenuListDialog(), "AutoCloseMenuListDialog");
    }

    @Override
    protected String getTitle(int section) {
        return "定时关闭";
    }

    @Override
    protected List<String> getItems(int section) {
        List<String> items = new ArrayList<>();
        for (int m : MINUTES) {
            items.add(m == 0 ? "不开启" : m + "分钟");
        }
        return items;
    }

    @Override
    protected int getSelectedIndex(int section) {
        return selectedIndex;
    }

    @Override
    protected boolean onItemSelected(int section, int index) {
        handler.removeCallbacks(closeTask);
        selectedIndex = index;
        if (MINUTES[index] > 0) {
            target = new WeakReference<>(getActivity());
            handler.postDelayed(closeTask, MINUTES[index] * 60_000L);
            CommonToast.showToast(MINUTES[index] + "分钟后将暂停播放");
        } else {
            target = null;
        }
        return true;
    }

    private static void onTimeUp() {
        selectedIndex = 0;
        FragmentActivity activity = target != null ? target.get() : null;
        target = null;
        if (activity == null || activity.isFinishing()) return;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerDetailFragment) {
                ((PlayerDetailFragment) fragment).pausePlayback();
                CommonToast.showToast("定时关闭时间到，已暂停播放");
            }
        }
    }
}
