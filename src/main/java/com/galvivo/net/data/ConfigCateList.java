package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The home category list (api/ex/v3/security/tag/list), cached under "config.cate.tags".
 */
public class ConfigCateList extends ArrayList<ConfigCateList.CateBean> {

    public static class CateBean {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("enable")
        private boolean enable;
        @SerializedName("showDirector")
        private boolean showDirector;
        @SerializedName("showStar")
        private boolean showStar;
        @SerializedName("showVersion")
        private boolean showVersion;
        @SerializedName("showState")
        private boolean showState;

        public boolean enable() {
            return enable;
        }

        public boolean showDirector() {
            return showDirector;
        }

        public boolean showStar() {
            return showStar;
        }

        public boolean showVersion() {
            return showVersion;
        }

        public boolean showState() {
            return showState;
        }
    }
}
