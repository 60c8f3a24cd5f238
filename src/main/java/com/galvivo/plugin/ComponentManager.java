/*
 * Keeps one list of provider objects, created reflectively through their no-argument constructors;
 * getProvider returns the first one that implements the given interface, or null.
 */
package com.galvivo.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plugin registry: register creates a provider once when its class exists.
 */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();

    /**
     * A copy-on-write list lets getProvider iterate without the lock while register adds.
     */
    private final List<Object> providers = new CopyOnWriteArrayList<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads cannot both pass the name check and add duplicates. A class that
     * cannot be loaded or built is skipped, and getProvider then returns null for its interface.
     */
    public synchronized void register(String providerClassName) {
        for (Object provider : providers) {
            if (provider.getClass().getName().equals(providerClassName)) {
                return;
            }
        }
        try {
            providers.add(Class.forName(providerClassName).getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            // not in this build
        }
    }

    public <T> T getProvider(Class<T> iface) {
        for (Object provider : providers) {
            if (iface.isInstance(provider)) {
                return iface.cast(provider);
            }
        }
        return null;
    }
}
