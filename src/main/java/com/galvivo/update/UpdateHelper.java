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
import com.galvivo.views.widgets.CommonToast;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the newest version (GET api/v2/app/checkVersion?versionCode=&channel=, answered {"code":200,"data":VersionInfoResp}).
 */
public class UpdateHelper {
    static final String CHECK_VERSION_PATH = "api/v2/app/checkVersion";
    private static final UpdateHelper INSTANCE = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public void checkUpdate(final boolean manual) {
        final int currentVersion = getVersionCode();
        Application app = GlobalApp.getApp();
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(currentVersion));
        params.put("channel", app instanceof BaseApplication ? ((BaseApplication) app).getChannelName() : "");
        BaseApiService.getInstance().getData(CHECK_VERSION_PATH, null, params)
                .compose(RxTransformer.<String>applySchedulers())
                .subscribe(new OnHttpStateListener<String>() {
                    @Override
                    public void onSuccess(String json) {
                        BaseResult<VersionInfoResp> result = GsonHelper.getInstance().fromJson(json,
                                new TypeToken<BaseResult<VersionInfoResp>>() {
                                }.getType());
                        VersionInfoResp info = result == null ? null : result.getData();
                        if (result != null && result.getCode() == 200 && info != null
                                && info.getVersionCode() > currentVersion) {
                            showUpdate(info);
                        } else if (manual) {
                            CommonToast.showToast("已是最新版本");
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        if (manual) {
                            CommonToast.showToast("检查更新失败");
                        }
                        return super.onFailure(e);
                    }
                });
    }

    private void showUpdate(VersionInfoResp info) {
        Application app = GlobalApp.getApp();
        if (app instanceof BaseApplication) {
            ((BaseApplication) app).openUpdateDialog(info.isForceUpdate() ? 1 : 0, info);
        }
    }

    private int getVersionCode() {
        Context context = GlobalApp.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
