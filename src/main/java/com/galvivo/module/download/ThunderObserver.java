package com.galvivo.module.download;

import android.os.Handler;
import android.os.Looper;

import com.galvivo.base.BaseListHelper;
import com.galvivo.event.BtDownloadEvent;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps registered download pages current: a task status change (BtDownloadEvent) refreshes their
 * counts and lists, and while a task is running their lists are reloaded once a second so the
 * progress moves. Runs on the main thread.
 */
public class ThunderObserver implements Runnable {

    private static final long PROGRESS_INTERVAL_MS = 1000;
    private static final ThunderObserver INSTANCE = new ThunderObserver();

    private final Map<IDownloadInterface, BaseListHelper> observers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ticking = false;

    public static ThunderObserver getInstance() {
        return INSTANCE;
    }

    public void register(IDownloadInterface page, BaseListHelper listHelper) {
        if (page == null) return;
        observers.put(page, listHelper);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        scheduleTick();
    }

    public void unregister(IDownloadInterface page, BaseListHelper listHelper) {
        observers.remove(page);
        if (observers.isEmpty()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            handler.removeCallbacks(this);
            ticking = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtDownloadEvent(BtDownloadEvent event) {
        for (IDownloadInterface page : new ArrayList<>(observers.keySet())) {
            page.refreshUnreadCount();
        }
        scheduleTick();
    }

    private void scheduleTick() {
        if (ticking || observers.isEmpty() || !hasRunningTask()) return;
        ticking = true;
        handler.postDelayed(this, PROGRESS_INTERVAL_MS);
    }

    private boolean hasRunningTask() {
        IThunderProvider provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        return provider != null && provider.queryDownloadCount(ThunderTaskModel.STATUS_RUNNING) > 0;
    }

    @Override
    public void run() {
        ticking = false;
        if (observers.isEmpty() || !hasRunningTask()) return;
        for (IDownloadInterface page : new ArrayList<>(observers.keySet())) {
            page.reloadTasks();
        }
        scheduleTick();
    }
}
