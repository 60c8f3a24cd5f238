package com.galvivo;

import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.utils.StatisticsHelper;

/**
 * 开屏事件回调：跳过或正常结束后都进入首页
 */
class SplashActivity$4 implements AdvSplashView.OnSplashEventListener {
    /**
     * Must be set before either callback runs, because it is dereferenced without a null check.
     */
    SplashActivity activity;
    @Override
    public void onSkip() {
        StatisticsHelper.INSTANCE.trackSplash("跳过进入");
        activity.goToMainActivity();

    }

    @Override
    public void onComplete() {
        StatisticsHelper.INSTANCE.trackSplash("正常进入");
        activity.goToMainActivity();
    }
}
