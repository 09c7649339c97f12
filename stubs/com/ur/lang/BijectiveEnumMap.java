package com.ur.lang;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host program's two-way map from enum constants to values; put is refused after
 * seal, and a value may belong to one key only.
 */
public class BijectiveEnumMap<K extends Enum<K>, V> {

    private final Map<K, V> values;
    private final Map<V, K> keys = new HashMap<V, K>();
    private boolean sealed;

    public BijectiveEnumMap(Class<K> keyType) {
        values = new EnumMap<K, V>(keyType);
    }

    public BijectiveEnumMap<K, V> put(K key, V value) {
        if (sealed || values.containsKey(key) || keys.containsKey(value)) {
            throw new IllegalStateException("Cannot map " + key + " to " + value);
        }
        values.put(key, value);
        keys.put(value, key);
        return this;
    }

    public BijectiveEnumMap<K, V> seal() {
        sealed = true;
        return this;
    }

    public V getValue(K key) {
        return values.get(key);
    }

    public K getKey(V value) {
        return keys.get(value);
    }
}
