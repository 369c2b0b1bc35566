/*
 * Stand-in for Firebase Realtime Database (not served here): a value read from the tree, with its
 * key; children keep the order of the read.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String _key;
    private final Object _value;

    DataSnapshot(String key, Object value) {
        _key = key;
        _value = value;
    }

    public String getKey() {
        return _key;
    }

    public Object getValue() {
        return _value;
    }

    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.gson.fromJson(FirebaseDatabase.gson.toJsonTree(_value), valueType);
    }

    public DataSnapshot child(String key) {
        // A key with slashes is looked up as one literal key in this stub, whereas Firebase's
        // child takes a relative path such as a/b.
        return new DataSnapshot(key, _value instanceof Map ? ((Map<?, ?>) _value).get(key) : null);
    }

    public long getChildrenCount() {
        return _value instanceof Map ? ((Map<?, ?>) _value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (_value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) _value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
