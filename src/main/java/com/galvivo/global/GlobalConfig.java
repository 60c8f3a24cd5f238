/*
 * Fetches a remote list of key/value settings, keeps it through GlobalConfigModel and reads typed
 * values from it, falling back to caller defaults. requestConfig saves a successful response on a
 * pool thread and then posts the listener callback to the UI handler. After that, if enabled, it
 * starts the native crash handler. getConfigValue is the single lookup path behind getInt,
 * getString, getBoolean, getObject and getList. requestClearCache fetches one clear-cache value
 * and compares it with lastKeyValue, which is held in memory. Only when the value changes does it
 * write it into the stored list under "config.system.clearCache" and pass it to the callback.
 */
package com.galvivo.global;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galvivo.config.ConfigAppBase;
import com.galvivo.nativec.BaseNativeJNI;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.utils.utils.GsonHelper;

import java.util.List;

import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class GlobalConfig {
    private static GlobalConfig instance;

    /**
     * Creates the shared instance lazily on the first call and returns that same object on later
     * calls.
     */
    public static GlobalConfig getInstance() {
        if (instance == null) {
            synchronized (GlobalConfig.class) {
                if (instance == null) {
                    instance = new GlobalConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 启动crash crashHandler
     */
    final void startNativeCrashHandler() {
        // Gated by ConfigAppBase's crash flag; method04 runs on its own new thread so the caller,
        // here a pool thread, is not held up by it.
        if (ConfigAppBase.read().isCrashEnable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BaseNativeJNI.getInstance().method04();
                }
            }).start();
        }
    }

    private String getConfigListUrl() {
        return BaseConfig.apiHost + "/api/v2/config/getConfigList.do?brief=true";
    }

    /**
     * Tries a package-specific key first, then the plain key, then the default; for key "ad" in
     * package "com.x" it reads "ad_com.x", then "ad". An empty string counts as missing at each
     * step.
     */
    public String getConfigValue(String key, String defValue) {
        if (GlobalConfigModel.getInstance() == null) {
            return defValue;
        }
        String result = GlobalConfigModel.getInstance().getConfigValue(key + "_" + GlobalApp.getInstance().getPackageName());
        if (TextUtils.isEmpty(result)) {
            result = GlobalConfigModel.getInstance().getConfigValue(key);
        }
        if (!TextUtils.isEmpty(result)) {
            return result;
        } else {
            return defValue;
        }
    }

    /**
     * Fetches the config list for listener (the app, from the splash screen).
     */
    public void setConfigListener(IGlobalConfigListener listener) {
        requestConfig(listener);
    }

    /**
     * Unlike getConfigValue, this method holds no cached result of its own; every call issues a
     * new request and the response replaces the stored model.
     */
    public void requestConfig(final IGlobalConfigListener listener) {
        Log.d("GlobalConfig", "初始化云配置 .....");
        BaseApiService.getInstance().getGlobalConfig(getConfigListUrl()).compose(RxTransformer.ioToMain).subscribe(new OnHttpListener<GlobalConfigModel>() {
            @Override
            public void onSuccess(final GlobalConfigModel model) {
                Log.d("GlobalConfig", "on global config=" + (Looper.myLooper() == Looper.getMainLooper()));
                // A response whose code is not 200 or whose list is null is dropped, and in that
                // case the listener is never called.
                if (model != null && model.getCode() == 200 && model.getConfigList() != null) {
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // save persists the response and also makes it the shared
                            // GlobalConfigModel instance, so the listener posted next already
                            // reads the new values.
                            model.save();
                            UIHandlerUtils.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onResponse(model);
                                    }
                                }
                            });
                            startNativeCrashHandler();
                        }
                    });
                }
            }

            @Override
            public boolean onFailure(Throwable e) {
                return super.onFailure(e);
            }
        });
    }

    private String getClearCacheUrl() {
        return BaseConfig.apiHost + "/api/config/clearCacheConfig";
    }

    /**
     * Held only in memory, so the first clear-cache response after the process starts always
     * counts as a change.
     */
    private String lastKeyValue;

    /**
     * Replaces the value of the first entry with a matching name; with no match the list is saved
     * unchanged. Any exception, such as an entry with a null name, stops the scan and skips the
     * save without a trace.
     */
    private void updateLocalCacheConfig(String keyName, String clearCacheLastTime) {
        try {
            List<GlobalConfigModel.ConfigListBean> configListBeans = GlobalConfigModel.getInstance().getConfigList();
            if (configListBeans != null) {
                for (GlobalConfigModel.ConfigListBean item : configListBeans) {
                    if (item.getKeyName().equals(keyName)) {
                        item.setKeyValue(clearCacheLastTime);
                        break;
                    }
                }
            }
            GlobalConfigModel.getInstance().setConfigList(configListBeans);
            GlobalConfigModel.getInstance().save();
            Log.d("GlobalConfig", "updateClearCacheConfig ... ");
        } catch (Exception e) {
        }
    }

    public void requestClearCache(final Function1<String, Integer> callback) {
        Log.d("GlobalConfig", "requestCacheConfig .....");
        BaseApiService.getInstance().getResponseBody(getClearCacheUrl()).compose(RxTransformer.ioToMain).subscribe(new OnHttpListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    String json = result.string();
                    Log.d("GlobalConfig", "requestCacheConfig=" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // Expects a body shaped like {"code":200,"data":{"keyValue":...}}; a missing
                    // field throws a JSONException, which is printed and ends the call without
                    // invoking the callback.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        String keyValue = dataJsonObject.getString("keyValue");
                        // The callback runs only when the value differs from the last one seen; a
                        // repeat value is logged and otherwise ignored.
                        if (lastKeyValue == null || !lastKeyValue.equals(keyValue)) {
                            lastKeyValue = keyValue;
                            updateLocalCacheConfig("config.system.clearCache", keyValue);
                            if (callback != null){
                                callback.invoke(keyValue);
                            }
                        } else {
                            Log.d("GlobalConfig", "config 和上次相同，无需更新");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onFailure(Throwable e) {
                return super.onFailure(e);
            }
        });
    }

    /**
     * The default is passed down as text, so a missing key parses back to defValue; a stored "12"
     * gives 12, and "abc" fails to parse and also gives defValue.
     */
    public int getInt(String key, int defValue) {
        if (GlobalConfigModel.getInstance() == null) {
            return defValue;
        }
        String result = getConfigValue(key, String.valueOf(defValue));
        try {
            return Integer.parseInt(result);
        } catch (Exception e) {
            return defValue;
        }
    }

    public String getString(String key, String defValue) {
        return getConfigValue(key, defValue);
    }

    /**
     * Decodes the stored JSON text with Gson; a missing or empty value, or a parse error, yields
     * defValue.
     */
    public <T> T getObject(String key, Class<T> clazz, T defValue) {
        try {
            String result = getConfigValue(key, null);
            if (TextUtils.isEmpty(result)) {
                return defValue;
            }
            return GsonHelper.getInstance().fromJson(result, clazz);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return defValue;
    }

    /**
     * Same as getObject, except that the value is decoded as a JSON array of clazz elements.
     */
    public <T> List<T> getList(String key, Class<T> clazz, List<T> defValue) {
        try {
            String result = getConfigValue(key, null);
            if (TextUtils.isEmpty(result)) {
                return defValue;
            }
            return GsonHelper.getInstance().fromJsonList(result, clazz);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return defValue;
    }

    /**
     * Boolean.parseBoolean does not throw; any stored text other than "true", in any case, gives
     * false, so a stored "yes" returns false even when defValue is true.
     */
    public boolean getBoolean(String key, boolean defValue) {
        if (GlobalConfigModel.getInstance() == null) {
            return defValue;
        }
        String result = getConfigValue(key, String.valueOf(defValue));
        try {
            return Boolean.parseBoolean(result);
        } catch (Exception e) {
            return defValue;
        }
    }
}
