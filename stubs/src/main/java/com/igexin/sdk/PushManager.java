// Stand-in for the push SDK (com.igexin.sdk): no push service is reachable from this build;
// preInit and initialize only record the state.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private volatile boolean preInited;
    private volatile boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
        preInited = true;
    }

    public void initialize(Context context) {
        initialized = preInited;
        Log.i("PushManager", "push initialized=" + initialized + " (no push service in this build)");
    }
}
