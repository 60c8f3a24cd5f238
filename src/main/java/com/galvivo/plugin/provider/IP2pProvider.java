package com.galvivo.plugin.provider;

/**
 * P2P streaming plugin.
 */
public interface IP2pProvider {
    String getHelpUrl();

    void setTrackerUrl(String trackerUrl);

    void stop(String uri);

    void shutdown();
}
