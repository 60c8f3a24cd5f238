/*
 * Static ports for the p2p engine; each stays 0 until something assigns it.
 */
package com.galvivo.plugin.p2p;

/**
 * Ports for the p2p engine, set from the remote config before the provider is registered.
 */
public class P2pConfig {
    public static int primaryPort;
    public static int secondaryPort;
    public static int tertiaryPort;
}
