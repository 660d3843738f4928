// Stand-in for the Firebase Realtime Database (a Google server, not reachable here): an in-memory
// tree of the default app, empty until a reference's setValue fills it.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final FirebaseApp app;
    final Map<String, Object> root = new LinkedHashMap<>();
    final List<DatabaseReference> listening = new ArrayList<>();

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
