package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * One ranking tab (api/ex/v3/ranking/rankList).
 */
public class ConfigRanking {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
