/*
 * Stand-in for Firebase Realtime Database (not served here): a path in the in-memory tree. A
 * transaction runs on the main thread and writes its result back into the tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DatabaseReference(database, childPath);
    }

    public void runTransaction(final Transaction.Handler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MutableData data = new MutableData(FirebaseDatabase.copy(value()));
                Transaction.Result result = handler.doTransaction(data);
                write(FirebaseDatabase.copy(result.data.getValue()));
                handler.onComplete(null, true, new DataSnapshot(key(), value()));
            }
        });
    }

    private void write(Object value) {
        Map<String, Object> parent = database.root;
        for (String key : path.subList(0, path.size() - 1)) {
            parent = (Map<String, Object>) parent.get(key);
        }
        if (value == null) {
            parent.remove(key());
        } else {
            parent.put(key(), value);
        }
    }
}
