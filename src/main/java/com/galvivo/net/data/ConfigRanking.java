package com.galvivo.net.data;

/**
 * One ranking tab (api/ex/v3/ranking/rankList).
 */
public class ConfigRanking {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
