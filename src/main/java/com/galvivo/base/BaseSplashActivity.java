/*
 * Plain Activity base for the launch screen without a title bar; the subclass starts its work in
 * onInit once the layout is in place.
 */
package com.galvivo.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Launch screen base: sets the layout and hands over to onInit.
 */
public abstract class BaseSplashActivity extends Activity {

    protected abstract int getLayoutId();

    protected abstract void onInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        onInit();
    }

    public void initStatusBar(Context context) {
    }
}
