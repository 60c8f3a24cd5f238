/*
 * Extends ArrayList<CateBean> directly, so a JSON array of category objects maps onto it without a
 * wrapper. Each CateBean has a public id and name plus private display flags read through
 * accessors without a get prefix, and a flag missing from the JSON stays false.
 */
package com.galvivo.net.data;

import java.util.ArrayList;

/**
 * The home category list (api/ex/v3/security/tag/list), cached under "config.cate.tags".
 */
public class ConfigCateList extends ArrayList<ConfigCateList.CateBean> {

    public static class CateBean {
        public int id;
        public String name;
        private boolean enable;
        private boolean showDirector;
        private boolean showStar;
        private boolean showVersion;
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
