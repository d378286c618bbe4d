package com.qd.smreader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.smreader.ApplicationInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small typed values kept by table and key. Each table is a preferences file; values read once
 * stay in memory until clear(). Registered listeners hear of every change.
 */
public final class CacheStore {
    private static final Map<String, Object> memory = new HashMap<String, Object>();
    private static final Map<String, PreferenceListener> listeners = new LinkedHashMap<String, PreferenceListener>();

    private CacheStore() {
    }

    private static SharedPreferences table(String table) {
        return ApplicationInit.appContext.getSharedPreferences(table, Context.MODE_PRIVATE);
    }

    private static String memoryKey(String table, String key) {
        return table + '\u0000' + key;
    }

    /** The value of table/key read as the given type, or the default when none is kept. */
    public static Object get(String table, String key, Object defaultValue, Class<?> type) {
        String mk = memoryKey(table, key);
        synchronized (memory) {
            if (memory.containsKey(mk)) {
                return memory.get(mk);
            }
        }
        SharedPreferences prefs = table(table);
        if (!prefs.contains(key)) {
            return convert(defaultValue, type);
        }
        Object value;
        if (type == boolean.class || type == Boolean.class) {
            value = prefs.getBoolean(key, false);
        } else if (type == int.class || type == Integer.class) {
            value = prefs.getInt(key, 0);
        } else if (type == long.class || type == Long.class) {
            value = prefs.getLong(key, 0L);
        } else if (type == float.class || type == Float.class) {
            value = prefs.getFloat(key, 0f);
        } else {
            value = prefs.getString(key, null);
        }
        synchronized (memory) {
            memory.put(mk, value);
        }
        return value;
    }

    public static Object getValue(String table, String key, Object defaultValue, Class<?> type) {
        return get(table, key, defaultValue, type);
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.FALSE;
        }
        return type == String.class || !(type.isPrimitive() || Number.class.isAssignableFrom(type)) ? null : convert(0, type);
    }

    /** A default given as another number type (for example Integer -1 for a long) is converted. */
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == long.class || type == Long.class) {
                return n.longValue();
            } else if (type == int.class || type == Integer.class) {
                return n.intValue();
            } else if (type == float.class || type == Float.class) {
                return n.floatValue();
            }
        }
        return value;
    }

    /** Keeps the value under table/key and tells the listeners. */
    public static void put(String table, String key, Object value, Class<?> type) {
        SharedPreferences prefs = table(table);
        boolean existed = prefs.contains(key);
        // a value never kept reads as its type's zero (false, 0), as get gives it with that default
        Object old = existed ? get(table, key, null, type) : zero(type);
        Object converted = convert(value, type);
        SharedPreferences.Editor editor = prefs.edit();
        if (converted == null) {
            editor.remove(key);
        } else if (type == boolean.class || type == Boolean.class) {
            editor.putBoolean(key, (Boolean) converted);
        } else if (type == int.class || type == Integer.class) {
            editor.putInt(key, (Integer) converted);
        } else if (type == long.class || type == Long.class) {
            editor.putLong(key, (Long) converted);
        } else if (type == float.class || type == Float.class) {
            editor.putFloat(key, (Float) converted);
        } else {
            editor.putString(key, String.valueOf(converted));
        }
        editor.apply();
        synchronized (memory) {
            if (converted == null) {
                memory.remove(memoryKey(table, key));
            } else {
                memory.put(memoryKey(table, key), converted);
            }
        }
        notifyListeners(table, key, old, converted, existed);
    }

    public static void putValue(String table, String key, Object value, Class<?> type) {
        put(table, key, value, type);
    }

    public static void save(String table, String key, Object value, Class<?> type) {
        put(table, key, value, type);
    }

    public static Map<String, ?> getAll(String table) {
        return table(table).getAll();
    }

    /** Removes every value of the table. */
    public static void clear(String table) {
        table(table).edit().clear().apply();
        String prefix = table + '\u0000';
        synchronized (memory) {
            List<String> keys = new ArrayList<String>(memory.keySet());
            for (String k : keys) {
                if (k.startsWith(prefix)) {
                    memory.remove(k);
                }
            }
        }
    }

    /** Drops the values held in memory and the listeners; what is kept stays. */
    public static void clear() {
        synchronized (memory) {
            memory.clear();
        }
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public static void addListener(String name, PreferenceListener listener) {
        synchronized (listeners) {
            listeners.put(name, listener);
        }
    }

    public static void register(String name, PreferenceListener listener) {
        addListener(name, listener);
    }

    private static void notifyListeners(String table, String key, Object old, Object value, boolean existed) {
        List<PreferenceListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<PreferenceListener>(listeners.values());
        }
        for (PreferenceListener listener : copy) {
            listener.onPreferenceChanged(table, key, old, value, existed);
        }
    }
}
