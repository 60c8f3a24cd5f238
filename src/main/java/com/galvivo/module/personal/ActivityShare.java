/*
 * Shares a drama's name as plain text through the system chooser and records whether the user
 * picked a target. start passes only the name. onCreate registers a receiver and gives the chooser
 * an IntentSender for it, so picking a target sends a broadcast carrying the chosen component,
 * which sets the static flag. Any chooser result finishes the activity, and onDestroy unregisters
 * the receiver. Callers then read hasShared, which reports and clears the flag.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.galvivo.net.data.DramaBean;

/**
 * The system share sheet for a drama. A share counts once the user picks a target (the chooser
 * reports the chosen component); hasShared then answers true once.
 */
public class ActivityShare extends Activity {
    private static final String ACTION_CHOSEN = "com.galvivo.share.CHOSEN";
    /**
     * Static, so the flag outlives this activity instance until hasShared consumes it. All
     * instances share it.
     */
    private static boolean shared;

    private final BroadcastReceiver chosenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // True when the broadcast names a chosen component, otherwise false.
            shared = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT) != null;
        }
    };

    public static void start(Context context, DramaBean drama) {
        context.startActivity(new Intent(context, ActivityShare.class).putExtra("name", drama.getName()));
    }

    /** True once after a completed share. */
    public static boolean hasShared() {
        boolean result = shared;
        // Consumed on read: a second call returns false until another share is recorded.
        shared = false;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered only for this activity's lifetime; onDestroy unregisters it.
        registerReceiver(chosenReceiver, new IntentFilter(ACTION_CHOSEN), Context.RECEIVER_NOT_EXPORTED);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "我正在看《" + getIntent().getStringExtra("name") + "》，一起来看吧");
        // setPackage limits the broadcast to this app. FLAG_MUTABLE lets the chooser add
        // EXTRA_CHOSEN_COMPONENT to it, and FLAG_UPDATE_CURRENT reuses the request-code-0
        // PendingIntent.
        PendingIntent chosen = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_CHOSEN).setPackage(getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        startActivityForResult(Intent.createChooser(send, "分享到", chosen.getIntentSender()), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes on any result, including a cancelled chooser, since the share itself is tracked
        // by the receiver.
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(chosenReceiver);
        super.onDestroy();
    }
}
