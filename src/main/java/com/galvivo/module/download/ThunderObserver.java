/*
 * Process-wide hub that keeps registered download pages current. The first register subscribes to
 * the EventBus, and removing the last page unsubscribes and cancels polling. A BtDownloadEvent
 * refreshes every page's unread count and may start ticking. Each tick reloads every page's task
 * list and posts the next tick one second later, but only while the thunder provider reports
 * running tasks. Everything runs on the main thread, and the ticking flag keeps at most one tick
 * pending.
 */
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
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps registered download pages current: a task change refreshes their counts and lists, and
 * while a task runs their lists reload every second so the progress moves.
 */
public class ThunderObserver implements Runnable {

    private static final ThunderObserver INSTANCE = new ThunderObserver();

    /**
     * A LinkedHashSet ignores a page registered twice and notifies pages in registration order.
     */
    private final Set<IDownloadInterface> observers = new LinkedHashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a tick is posted. It stops scheduleTick from posting a second one.
     */
    private boolean ticking = false;

    public static ThunderObserver getInstance() {
        return INSTANCE;
    }

    public void register(IDownloadInterface page, BaseListHelper listHelper) {
        observers.add(page);
        // The check means repeated register calls subscribe this observer to the bus only once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        scheduleTick();
    }

    public void unregister(IDownloadInterface page, BaseListHelper listHelper) {
        observers.remove(page);
        // Once the last page is gone, the bus subscription and any pending tick are dropped.
        // Clearing ticking lets the next register start polling again.
        if (observers.isEmpty()) {
            EventBus.getDefault().unregister(this);
            handler.removeCallbacks(this);
            ticking = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtDownloadEvent(BtDownloadEvent event) {
        // Iterating a copy lets a page unregister from inside its callback without disturbing the
        // loop.
        for (IDownloadInterface page : new ArrayList<>(observers)) page.refreshUnreadCount();
        scheduleTick();
    }

    private void scheduleTick() {
        IThunderProvider provider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        // No tick is posted when one is already pending, no page is registered, the provider is
        // missing, or no task is running. Polling then resumes only on the next event or register.
        if (ticking || observers.isEmpty() || provider == null || provider.queryDownloadCount(ThunderTaskModel.STATUS_RUNNING) == 0) return;
        ticking = true;
        handler.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        // Cleared before scheduleTick, so the guard there lets this run post the next tick.
        ticking = false;
        for (IDownloadInterface page : new ArrayList<>(observers)) page.reloadTasks();
        scheduleTick();
    }
}
