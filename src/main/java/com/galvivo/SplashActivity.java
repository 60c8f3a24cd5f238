/*
 * Launch screen that decides when to open MainTabActivity. After setting the config listener,
 * hiding the status bar and checking the app signature, it starts background loading of security,
 * cache and preload config and asks MaxAdsManager to show a splash ad in the content frame. The
 * three overridden ad callbacks, the splash view's skip and complete events, and the retry handler
 * each end in goToMainActivity, which cancels pending retry messages, starts the tab screen and
 * finishes this one. A failed signature check stops start-up at a dialog that can't be dismissed,
 * whose button opens a web page.
 */
package com.galvivo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.galvivo.adv.R;
import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.base.BaseSplashActivity;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.global.GlobalConfig;
import com.galvivo.global.IGlobalConfigListener;
import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.MaxEncryptor;
import com.galvivo.utils.PageCacheConfigManager;
import com.galvivo.utils.PreloadManager;
import com.galvivo.utils.ResponseDecodeManager;
import com.galvivo.utils.SchemaCenter;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.ThreadUtil;
import com.galvivo.utils.bar.ImmersionBar;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.utils.SignatureUtils;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.TipsDialog;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.effect_text.EffectTextView;
import com.slashcoder.admediation.enity.AdsResourceEnum;
import com.slashcoder.admediation.listener.SimpleAdsLoadListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseSplashActivity {

    /**
     * Only contentLayout is kept; it is the container the splash ad is shown into.
     */
    static class ViewHolder {
        FrameLayout contentLayout;

        ViewHolder(Activity activity) {
            AdvSplashView splashView = activity.findViewById(com.galvivo.bird.R.id.adv_splash_view);
            EffectTextView text = activity.findViewById(com.galvivo.bird.R.id.effect_text);
            contentLayout = activity.findViewById(com.galvivo.bird.R.id.fl_content);
        }
    }

    /**
     * 开屏事件回调：跳过或正常结束后都进入首页
     */
    static class SplashEventListener implements AdvSplashView.OnSplashEventListener {
        /**
         * Must be set before either callback fires, since both call goToMainActivity on it.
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

    private ViewHolder viewHolder;
    private ImmersionBar immersionBar;
    /**
     * Each message with what equal to 1 raises retryCount and then calls onRetryTimeout, whichever
     * branch ran. Starting from 1, the twelfth such message brings the count to 13, which passes
     * maxRetryCount and adds a tracking event and a toast.
     */
    private int retryCount = 1, maxRetryCount = 12;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                retryCount++;
                if (retryCount > maxRetryCount) {
                    //达到最大时间限制
                    //统计
                    StatisticsHelper.INSTANCE.trackSplash("未拉到配置");
                    CommonToast.getInstance().showMessage("初始化有点问题，宝宝别急，等会再重启吧！");
                }
                onRetryTimeout();
            }
        }
    };

    /**
     * Decrypts a stored value with MaxEncryptor, passes it to SignatureUtils to compute a
     * signature string for this app, and compares that with a stored constant. Any mismatch,
     * including a null result, gives false.
     */
    private boolean isSignatureValid() {
        String appSign = MaxEncryptor.decrypt("U9kuy33EQN2A8KbNwOrQzg==");
        String l_sign = "aI5/5UFi5NSl5F3TMsasBOQH47osxDPd2kp1Zrve49ZHIGYnDFD+Gg36MVjAn5KbcN9yYlwv9sNA0fFzLCgNpvm7uAlrYklDLFjL3dS9NlFo1ITx6dJuMFGM21TfIogcNkno9otpOb3bs+HRYhQocQ==";
        String signature = new SignatureUtils().getSignature(this, appSign);
        return l_sign.equals(signature);
    }

    /**
     * Removing message 1 first keeps a pending retry message from calling this again later. The
     * transition override comes after finish so the fade applies to this exit.
     */
    final void goToMainActivity() {
        timeoutHandler.removeMessages(1);
        MainTabActivity.start(this);
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    protected int getLayoutId() {
        return com.galvivo.bird.R.layout.welcome_activity2;
    }


    @Override
    protected void onInit() {

        // The application object becomes the config listener only when it implements
        // IGlobalConfigListener; otherwise the listener is set to null.
        if(GlobalApp.getApp() instanceof IGlobalConfigListener){
            GlobalConfig.getInstance().setConfigListener((IGlobalConfigListener)GlobalApp.getApp());
        }else{
            GlobalConfig.getInstance().setConfigListener(null);
        }
        Log.e("LaunchAAA", "SplashActivity T1");

        // Pairs with unregister in onDestroy.
        EventBus.getDefault().register(this);

        //隐藏状态栏
        initStatusBar(this);
        Log.e("LaunchAAA", "SplashActivity T2");


        viewHolder = new ViewHolder(this);


        // The flag is read but not written here; MainTabActivity sets it to false, so it is still
        // true on the first splash.
        if (DefaultSPTools.getInstance().getBoolean("first_in_mark", true)) {
            handleFirstLaunch();
        }
        // On failure start-up stops here: nothing is loaded and no ad is requested. The dialog
        // can't be closed by back, an outside touch or a cancel button, and onBackPressed is empty
        // as well.
        if (!isSignatureValid()) {
            // 签名验证失败
            TipsDialog dialog = new TipsDialog(this);
            dialog.setTitleText("安装包检测异常");
            dialog.setContentText("当前版本有篡改风险，请前往官网获取最新版本");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.showCancelButton(false);
            dialog.setConfirmText("获取最新版");
            dialog.setOnDialogListener(new SampleDialog.OnDialogListener() {
                @Override
                public void onClick(boolean isConfirm) {
                    CommonUtils.openUrl(SplashActivity.this, "http://baidu.com");
                }
            });
            dialog.show();
            return;
        }
        Log.e("LaunchAAA", "SplashActivity T3");

        // Runs on a ThreadUtil worker while start-up goes on. An exception in any step is
        // swallowed and skips the steps after it.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseDecodeManager.INSTANCE.initSecurityConfig();
                    PageCacheConfigManager.INSTANCE.loadCacheConfig();
                    PreloadManager.INSTANCE.preloadCateList(true, false);
                } catch (Exception e) {

                }
            }
        });
        Log.e("LaunchAAA", "SplashActivity T4");

        //显示广告
        loadSplashAd();

        Log.e("LaunchAAA", "SplashActivity T5");

        Log.e("LaunchAAA", "SplashActivity onCreate end");

    }

    /**
     * The request and its listener are set up from a ThreadUtil task rather than the calling
     * thread. Every overridden callback, whatever its arguments, leads to goToMainActivity, so an
     * error and a finished ad both open the tab screen.
     */
    private void loadSplashAd() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                MaxAdsManager.getInstance()
                        .showSplashAd(SplashActivity.this, viewHolder.contentLayout, new SimpleAdsLoadListener(){

                            @Override
                            public void a(CSJAdError csjAdError, String s, AdsResourceEnum adsResourceEnum) {
                                goToMainActivity();
                            }

                            @Override
                            public void d(MediationBaseManager mediationBaseManager, AdsResourceEnum adsResourceEnum, boolean b) {
                                goToMainActivity();
                            }

                            @Override
                            public void a(CSJAdError csjAdError, String s, AdsResourceEnum adsResourceEnum, boolean b) {
                                goToMainActivity();
                            }
                        });
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.e("LaunchAAA", "SplashActivity onCreate start");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消沉侵式状态栏设置
        immersionBar.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        SchemaCenter.handleDownload(this, event.url);
    }

    @Subscribe
    public void onNetExceptionEvent(NetExceptionEvent event){
        if (event.getCode() == 401){
            //401时重新登录
            UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance().getUnicodeOrCreate(), false,null);
        }
    }

    private void handleFirstLaunch() {
    }

    @Override
    public void initStatusBar(Context context) {
        immersionBar = ImmersionBar.with(this);
        immersionBar.hideStatusBar(true);
        immersionBar.transparentStatusBar();
        immersionBar.init();
    }


    @Override
    public void onBackPressed() {
        //启动页忽略返回键
    }

    /**
     * Whatever the retry count, a timeout message ends the splash the same way a finished ad does.
     */
    private void onRetryTimeout() {
       goToMainActivity();
    }

}
