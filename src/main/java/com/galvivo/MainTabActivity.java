/*
 * Hosts the app's bottom-tab screen: initView builds the tab buttons through TabHelper, creates
 * one fragment per tab tag, shows the default tab, then runs start-up work such as update checks,
 * dialogs, ads, intent routing and a clipboard listener. All tabs share one content container:
 * switchToTab adds a tab's fragment the first time it is needed and afterwards only hides and
 * shows fragments, keeping currentFragment on the visible one. EventBus events for tabs and users
 * go out to every fragment that implements ITabFragment. The back key first asks the current
 * fragment, then needs two presses within two seconds to finish.
 */
package com.galvivo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.adv.views.AdvNotificationHelper;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.event.TabColorChangeEvent;
import com.galvivo.event.TabEvent;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.ActivityScreenLock;
import com.galvivo.module.BirdActivityCallbacks;
import com.galvivo.module.ITabFragment;
import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.player.FloatPlayEvent;
import com.galvivo.third.screen_lock.ScreenLockService;
import com.galvivo.update.UpdateHelper;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.BirdCountHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.PreloadManager;
import com.galvivo.utils.ResponseDecodeManager;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SchemaCenter;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.DialogDailySign;
import com.galvivo.views.TabButtonLayout;
import com.galvivo.views.TipsDialog;
import com.galvivo.views.widgets.CommonToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabActivity extends BaseActivity implements TabButtonLayout.OnTabSelectedListener {
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at zero, so on the
     * first press currentTimeMillis minus this is far above 2000 and the first press always shows
     * the toast.
     */
    private long lastBackPressTime;
    private HashSet<String> addedTags = new HashSet<>();
    //用来管理fragment的显示和隐藏状态
    private Map<String, BaseFragment> fragments = new HashMap<>();
    private BaseFragment currentFragment;//当前正在显示的fragment
    //记录当前选中的tab
    private String currentTag = "f0";
    /**
     * Kept as a field so onDestroy removes the same listener instance that initView added to the
     * clipboard manager.
     */
    private final BirdActivityCallbacks clipListener = new BirdActivityCallbacks();

    /**
     * Caches the tab bar, which the tab loops walk, and the root layout, whose system UI flags
     * change with orientation.
     */
    static class ViewHolder {
        RelativeLayout rootLayout;
        LinearLayout tabLayout;

        ViewHolder(MainTabActivity activity) {
            FrameLayout contentLayout = activity.findViewById(com.galvivo.adv.R.id.layout_content);
            tabLayout = activity.findViewById(R.id.layout_tabs);
            rootLayout = activity.findViewById(com.galvivo.user.R.id.layout_root);
        }
    }

    private ViewHolder viewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Log.e("LaunchAAA", "MainTabActivity onCreate start");
        GlobalApp.mainActivity = this;

        removeSavedState(savedInstanceState);

        DownloadPlayerCenter.init();
        // Pairs with unregister in onDestroy; the @Subscribe methods below receive events only
        // between these two calls.
        EventBus.getDefault().register(this);

        viewHolder = new ViewHolder(this);

        //更新版本信息
        UpdateHelper.getInstance().checkUpdate(false);

        //配置开启时启动锁屏服务
        if(GlobalConfig.getInstance().getBoolean("config.app.screenlock", false)) {
            ScreenLockService.start(ActivityScreenLock.class);
        }
        TipsDialog.showIfNeeded(this);
        // The order matters: the tab buttons must exist before initTabFragments walks them, and
        // the fragment map must be filled before the default tag's fragment is looked up and
        // shown.
        TabHelper.initTabs(viewHolder.tabLayout);
        initTabFragments();
        currentTag = TabHelper.getDefaultTag();
        // Because currentFragment is already the default tab's fragment, the first switchToTab
        // hides and shows that same fragment in one transaction and calls onTabHide and then
        // onTabShow on it.
        currentFragment = fragments.get(currentTag);
        switchToTab(currentTag);

        //显示签到
        DialogDailySign.showIfNeeded(this);
        //获取用户信息
        BirdFormatUtils.loadUserInfo();
        //显示通知栏广告
        AdvNotificationHelper.getInstance().show(this);
        //处理启动intent中的跳转
        SchemaCenter.handleIntent(this, getIntent());
        //注册监听剪贴板事件
        ClipboardManager clipboard = (ClipboardManager) GlobalApp.getContext().getSystemService(CLIPBOARD_SERVICE);
        // Removed again in onDestroy through the same clipListener field.
        clipboard.addPrimaryClipChangedListener(clipListener);

        //第一次启动
        if(DefaultSPTools.getInstance().getBoolean("first_in_mark", true)){
            handleFirstLaunch();
        }
        DefaultSPTools.getInstance().putBoolean("first_in_mark", false);

        MaxAdsManager.getInstance().showColdLaunchAd(this);
        Log.e("LaunchAAA", "MainTabActivity onCreate end");
    }

    private void handleFirstLaunch() {
    }

    /**
     * Walks the tab bar's children and considers only TabButtonLayout views. Each view's tag is
     * the key into fragments, and TabHelper builds the fragment from the tab's plugin name and
     * view class. When no fragment can be built, the tab is hidden but still gets this activity as
     * listener, so the map can hold fewer entries than there are tabs.
     */
    private void initTabFragments() {
        for (int i = 0; i < viewHolder.tabLayout.getChildCount(); i++) {
            View tabView = viewHolder.tabLayout.getChildAt(i);
            if (tabView instanceof TabButtonLayout) {

                //fragment指定数据类型，填充加载对应fragment
                String tag = (String) tabView.getTag();
                String name = ((TabButtonLayout) tabView).getPluginName();
                String viewClass = ((TabButtonLayout) tabView).getPluginViewClassName();

                BaseFragment fragment = TabHelper.createFragment(tag, name, viewClass);
                if (fragment != null) {
                    fragments.put(tag, fragment);
                } else {
                    tabView.setVisibility(View.GONE);
                }

                TabButtonLayout tabLayout = (TabButtonLayout) tabView;
                tabLayout.setOnTabSelectedListener(this);
            }
        }
    }

    /**
     * 切换fragment（显示和隐藏）
     * @param tag 目标fragment的tag
     */
    public void switchToTab(String tag) {
        // Selection is cleared on every tab button first, then set on the first child whose tag
        // equals tag, so at most one button ends up selected.
        clearTabSelection();
        selectTabByTag(tag);

        // addFragment commits its own transaction to attach the fragment on first use; the
        // transaction below only hides and shows.
        addFragment(tag);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // With no fragment for the tag, this returns before the hide: currentFragment stays shown
        // as it was.
        if(fragments.get(tag) == null){
            return;
        }
        // Example: switching from tab A to tab B hides A and calls its onTabHide, shows B in the
        // same commit, then updates currentFragment to B and calls B's onTabShow.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
            currentFragment.onTabHide();
        }
        transaction.show(fragments.get(tag));
        transaction.commit();
        currentFragment = fragments.get(tag);
        if (currentFragment != null) {
            //回调fragment载入
            currentFragment.onTabShow();
        }
    }

    /**
     * The tag read here is the same view tag used as the map key in initTabFragments. Returns true
     * after switching.
     */
    @Override
    public boolean onTabSelected(TabButtonLayout tabLayout) {
        String tag = (String) tabLayout.getTag();
        switchToTab(tag);
        return true;
    }

    protected void removeSavedState(Bundle savedInstanceState){
        DLog.debug("removeSavedState=1");
    }

    /**
     * equals is called on the argument, so the tag passed in must not be null; children without a
     * tag simply don't match.
     */
    private void selectTabByTag(String tag) {
        for (int i = 0; i < viewHolder.tabLayout.getChildCount(); i++) {
            View tabView = viewHolder.tabLayout.getChildAt(i);
            if(tag.equals(tabView.getTag())){
                tabView.setSelected(true);
                break;
            }
        }
    }

    private void clearTabSelection() {
        for (int i = 0; i < viewHolder.tabLayout.getChildCount(); i++) {
            View tabView = viewHolder.tabLayout.getChildAt(i);
            if (tabView instanceof TabButtonLayout) {
                tabView.setSelected(false);
            }
        }
    }

    /**
     * Used by SplashActivity.goToMainActivity to enter the tab screen; the intent carries no
     * extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainTabActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //需要传递给子fragment
        if(currentFragment != null){
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the activity's current resources rather than from newConfig.
        // Landscape sets the fullscreen flag on the root layout to hide the status bar, and
        // portrait sets the visible flag to restore it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横向
            viewHolder.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖向
            viewHolder.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared preload cache and decode dialog, and removes the clipboard listener
        // added in initView; EventBus unregistration runs after super.onDestroy.
        PreloadManager.INSTANCE.clearCache();
        ResponseDecodeManager.INSTANCE.dismissDialog();
        ((ClipboardManager) GlobalApp.getContext().getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        SchemaCenter.handleDownload(this, event.url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatPlayEvent(FloatPlayEvent event) {
        Log.e("MainTabActivity", "onFloatPlayEvent");
        // A floating-player event sends the whole task to the background instead of finishing, so
        // this activity stays alive behind the float.
        moveTaskToBack(true);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press, with repeat count 0, is handled. If the current
        // fragment consumes it, the method returns false without running the exit logic. While a
        // TipsDialog of type 1 is showing, the key is swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //当前fragment自行处理返回键时不再继续
            if(currentFragment instanceof ITabFragment && ((ITabFragment)currentFragment).onBackPressed()) {
                return false;
            }
            if (TipsDialog.isDialogShowing() && TipsDialog.getDialogType() == 1) {
                return true;
            }
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onNetExceptionEvent(NetExceptionEvent event){
        // Any 401 from the network layer triggers a new login with the stored unicode, which is
        // created if missing. No threadMode is given, so EventBus runs this on the posting thread.
        if (event.getCode() == 401){
            //401时重新登录
            UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance().getUnicodeOrCreate(), false,null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an existing instance go through the same SchemaCenter routing as
        // the launch intent in initView.
        SchemaCenter.handleIntent(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, with the integer resource
        // passed as the interstitial's parameter.
        AdvInterstitialDialog.show(this, GlobalApp.getInteger(R.integer.ad_interstitial_home));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle drops what super saved, including fragment state, so the fragment
        // manager has nothing to restore and initView creates the tab fragments anew.
        if(outState != null){
            outState.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(TabEvent event) {
        // Type 0 carries a target tag in data and switches to that tab. Every event, whatever its
        // type, is then passed to all ITabFragment tabs, hidden ones included.
        if (event.type == 0) {
            String tag = (String)event.data;
            switchToTab(tag);
        }

        for (String key : fragments.keySet()) {
            BaseFragment fragment = fragments.get(key);
            if (fragment instanceof ITabFragment) {
                ((ITabFragment) fragment).onTabEvent(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabColorChangeEvent(TabColorChangeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // All ITabFragment tabs see the event first. Type 1 reloads user info and refreshes
        // counts, types 3 and 5 blank the stored login info and refresh counts, and other types
        // only reach the fragments.
        for (String key : fragments.keySet()) {
            BaseFragment fragment = fragments.get(key);
            if (fragment instanceof ITabFragment) {
                ((ITabFragment) fragment).onUserEvent(event);
            }
        }

        if(event.type == 1){
            //获取用户信息
            BirdFormatUtils.loadUserInfo();
            BirdCountHelper.refresh();
        }

        if (event.type == 5 || event.type == 3) {
            DefaultSPTools.getInstance().putString(SPConst.LOGIN_INFO,"");

            BirdCountHelper.refresh();
        }
    }


    /**
     * Example: a first press at time t shows the exit toast and records t. A second press at
     * t+1500 gives 1500, which is not over 2000, so the activity finishes. A press at t+2500
     * instead shows the toast again and starts a new window.
     */
    public void handleBackPress() {
        long duration = System.currentTimeMillis() - lastBackPressTime;
        if (duration > 2000) {
            CommonToast.showToast(getString(R.string.sys_toast_exit_waring));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }



    /**
     * Returns without committing when the tag has no fragment. Otherwise it adds the fragment to
     * the content frame, under the tag as its fragment tag, only while isAdded is false, and
     * commits even when nothing was added.
     */
    private void addFragment(String tag){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        //fragments.get(index)很可能为null

        if(fragments.get(tag) == null){
            return;
        }
        if(!fragments.get(tag).isAdded()){

            if(!addedTags.contains(tag)){
                addedTags.add(tag);
            }

            transaction.add(com.galvivo.adv.R.id.layout_content, fragments.get(tag),tag);
        }
        transaction.commit();

    }
}
