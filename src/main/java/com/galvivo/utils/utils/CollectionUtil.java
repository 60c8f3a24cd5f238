/*
 * Null-tolerant list helpers: isEmpty treats null like an empty collection, find returns the first
 * item whose key from the KeyOf callback equals the wanted key, and forEach hands each item to an
 * Action in list order. A null list makes find return null and forEach do nothing.
 */
package com.galvivo.utils.utils;

import java.util.Collection;
import java.util.List;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T, K> T find(List<T> list, K key, KeyOf<T, K> keyOf) {
        if (list == null) {
            return null;
        }
        for (T item : list) {
            K itemKey = keyOf.keyOf(item);
            // A null item key matches only a null wanted key; otherwise equals on the item's key
            // decides, so the first of several duplicate keys wins.
            if (itemKey == null ? key == null : itemKey.equals(key)) {
                return item;
            }
        }
        return null;
    }

    public static <T> void forEach(List<T> list, Action<T> action) {
        if (list == null) {
            return;
        }
        for (T item : list) {
            action.run(item);
        }
    }

    public interface KeyOf<T, K> {
        K keyOf(T item);
    }

    public interface Action<T> {
        void run(T item);
    }
}
