/*
 * Builds a new config on each read, copying BuildConfig.isRelease into the crash flag at that
 * moment; nothing else changes the flag.
 */
package com.galvivo.config;

/**
 * Base app configuration; the crash handler runs in release builds only.
 */
public class ConfigAppBase {
    private boolean crashEnable;

    public static ConfigAppBase read() {
        ConfigAppBase config = new ConfigAppBase();
        config.crashEnable = BuildConfig.isRelease;
        return config;
    }

    public boolean isCrashEnable() {
        return crashEnable;
    }
}
