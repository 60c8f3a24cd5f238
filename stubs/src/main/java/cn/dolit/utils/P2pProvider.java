// Stand-in for the P2P streaming engine (cn.dolit.utils): no engine ships with this build, so no
// stream ever runs; it keeps the tracker it is given, and its help page is served by the API
// server stand-in under UrlManager.getBaseUrl().
package cn.dolit.utils;

import android.util.Log;

import com.galvivo.net.url.UrlManager;
import com.galvivo.plugin.provider.IP2pProvider;

public class P2pProvider implements IP2pProvider {
    static final String HELP_PATH = "p2p/help";
    private static final String TAG = "P2pProvider";

    private volatile String trackerUrl;

    @Override
    public String getHelpUrl() {
        String base = UrlManager.getBaseUrl();
        if (base == null) {
            base = "";
        }
        return base.endsWith("/") ? base + HELP_PATH : base + "/" + HELP_PATH;
    }

    @Override
    public void setTrackerUrl(String trackerUrl) {
        this.trackerUrl = trackerUrl;
        Log.i(TAG, "tracker " + trackerUrl);
    }

    @Override
    public void stop(String uri) {
        Log.i(TAG, "stop " + uri + " (tracker " + trackerUrl + "): no stream runs in this build");
    }

    @Override
    public void shutdown() {
        Log.i(TAG, "shutdown");
    }
}
