/*
 * Sets status bar flags on an activity's window through a builder and can later put the window
 * back. with snapshots the current system UI visibility and status bar colour. The builder calls
 * only record choices, and init applies them together, so they must come before init. destroy
 * restores the snapshot and clears the fullscreen window flag.
 */
package com.galvivo.utils.bar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private final int originalUiVisibility;
    private final int originalStatusBarColor;
    private boolean hideStatusBar;
    private boolean transparent;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        Window window = activity.getWindow();
        // The snapshot is taken at construction, so destroy returns the window to how it looked
        // when with was called, not to how it looked at init.
        originalUiVisibility = window.getDecorView().getSystemUiVisibility();
        originalStatusBarColor = window.getStatusBarColor();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar hideStatusBar(boolean hide) {
        hideStatusBar = hide;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        transparent = true;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // The new flags are added on top of the current ones, so flags set earlier by other code
        // stay, and LAYOUT_STABLE is always added.
        int flags = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparent) {
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds, so that flag is added before the colour is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets the content draw under the now transparent bar.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (hideStatusBar) {
            // Fullscreen is set both as a window flag and as a UI visibility flag; the window flag
            // is what destroy clears.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public void destroy() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setStatusBarColor(originalStatusBarColor);
        window.getDecorView().setSystemUiVisibility(originalUiVisibility);
    }
}
