/*
 * Keeps loaded drama details in a process-wide map keyed by drama id; the accessors are
 * synchronized, so any thread may read or store.
 */
package com.galvivo.module.player;

import com.galvivo.net.data.DramaBean;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of loaded drama details, keyed by drama id.
 */
public class PlayerDetailManager {
    private static final PlayerDetailManager INSTANCE = new PlayerDetailManager();
    private final Map<Integer, DramaBean> dramas = new HashMap<>();

    public static PlayerDetailManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for an id that was never stored.
     */
    public synchronized DramaBean getDramaBean(int id) {
        return dramas.get(id);
    }

    /** With replace false an already cached drama is kept. */
    public synchronized void putDrama(int id, DramaBean bean, boolean replace) {
        // A key already mapped, even to null, counts as cached and is kept unless replace is true.
        if (replace || !dramas.containsKey(id)) {
            dramas.put(id, bean);
        }
    }
}
