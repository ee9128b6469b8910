// Stand-in for a Firebase Realtime Database snapshot: a node's key, its value and its children in
// query order.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    final String key;
    final Object value;
    private final List<DataSnapshot> children;

    DataSnapshot(String key, Object value, List<DataSnapshot> children) {
        this.key = key;
        this.value = value;
        this.children = children;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    /** A plain value as it is, or a model made with its no-argument constructor, its fields set by name. */
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) {
            return (T) value;
        }
        try {
            T model = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object fieldValue = ((Map<?, ?>) value).get(field.getName());
                if (!Modifier.isStatic(field.getModifiers()) && fieldValue != null) {
                    field.setAccessible(true);
                    // The stored value goes in unconverted, through no setter; Firebase converts
                    // numbers to the field's type and uses only setters or public fields.
                    field.set(model, fieldValue);
                }
            }
            return model;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Can't convert " + key + " to " + type.getSimpleName(), e);
        }
    }
}
