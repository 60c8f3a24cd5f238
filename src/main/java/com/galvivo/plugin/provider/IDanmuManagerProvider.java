/*
 * Contract for a danmu manager that holds one DanmuConfig through get and set.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.danmu.DanmuConfig;

public interface IDanmuManagerProvider {
    void setConfig(DanmuConfig config);

    DanmuConfig getConfig();
}
