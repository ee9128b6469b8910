// Stand-in for the Firebase Realtime Database server: one JSON tree in memory, shared by every
// getInstance(), that starts from the stored data in database.json. Listeners hear about writes
// on the main thread, after the write has returned.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Object[]> listeners = new ArrayList<>();
    private long lastPushKey;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/database.json")) {
                instance.root.putAll((Map<String, Object>) fromJson(new JSONObject(new Scanner(in).useDelimiter("\\A").next())));
            } catch (Exception e) {
                throw new IllegalStateException("database.json can't be read", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(new ArrayList<>(), path));
    }

    synchronized String pushKey() {
        // Keys are '-' plus the millisecond time in 15 digits, bumped by one to keep increasing;
        // Firebase's push IDs are 20 characters, time then random.
        lastPushKey = Math.max(System.currentTimeMillis(), lastPushKey + 1);
        return String.format("-%015d", lastPushKey);
    }

    Object get(List<String> path) {
        Object node = root;
        for (String name : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        }
        return node instanceof Map && ((Map<?, ?>) node).isEmpty() ? null : node;
    }

    void set(List<String> path, Object value) {
        Map<String, Object> parent = root;
        for (String name : path.subList(0, path.size() - 1)) {
            Object child = parent.get(name);
            if (!(child instanceof Map)) {
                parent.put(name, child = new TreeMap<String, Object>());
            }
            parent = (Map<String, Object>) child;
        }
        Object tree = toTree(value);
        if (tree == null) {
            parent.remove(path.get(path.size() - 1));
        } else {
            parent.put(path.get(path.size() - 1), tree);
        }
        for (Object[] registered : new ArrayList<>(listeners)) {
            List<String> heard = ((Query) registered[0]).path;
            if (startsWith(heard, path) || startsWith(path, heard)) {
                deliver((Query) registered[0], (ValueEventListener) registered[1]);
            }
        }
    }

    void listen(Query query, ValueEventListener listener) {
        listeners.add(new Object[]{query, listener});
        deliver(query, listener);
    }

    void unlisten(ValueEventListener listener) {
        // Drops the listener from every query it was added to; Firebase removes it only from the
        // query that removeEventListener is called on.
        listeners.removeIf(registered -> registered[1] == listener);
    }

    void deliver(Query query, ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(query.snapshot()));
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    /** Stores a model object as its fields by name, numbers as Long or Double, and drops nulls. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return value instanceof Double || value instanceof Float
                    ? (Object) ((Number) value).doubleValue() : (Object) ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>();
        // Lists and arrays get no special case here, unlike Firebase, which stores them as
        // children keyed 0, 1, 2.
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putTree(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // Reads every non-static field declared on the class itself, private ones too, and
            // never getters; Firebase's mapper uses public getters and public fields.
            for (Field field : value.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    try {
                        putTree(map, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putTree(Map<String, Object> map, String key, Object value) {
        Object tree = toTree(value);
        if (tree != null) {
            map.put(key, tree);
        }
    }

    private static Object fromJson(Object json) throws Exception {
        if (!(json instanceof JSONObject)) {
            return toTree(json);
        }
        Map<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, fromJson(((JSONObject) json).get(key)));
        }
        return map;
    }
}
