/*
 * start records the lock activity's class name in the intent. onStartCommand keeps that name and,
 * on the first command only, registers one receiver for screen-off and battery broadcasts.
 * Screen-off launches the named activity by class name, and battery changes go to
 * ScreenLockHelper. The receiver lives until onDestroy unregisters it.
 */
package com.galvivo.third.screen_lock;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.galvivo.utils.GlobalApp;

/**
 * Opens its lock-screen activity on screen-off and keeps ScreenLockHelper.batteryLevel current.
 */
public class ScreenLockService extends Service {
    static final String EXTRA_LOCK_ACTIVITY = "lock_activity";

    private String lockActivityName;
    private BroadcastReceiver receiver;

    /**
     * Uses the context from GlobalApp, so no activity is needed; the class travels as its name and
     * is resolved again in showLockScreen.
     */
    public static void start(Class<? extends Activity> lockActivity) {
        Context context = GlobalApp.getContext();
        Intent intent = new Intent(context, ScreenLockService.class);
        intent.putExtra(EXTRA_LOCK_ACTIVITY, lockActivity.getName());
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, so the name from an earlier start is kept
        // rather than cleared.
        if (intent != null && intent.getStringExtra(EXTRA_LOCK_ACTIVITY) != null) {
            lockActivityName = intent.getStringExtra(EXTRA_LOCK_ACTIVITY);
        }
        // This guard stops repeated start calls from registering a second receiver.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        showLockScreen();
                    } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                        ScreenLockHelper.updateBattery(intent);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            Intent battery;
            // From API 33 a receiver registered at runtime must state its export flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                battery = registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                battery = registerReceiver(receiver, filter);
            }
            // ACTION_BATTERY_CHANGED is sticky, so registering returns the latest battery intent
            // and the level is correct before the next broadcast.
            ScreenLockHelper.updateBattery(battery);
        }
        return START_STICKY;
    }

    private void showLockScreen() {
        if (lockActivityName == null) {
            return;
        }
        Intent lock = new Intent();
        lock.setClassName(this, lockActivityName);
        // A service has no task of its own, so NEW_TASK is required; SINGLE_TOP reuses the lock
        // activity when it is already on top.
        lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(lock);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
