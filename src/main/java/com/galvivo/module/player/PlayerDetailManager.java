package com.galvivo.module.player;

import com.galvivo.net.data.DramaBean;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of loaded drama details, keyed by drama id.
 */
public class PlayerDetailManager {
    private static PlayerDetailManager instance;
    private final Map<Integer, DramaBean> dramas = new HashMap<>();

    public static synchronized PlayerDetailManager getInstance() {
        if (instance == null) {
            instance = new PlayerDetailManager();
        }
        return instance;
    }

    /**
     * The cached drama, or null.
     */
    public synchronized DramaBean getDramaBean(int id) {
        return dramas.get(id);
    }

    /**
     * Caches bean; with replace false an already cached drama is kept.
     */
    public synchronized void putDrama(int id, DramaBean bean, boolean replace) {
        if (replace || !dramas.containsKey(id)) {
            dramas.put(id, bean);
        }
    }
}
