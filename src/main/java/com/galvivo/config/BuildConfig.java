package com.galvivo.config;

public class BuildConfig {
    public static boolean castEnabled = true;
    public static boolean isRelease = false;
    public static boolean DOWNLOAD_DIALOG_ENABLED = true;
    public static boolean LIFECYCLE_FLAG = false;
}
