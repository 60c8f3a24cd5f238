package com.galvivo.plugin;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plugin registry keyed by class name:
 */
public class ComponentManager {
    private static final String TAG = "ComponentManager";
    private static final ComponentManager INSTANCE = new ComponentManager();

    private final List<Object> providers = new CopyOnWriteArrayList<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String providerClassName) {
        for (Object provider : providers) {
            if (provider.getClass().getName().equals(providerClassName)) {
                return;
            }
        }
        try {
            Class<?> clazz = Class.forName(providerClassName);
            providers.add(clazz.getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "component not in this build: " + providerClassName);
        } catch (Exception e) {
            Log.e(TAG, "component not created: " + providerClassName, e);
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
