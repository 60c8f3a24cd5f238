/*
 * Holds the Gson-mapped config response, a code and a list of keyName/keyValue pairs, and also
 * serves as the persisted shared copy of it. getInstance loads the copy from preferences under
 * "GlobalConfigModelV2", or creates and saves an empty one. save writes to the same key and makes
 * the saved object the shared instance.
 */
package com.galvivo.global;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.utils.utils.PreferencesUtils;

import java.util.List;

public class GlobalConfigModel {
    private static GlobalConfigModel instance;
    @Expose
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    public List<ConfigListBean> configList;

    /**
     * Called with no stored copy, this returns a new model whose list is null, so lookups return
     * null until a response is saved.
     */
    public synchronized static GlobalConfigModel getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = PreferencesUtils.getObject(GlobalApp.context, "GlobalConfigModelV2", GlobalConfigModel.class, null);
        if (instance == null) {
            instance = new GlobalConfigModel();
            instance.save();
        }
        return instance;
    }

    /**
     * A linear scan where the first matching name wins, so later duplicates are ignored; a null
     * list or key returns null.
     */
    public String getConfigValue(String key) {
        if (configList == null || key == null) {
            return null;
        }
        for (int i = 0; i < configList.size(); i++) {
            if (key.equals(configList.get(i).keyName)) {
                return configList.get(i).keyValue;
            }
        }
        return null;
    }

    public List<ConfigListBean> getConfigList() {
        return configList;
    }

    /**
     * Saving a freshly parsed response replaces whatever instance callers held before, so later
     * getInstance calls see the new list.
     */
    public synchronized void save() {
        PreferencesUtils.putObject(GlobalApp.context, "GlobalConfigModelV2", this, null);
        instance = this;
        DLog.d(this);
    }

    @Override
    public String toString() {
        // Serializes only the list, not the code.
        return GsonHelper.getInstance().toJson(configList);
    }

    public void setConfigList(List<ConfigListBean> configList) {
        this.configList = configList;
    }

    public int getCode() {
        return code;
    }

    public static class ConfigListBean {

        @SerializedName("keyName")
        private String keyName;
        @SerializedName("keyValue")
        private String keyValue;

        public String getKeyName() {
            return keyName;
        }

        public String getKeyValue() {
            return keyValue;
        }

        public void setKeyValue(String keyValue) {
            this.keyValue = keyValue;
        }
    }
}
