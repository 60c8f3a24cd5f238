// Stand-in for the ad mediation SDK (com.slashcoder.admediation): an ad unit or app id.
package com.slashcoder.admediation.util;

public class AdInfo {
    private final String id;

    AdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
