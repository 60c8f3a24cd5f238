/*
 * Read-only id and name pair with no setters.
 */
package com.galvivo.net.data;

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
