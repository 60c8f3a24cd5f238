package com.galvivo.plugin.provider;

import com.galvivo.plugin.danmu.DanmuConfig;

/**
 * Danmu plugin.
 */
public interface IDanmuManagerProvider {
    void setConfig(DanmuConfig config);

    DanmuConfig getConfig();
}
