// Stand-in for a Firebase Realtime Database query: a path, an optional child to order by and an
// optional value that child must equal.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private String orderBy;
    private Object equalTo;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    private Query copy(String orderBy, Object equalTo) {
        Query query = new Query(database, path);
        query.orderBy = orderBy;
        query.equalTo = equalTo;
        return query;
    }

    public Query orderByChild(String child) {
        return copy(child, equalTo);
    }

    public Query equalTo(String value) {
        return copy(orderBy, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    DataSnapshot snapshot() {
        synchronized (database) {
            return snapshot(path.isEmpty() ? null : path.get(path.size() - 1), database.get(path), this);
        }
    }

    /** Children lacking the ordered child come first, by key; then by value; ties by key. */
    private static DataSnapshot snapshot(String key, Object value, Query query) {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            // Children come in TreeMap string order, so "10" sorts before "9"; Firebase puts keys
            // that parse as 32-bit integers first, in numeric order.
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                Object orderValue = query == null || query.orderBy == null ? null : child(entry.getValue(), query.orderBy);
                if (query == null || query.equalTo == null || query.equalTo.equals(orderValue)) {
                    children.add(snapshot(entry.getKey(), entry.getValue(), null));
                }
            }
            if (query != null && query.orderBy != null) {
                children.sort((a, b) -> compare(child(a.value, query.orderBy), child(b.value, query.orderBy)));
            }
            Map<String, Object> kept = new LinkedHashMap<>();
            for (DataSnapshot child : children) {
                kept.put(child.key, child.value);
            }
            value = kept.isEmpty() ? null : kept;
        }
        return new DataSnapshot(key, value, children);
    }

    /**
     * Looks one level down only, so orderByChild("a/b") finds nothing; Firebase follows such a
     * path into nested children.
     */
    private static Object child(Object node, String name) {
        return node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    private static int compare(Object a, Object b) {
        int order = Integer.compare(rank(a), rank(b));
        if (order != 0 || rank(a) == 0 || rank(a) == 4) {
            return order;
        }
        return rank(a) == 2 ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
                : ((Comparable<Object>) a).compareTo(b);
    }
}
