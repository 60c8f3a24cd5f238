package com.galvivo.module.personal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.galvivo.net.data.DramaBean;

/**
 * Opens the system share sheet for a drama. A share counts once the user picks a target in the
 * sheet (the chooser reports the chosen component); hasShared then answers true once.
 */
public class ActivityShare extends Activity {
    private static final String ACTION_CHOSEN = "com.galvivo.share.CHOSEN";
    private static final int REQUEST_SHARE = 1;
    private static boolean shared;

    private final BroadcastReceiver chosenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT) != null) {
                shared = true;
            }
        }
    };

    public static void start(Context context, DramaBean drama) {
        Intent intent = new Intent(context, ActivityShare.class);
        intent.putExtra("name", drama != null ? drama.getName() : "");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * True once after a completed share; the answer is used up by asking.
     */
    public static boolean hasShared() {
        boolean result = shared;
        shared = false;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_CHOSEN);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(chosenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chosenReceiver, filter);
        }
        String name = getIntent().getStringExtra("name");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "我正在看《" + name + "》，一起来看吧");
        PendingIntent chosen = PendingIntent.getBroadcast(this, 0,
                new Intent(ACTION_CHOSEN).setPackage(getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        startActivityForResult(Intent.createChooser(send, "分享到", chosen.getIntentSender()), REQUEST_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(chosenReceiver);
        super.onDestroy();
    }
}
