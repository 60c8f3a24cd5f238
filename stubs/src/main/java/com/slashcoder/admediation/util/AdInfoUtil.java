// Stand-in for the ad mediation SDK (com.slashcoder.admediation): wraps an id as AdInfo.
package com.slashcoder.admediation.util;

public class AdInfoUtil {
    public static AdInfo a(String id) {
        return new AdInfo(id);
    }
}
