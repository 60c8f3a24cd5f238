/*
 * Holds one config. getConfig creates and keeps a default when none is set, so it never returns
 * null, and setConfig(null) makes the next getConfig start from a fresh default.
 */
package com.galvivo.danmu;

import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

// The danmu plug-in (registered by class name): holds the DanmuConfig the app and the player update.
public class DanmuManagerProvider implements IDanmuManagerProvider {
    private DanmuConfig config;

    @Override
    public void setConfig(DanmuConfig config) {
        this.config = config;
    }

    @Override
    public DanmuConfig getConfig() {
        if (config == null) {
            config = new DanmuConfig();
        }
        return config;
    }
}
