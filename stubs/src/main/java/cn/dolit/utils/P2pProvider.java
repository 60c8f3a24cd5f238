// Stand-in for the P2P streaming engine (cn.dolit.utils): no engine ships, so no stream runs; the help page is the API server's.
package cn.dolit.utils;

import com.galvivo.net.url.UrlManager;
import com.galvivo.plugin.provider.IP2pProvider;

public class P2pProvider implements IP2pProvider {
    static final String HELP_PATH = "p2p/help";

    @Override
    public String getHelpUrl() {
        String base = UrlManager.getBaseUrl();
        return base.endsWith("/") ? base + HELP_PATH : base + "/" + HELP_PATH;
    }

    @Override
    public void setTrackerUrl(String trackerUrl) {
    }

    @Override
    public void stop(String uri) {
    }

    @Override
    public void shutdown() {
    }
}
