/*
 * Base activity for the lock screen. On create it makes itself visible over the keyguard, goes
 * full screen, and places the fragment from createFragment into a container view built in code.
 * Subclasses supply only the fragment.
 */
package com.galvivo.third.screen_lock;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Lock-screen activity shown over the keyguard, hosting its subclass's fragment.
 */
public abstract class ScreenLockActivity extends FragmentActivity {
    private static final String FRAGMENT_TAG = "screen_lock";

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowWhenLocked exists from API 27; older releases use the window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout container = new FrameLayout(this);
        // A generated id gives the fragment transaction a container to target without a layout
        // file.
        container.setId(View.generateViewId());
        setContentView(container);
        // The tag lookup adds the fragment only when none with this tag is already attached, and
        // commitNow attaches it before onCreate returns.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), createFragment(), FRAGMENT_TAG)
                    .commitNow();
        }
    }
}
