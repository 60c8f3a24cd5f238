package com.galvivo.danmu;

import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

/**
 * The danmu plug-in (registered by class name in MaxApplication): holds the DanmuConfig that the
 * app sets up at start and the player updates per episode.
 */
public class DanmuManagerProvider implements IDanmuManagerProvider {
    private DanmuConfig config;

    @Override
    public void setConfig(DanmuConfig config) {
        this.config = config;
    }

    /**
     * Never null: a default config until the app sets one.
     */
    @Override
    public DanmuConfig getConfig() {
        if (config == null) {
            config = new DanmuConfig();
        }
        return config;
    }
}
