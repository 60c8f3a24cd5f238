/*
 * Records in MMKVTools, under the key "drama_shared##" plus the drama id, that a drama was shared;
 * the stored value 1 means shared, and no method clears it.
 */
package com.galvivo.utils;

import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.global.MMKVTools;

/**
 * The dramas unlocked by a share, so their trial limit does not stop them again.
 */
public class ShareHelper {

    public static boolean isShared(DramaBean drama) {
        return MMKVTools.getInstance().getInt("drama_shared##" + drama.getId(), 0) == 1;
    }

    public static void markShared(DramaBean drama) {
        MMKVTools.getInstance().putInt("drama_shared##" + drama.getId(), 1);
    }
}
