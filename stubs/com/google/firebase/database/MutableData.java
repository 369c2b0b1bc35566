/*
 * Stand-in for Firebase Realtime Database (not served here): a copy of a node that a transaction
 * may change.
 */
package com.google.firebase.database;

public class MutableData {

    private Object _value;

    MutableData(Object value) {
        _value = value;
    }

    public Object getValue() {
        return _value;
    }

    public void setValue(Object value) {
        _value = value;
    }
}
