package com.galvivo.utils;

import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.global.MMKVTools;

/**
 * Remembers the dramas unlocked by a share, so their trial limit does not stop them again.
 */
public class ShareHelper {
    private static final String KEY = "drama_shared##";

    public static boolean isShared(DramaBean drama) {
        return drama != null && MMKVTools.getInstance().getInt(KEY + drama.getId(), 0) == 1;
    }

    public static void markShared(DramaBean drama) {
        if (drama == null) return;
        MMKVTools.getInstance().putInt(KEY + drama.getId(), 1);
    }
}
