/*
 * Stand-in for Firebase Realtime Database (not served here): a small in-memory tree, loaded once
 * from the JSON file that the system property firebase.data names
 * (stubs/data/firebase.json by default). Reads and transactions work on that tree.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Map;

public class FirebaseDatabase {

    static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private static FirebaseDatabase instance;

    final Map<String, Object> root;

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (Reader reader = new FileReader(System.getProperty("firebase.data", "stubs/data/firebase.json"))) {
                instance = new FirebaseDatabase(gson.fromJson(reader, Map.class));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** A deep copy of a value of the tree, so that what a caller changes stays out of it. */
    static Object copy(Object value) {
        return gson.fromJson(gson.toJson(value), Object.class);
    }
}
