/*
 * Contract for the p2p plug-in covering help URL, tracker URL, per-URI stop and full shutdown.
 */
package com.galvivo.plugin.provider;

public interface IP2pProvider {
    String getHelpUrl();

    void setTrackerUrl(String trackerUrl);

    void stop(String uri);

    void shutdown();
}
