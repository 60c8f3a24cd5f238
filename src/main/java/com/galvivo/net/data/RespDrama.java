package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer of api/v3/drama/list: {"code": 200, "data": {"list": [...], "page": 1, "total": n}}.
 */
public class RespDrama {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("list")
        private List<DramaBean> list;
        @SerializedName("page")
        private int page;
        @SerializedName("total")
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
