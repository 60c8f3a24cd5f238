/*
 * Sleep timer kept in static state so it outlives the panel. Choosing a duration schedules one
 * task on the main looper, and when it runs, every PlayerDetailFragment in the activity that last
 * set the timer is paused and a toast is shown. The selected row is static too, so a reopened
 * panel shows the running choice.
 */
package com.galvivo.module.player.menus;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galvivo.module.player.PlayerDetailFragment;
import com.galvivo.views.widgets.CommonToast;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

// Sleep timer panel: after the chosen minutes the playback of the page that set it pauses.
public class AutoCloseMenuListDialog extends BaseMenuListDialog {
    /**
     * Index-aligned with the labels from getItems; index 0 means off.
     */
    static final int[] MINUTES = {0, 15, 30, 60, 90};
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable closeTask = AutoCloseMenuListDialog::onTimeUp;
    private static int selectedIndex = 0;
    /**
     * Weak, so a pending timer does not keep a closed page alive; if the activity has been
     * collected, time-up pauses nothing.
     */
    private static WeakReference<FragmentActivity> target;

    public static AutoCloseMenuListDialog show(FragmentManager fm) {
        return show(fm, new AutoCloseMenuListDialog(), "AutoCloseMenuListDialog");
    }

    @Override
    protected String getTitle(int section) {
        return "定时关闭";
    }

    @Override
    protected List<String> getItems(int section) {
        return Arrays.asList("不开启", "15分钟", "30分钟", "60分钟", "90分钟");
    }

    @Override
    protected int getSelectedIndex(int section) {
        return selectedIndex;
    }

    @Override
    protected boolean onItemSelected(int section, int index) {
        // Any earlier timer is cancelled first, so at most one is pending; choosing index 0 only
        // cancels.
        handler.removeCallbacks(closeTask);
        selectedIndex = index;
        target = new WeakReference<>(getActivity());
        if (index > 0) {
            // Example: index 2 gives 30 × 60,000 = 1,800,000 ms.
            handler.postDelayed(closeTask, MINUTES[index] * 60_000L);
        }
        return true;
    }

    private static void onTimeUp() {
        // Reset before the activity check, so the panel shows off again even when the page is
        // gone.
        selectedIndex = 0;
        FragmentActivity activity = target.get();
        if (activity == null) return;
        // Only fragments added directly to the activity's manager are searched, and one toast is
        // shown per matching fragment.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerDetailFragment) {
                ((PlayerDetailFragment) fragment).pausePlayback();
                CommonToast.showToast("定时关闭时间到，已暂停播放");
            }
        }
    }
}
