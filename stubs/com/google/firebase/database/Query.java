/*
 * Stand-in for Firebase Realtime Database (not served here): a read of the children under a path,
 * ordered by key or by a child's value, cut at endAt and to the last few, answered once on the
 * main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private String _orderByChild;
    private String _endAtKey;
    private int _limitToLast = -1;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public Query orderByChild(String child) {
        // Here the query itself changes and is returned, where Firebase returns a new Query and
        // leaves this one unchanged.
        _orderByChild = child;
        return this;
    }

    public Query orderByKey() {
        _orderByChild = null;
        return this;
    }

    public Query endAt(String key) {
        _endAtKey = key;
        return this;
    }

    public Query limitToLast(int limit) {
        _limitToLast = limit;
        return this;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(key(), select()));
            }
        });
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    Object value() {
        Object node = database.root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private Object select() {
        Object node = value();
        if (!(node instanceof Map)) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                if (_orderByChild != null) {
                    int order = compareValues(childValue(a), childValue(b));
                    if (order != 0) {
                        return order;
                    }
                }
                // Keys compare as plain text in this stub; Firebase puts keys that parse as 32-bit
                // integers first, in numeric order.
                return a.getKey().compareTo(b.getKey());
            }
        });
        if (_endAtKey != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                // The cut is always on the key here, while Firebase, after orderByChild, compares
                // endAt's value with each child's value.
                if (children.get(i).getKey().compareTo(_endAtKey) > 0) {
                    children.remove(i);
                }
            }
        }
        if (_limitToLast >= 0 && children.size() > _limitToLast) {
            children = children.subList(children.size() - _limitToLast, children.size());
        }
        Map<String, Object> selected = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            selected.put(child.getKey(), child.getValue());
        }
        return selected;
    }

    private Object childValue(Map.Entry<String, Object> entry) {
        return entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get(_orderByChild) : null;
    }

    /** Missing values first, then numbers, then text. */
    private static int compareValues(Object a, Object b) {
        int rankA = a == null ? 0 : a instanceof Number ? 1 : 2;
        int rankB = b == null ? 0 : b instanceof Number ? 1 : 2;
        if (rankA != rankB || rankA == 0) {
            return rankA - rankB;
        }
        if (rankA == 1) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }
}
