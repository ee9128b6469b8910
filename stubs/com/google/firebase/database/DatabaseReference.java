// Stand-in for a Firebase Realtime Database reference: a '/'-separated path in the stand-in's tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    static List<String> split(List<String> path, String names) {
        // Keys holding . # $ [ or ] pass here, unlike Firebase, which throws.
        for (String name : names.split("/")) {
            if (!name.isEmpty()) {
                path.add(name);
            }
        }
        return path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, split(new ArrayList<>(path), name));
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores a String, number, Boolean, Map or model object here; null removes the node. */
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            database.set(path, value);
        }
        // Already complete; Firebase completes it on server acknowledgment.
        return Tasks.forResult(null);
    }
}
