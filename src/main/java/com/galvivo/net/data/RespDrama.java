package com.galvivo.net.data;

import java.util.List;

public class RespDrama {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<DramaBean> list;
        private int page;
        private int total;

        public List<DramaBean> getList() {
            return list;
        }

        public int getPage() {
            return page;
        }

        public int getTotal() {
            return total;
        }
    }
}
