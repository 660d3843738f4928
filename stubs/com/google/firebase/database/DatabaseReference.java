// Stand-in for a Firebase Realtime Database reference (a Google server, not reachable here):
// listeners get a snapshot of this path on the main looper at once and after each change under
// or above it; setValue writes the in-memory tree ("a/b" paths, Map values become children).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] keys;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    /**
     * The path is only split on "/", without the checks Firebase makes, which throw on characters
     * such as ".", "#" or "$".
     */
    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.keys = path.split("/");
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        if (!database.listening.contains(this)) {
            database.listening.add(this);
        }
        report(listener);
        return listener;
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Map<String, Object> node = database.root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], value);
        }
        for (DatabaseReference reference : new ArrayList<>(database.listening)) {
            if (reference.overlaps(keys)) {
                for (ValueEventListener listener : new ArrayList<>(reference.listeners)) {
                    reference.report(listener);
                }
            }
        }
        // The Task is already complete, unlike Firebase, whose Task completes only once the server
        // has accepted the write.
        return Tasks.forResult(null);
    }

    private boolean overlaps(String[] other) {
        for (int i = 0; i < Math.min(keys.length, other.length); i++) {
            if (!keys[i].equals(other[i])) {
                return false;
            }
        }
        return true;
    }

    private void report(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object value = database.root;
                for (String key : keys) {
                    value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
                }
                listener.onDataChange(new DataSnapshot(keys[keys.length - 1], value));
            }
        });
    }
}
