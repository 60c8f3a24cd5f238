/*
 * Application subclass that sets static app-wide configuration, starts its SDKs, and wires
 * optional plugin providers in by class name through ComponentManager. attachBaseContext sets the
 * static settings first. onPreInit and onDelayedInit each start a background thread that runs its
 * init steps in a fixed order, while onCreate starts crash reporting and the ads SDK on the
 * calling thread. Each provider is registered and then fetched back by interface, and every step
 * that fetches one skips its setup when the fetch returns null. The instance also answers
 * base-class hooks for response checking, update dialogs and notification intents, and it serves
 * as the ad scheme jump listener.
 */
package com.galvivo.module;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.arialyy.aria.core.Aria;
import com.galvivo.MainTabActivity;
import com.galvivo.SplashActivity;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvSchemaCenter;
import com.galvivo.adv.views.AdvInoutDialog;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.bird.R;
import com.galvivo.config.BuildConfig;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.event.UpdateClearCacheConfigEvent;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.global.GlobalConfig;
import com.galvivo.global.GlobalConfigModel;
import com.galvivo.log.MaxLog;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.PageClearCacheConfig;
import com.galvivo.net.image.UnsafeOkHttpClient;
import com.galvivo.net.interceptor.HttpLoggingPrinter;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.net.url.UrlManager;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.p2p.P2pConfig;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.plugin.provider.IPlayerProvider;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.AdStatisticHandler;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.BirdCountHelper;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.utils.DefaultHostnameVerifier;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.MaxEncryptor;
import com.galvivo.utils.PageCacheConfigManager;
import com.galvivo.utils.ResponseDecodeManager;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.global.MMKVTools;
import com.galvivo.utils.utils.AppFrontBackHelper;
import com.galvivo.utils.utils.ColorUtils;
import com.galvivo.utils.utils.GsonHelper;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.qcode.qskinloader.resourceloader.impl.SuffixResourceManager;

public class MaxApplication extends BaseApplication implements AdvSchemaCenter.OnAdvSchemeJumpListener {
    /**
     * App LifeCycle
     */
    private void initAppLifecycle() {
        // The dark-mode check picks one of two single-entry colour arrays, and this happens only
        // once, when the step runs.
        ColorUtils.setColors(DeviceCompatHelper.isDarkMode() ? new int[]{0xFF2A2C33} : new int[]{0xFFEBEBEB});
        CategoryHelper.getInstance().init();
        // The foreground and background callbacks are registered from the onPreInit worker thread.
        // Each return to the foreground fires onFront with the top activity, while onBack only
        // logs.
        AppFrontBackHelper.getInstance().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront(Activity topActivity) {
                DLog.debug("inout", "----------\u8fdb\u5165APP:" + topActivity.getClass().getName() + "----------");
                // The splash and horizontal player screens skip both the in/out ad dialog and the
                // clear-cache request.
                if (topActivity instanceof SplashActivity || topActivity instanceof ActivityHorizontalPlayer) return;
                if (topActivity instanceof BaseActivity) {
                    // Only BaseActivity subclasses get the dialog, but the clear-cache request
                    // below runs for any other top activity as well.
                    AdvInoutDialog.show(topActivity);
                }
                // Every foreground entry fetches the clear-cache config again. The callback parses
                // it, applies it, and only then posts UpdateClearCacheConfigEvent, so listeners
                // react after the new rules are in place. An exception in any of these steps skips
                // the rest, including the event.
                GlobalConfig.getInstance().requestClearCache(config -> {
                    try {
                        Log.d("GlobalConfig", "config=" + config);
                        PageClearCacheConfig clearConfig = GsonHelper.getInstance().fromJson(config, PageClearCacheConfig.class);
                        PageCacheConfigManager.INSTANCE.applyClearConfig(clearConfig);
                        EventBus.getDefault().post(new UpdateClearCacheConfigEvent());
                    } catch (Exception e) {
                        // a malformed config is ignored
                    }
                    return 0;
                });
            }

            @Override
            public void onBack(Activity topActivity) {
                DLog.debug("inout", "----------\u9000\u51faAPP----------");
            }
        });
    }

    private void initAria() {
        // This runs on the calling thread in onDelayedInit, before that method starts its worker
        // thread.
        Aria.init(this);
    }

    /**
     * Danmu Provider
     */
    private void initDanmuProvider() {
        // A null fetch means the provider did not come up, and the danmu config is then never set.
        ComponentManager.getInstance().register("com.galvivo.danmu.DanmuManagerProvider");
        IDanmuManagerProvider danmuProvider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (danmuProvider == null) return;
        DanmuConfig config = new DanmuConfig();
        config.fontSize = 13;
        config.lineSpacing = 10000;
        config.defaultDuration = 600000;
        danmuProvider.setConfig(config);
    }

    private void initCastAndThunder() {
        if (SPConst.thunderEnabled) {
            ComponentManager.getInstance().register("com.galvivo.thunder.ThunderProvider");
        }
        if (BuildConfig.castEnabled) {
            ComponentManager.getInstance().register("com.galvivo.cast.CastProvider");
            ICastProvider castProvider = ComponentManager.getInstance().getProvider(ICastProvider.class);
            // port derived from the package name hash so that different apps do not collide
            int port = 9001 + Md5Utils.md5(GlobalApp.getContext().getPackageName()).getBytes()[0] % 100;
            if (castProvider != null) {
                castProvider.setPort(port);
            }
        }
        // The jump listener is set whether or not cast is enabled.
        AdvSchemaCenter.setJumpListener(this);
    }

    private void initPush() {
        PushManager.getInstance().preInit(this);
        PushManager.getInstance().initialize(this);
    }

    private void initP2pProvider() {
        // Up to three ports, from config or the defaults, are copied in order into primary,
        // secondary and tertiary, and extra entries are ignored. With a shorter list the remaining
        // fields keep their prior values, so [a, b] sets only primary and secondary. The ports are
        // written before the provider is registered.
        List<Short> ports = GlobalConfig.getInstance().getList("config.p2p.ports", Short.class, GCDefaultConst.getDefaultP2pPorts());
        if (!ports.isEmpty()) {
            if (ports.size() > 0) {
                P2pConfig.primaryPort = ports.get(0);
            }
            if (ports.size() > 1) {
                P2pConfig.secondaryPort = ports.get(1);
            }
            if (ports.size() > 2) {
                P2pConfig.tertiaryPort = ports.get(2);
            }
        }

        ComponentManager.getInstance().register("cn.dolit.utils.P2pProvider");
        IP2pProvider p2pProvider = ComponentManager.getInstance().getProvider(IP2pProvider.class);
        if (p2pProvider == null) return;
        // When the config key is absent, the tracker falls back to the default tracker list.
        p2pProvider.setTrackerUrl(GlobalConfig.getInstance().getString("config.p2p.tracker", GCDefaultConst.DEFAULT_P2P_TRACKERS));
    }

    private void initPlayerProvider() {
        ComponentManager.getInstance().register("com.galvivo.player.PlayerProvider");
        IPlayerProvider playerProvider = (IPlayerProvider) ComponentManager.getInstance().getProvider(IPlayerProvider.class);
        if (playerProvider != null) {
            // The licence info is decrypted and set before init, and both happen only when the
            // player provider was found.
            playerProvider.setLicenceInfo(MaxEncryptor.decrypt("KGrdeN85SED3XBPsdGLefkPEzYs7QIvAfK8sDtlxT1F1j55oug+c9ZS9QvqzNsvF/iEHYqPXNx17BqvbzcdqWGU86jYKKjgAcp+JbUuHlSV="), MaxEncryptor.decrypt("LAvVcijPwS510Dw2ly3MfphJs0OUjJ9OdstuINWph7cCz8trus8GdDpBt80GqAk2"));
            playerProvider.init(this);
        }
    }

    /**
     * Analytics
     */
    private void initAnalytics() {
        if (!BuildConfig.isRelease) return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            DLog.debug("UMENG channelName=maxapp");
            if (TextUtils.isEmpty("YOUR_UMENG_APP_KEY")) return;
        }
    }

    private void initUserToken() {
        // This runs first on the onPreInit thread, ahead of every other step there.
        UserProvider.getInstance().initToken();
    }

    private void initVideoCache() {
        ComponentManager.getInstance().register("com.galvivo.videocache.VideoCacheProvider");
    }

    private void registerActivityCallbacks() {
         // The callbacks are registered from the onDelayedInit worker thread, so activities
         // created before that point never reach them at creation.
         registerActivityLifecycleCallbacks(new BirdActivityCallbacks());
    }

    @Override
    public void onConfigLoaded(GlobalConfigModel model) {
        // The base class handles the model first, and the extra steps run only for a non-null
        // model. When the ad setting key is missing, null is passed to MMKV under the same key.
        super.onConfigLoaded(model);
        if (model != null) {
            ResponseDecodeManager.INSTANCE.initSecurityConfig();
            String xiaoZhuShouConfig = GlobalConfig.getInstance().getString( "config.ad.setting.android", null);
            MMKVTools.getInstance().putString("config.ad.setting.android", xiaoZhuShouConfig);
        }
    }

    @Override
    public void onAdvClicked(AdvItemModel advItemModel) {
        // Every jump reported to this listener marks the CLICK_ADV task finished. The clicked item
        // itself is not inspected.
        TaskHelper.getInstance().finishTask(TaskHelper.TaskType.CLICK_ADV);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // GlobalApp gets the base context before any other step. Every static setting below, and
        // the initialized flag set last, is in place before super.attachBaseContext runs.
        GlobalApp.init(base);
        HttpLoggingPrinter.setEnabled(false);
        MaxLog.setEnabled(false);
        UnsafeOkHttpClient.hostnameVerifier = new DefaultHostnameVerifier();
        UrlManager.init();
        AdStatisticHelper.setHandler(new AdStatisticHandler());

        // This is the same literal that getChannelName returns, so the two must be changed
        // together.
        BaseConfig.channelName = "maxapp";
        BaseConfig.fileProviderAuthority = "com.molipp.android.fileprovider";
        BaseConfig.isRelease = BuildConfig.isRelease;
        BaseConfig.appId = 6888;


        SuffixResourceManager.mDayModelSkinSuffix = "";
        GlobalApp.initialized = true;
        super.attachBaseContext(base);
    }

    @Override
    public void onPreInit() {
        super.onPreInit();
        // These steps run in this order on one new thread. onPreInit returns without waiting, so
        // code that runs after it cannot assume any of them has finished.
        new Thread(() -> {
            initUserToken();
            initAppLifecycle();
            initPush();
            initPlayerProvider();
            initDanmuProvider();
            initCastAndThunder();
            initVideoCache();
        }).start();
    }

    @Override
    public void onDelayedInit(String processName) {
        initAria();
        // Unlike Aria above, these steps run on a worker thread in the listed order.
        new Thread(() -> {
            initAnalytics();
            initP2pProvider();
            registerActivityCallbacks();
            GlobalApp.setDebugMode(false);
            BirdCountHelper.start();
        }).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts after super.onCreate. It reads its app id from a string resource
        // and passes false as the library's debug flag.
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_app_id), false);
        MaxAdsManager.getInstance().initAdsSdk(this, "hfi/u1LZnDlavB0PeYZq9asxGAKC4k8Dz0qFMhrKOM9G1KUj/pwPmr7NCafkjQEtf85b60DVWagqT4Rb/4j1puyvt2zPVVpPvWfptjrDwH+B98nky3nSL6A9Csw//xIW4NVgrm/Jl8+L0SE71fDGYpXrqx5aVKJovRzwsb24QwD6pVq/sg9L513LrTpXjaKNHPQofByAkPDGmTU/SSCIabgsrmJECyHk/x/VXFB50dA=", "+e/GUopW0oLhwdtnVnDk2Cw334t0TNQu0s/HPL6rAIzF0sNOzwUztBfX+ZdQCIh+jopTe/lUImUTK8ncGBWDcxCJWHfZCTm85Ub+YghDJQf4Z3PM3lgcBpN3yG5Uvjrk00PWZIwPv56jhZ4AO6cUcwNZEAi7u/dz5bDDc1tpZa47D1PW2TKX96bjqNXnmteBA6o+3wSpHOrr6qhSNSyoxADyQ/JhFLhDWpARZ6Fw4T4=");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The P2P provider is shut down only if it was registered, while the Aria handler is
        // released in every case. Android does not call onTerminate on production devices, so this
        // cleanup may never run.
        IP2pProvider p2pProvider = ComponentManager.getInstance().getProvider(IP2pProvider.class);
        if (p2pProvider != null) {//shutdown
            p2pProvider.shutdown();
        }
        AriaDownloadHandler.getInstance().release();
    }


    @Override
    public String decodeResponse(@Nullable String response) {
        // The result comes from ResponseDecodeManager.encryptQuery, and a null response is passed
        // on as is.
        return  ResponseDecodeManager.INSTANCE.encryptQuery(response);
    }

    @Override
    protected PendingIntent createPendingIntent() {
        Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
        // Request code 0 is used with an intent that opens MainTabActivity. FLAG_IMMUTABLE is
        // required for apps that target Android 12 or later.
        return PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected boolean showUpdateDialog(int type, VersionInfoResp versionInfo) {
        // This returns true for every type once the dialog has been started.
        BirdUpdateDialog.start(getApplicationContext(), type, versionInfo);
        return true;
    }

    @Override
    public boolean isValidResponse(@Nullable String response) {
        // A response is valid exactly when ResponseDecodeManager.isSecurityUrl accepts the raw
        // string.
        return ResponseDecodeManager.INSTANCE.isSecurityUrl(response);
    }


    @Override
    public String getChannelName() {
        return "maxapp";
    }
}
