package com.galvivo.config;

/**
 * Base app configuration.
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
