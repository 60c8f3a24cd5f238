/*
 * checkUpdate sends the installed version code and the channel to the check-version path and
 * parses the JSON answer. When the server's version code is higher, it asks BaseApplication to
 * open the update dialog, with type 1 for a forced update and 0 otherwise.
 */
package com.galvivo.update;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.galvivo.base.BaseApplication;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the newest version and opens the update dialog when it is newer.
 */
public class UpdateHelper {
    static final String CHECK_VERSION_PATH = "api/v2/app/checkVersion";
    private static final UpdateHelper INSTANCE = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    // manual is never set in this app.
    public void checkUpdate(boolean manual) {
        Application app = GlobalApp.getApp();
        // Without a BaseApplication there is nothing to open the dialog, so no request is made.
        if (!(app instanceof BaseApplication)) {
            return;
        }
        BaseApplication baseApp = (BaseApplication) app;
        // For example, with 41 installed, a server answer of 42 with forceUpdate opens the dialog
        // as type 1, while an answer of 41 opens nothing.
        int currentVersion = getVersionCode();
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(currentVersion));
        params.put("channel", baseApp.getChannelName());
        BaseApiService.getInstance().getData(CHECK_VERSION_PATH, null, params)
                .compose(RxTransformer.<String>applySchedulers())
                .subscribe(new OnHttpStateListener<String>() {
                    @Override
                    public void onSuccess(String json) {
                        BaseResult<VersionInfoResp> result = GsonHelper.getInstance().fromJson(json,
                                new TypeToken<BaseResult<VersionInfoResp>>() {
                                }.getType());
                        VersionInfoResp info = result.getData();
                        // A missing data object is treated as no update.
                        if (info != null && info.getVersionCode() > currentVersion) {
                            baseApp.openUpdateDialog(info.isForceUpdate() ? 1 : 0, info);
                        }
                    }
                });
    }

    private int getVersionCode() {
        Context context = GlobalApp.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode comes from PackageManager; any failure gives 0, so every positive server
            // version counts as newer.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
