/*
 * Screen-lock activity whose only change is to supply a FragmentScreenLock as its content.
 */
package com.galvivo.module;

import androidx.fragment.app.Fragment;

import com.galvivo.third.screen_lock.ScreenLockActivity;

public class ActivityScreenLock extends ScreenLockActivity {
    @Override
    protected Fragment createFragment() {
        return new FragmentScreenLock();
    }
}
