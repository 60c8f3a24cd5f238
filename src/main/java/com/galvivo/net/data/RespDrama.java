/*
 * Two-level wrapper whose data holds a list of DramaBean; either level is null when the JSON lacks
 * it.
 */
package com.galvivo.net.data;

import java.util.List;

public class RespDrama {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<DramaBean> list;

        public List<DramaBean> getList() {
            return list;
        }
    }
}
