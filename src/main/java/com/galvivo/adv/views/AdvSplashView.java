/*
 * Splash container with the constructors used for code and for XML inflation, plus a listener
 * contract for the skip and complete outcomes. It adds no behaviour of its own.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdvSplashView extends FrameLayout {

    public interface OnSplashEventListener {
        void onSkip();

        void onComplete();
    }

    public AdvSplashView(Context context) {
        super(context);
    }

    public AdvSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
