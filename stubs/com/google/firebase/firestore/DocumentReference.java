/*
 * Stand-in for Cloud Firestore's DocumentReference (not served here): reads and writes one
 * document of the in-memory store. Updating a missing document fails, as in Firestore; snapshot
 * listeners hear the current state and then each write.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubBackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore _firestore;
    private final String _path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        _firestore = firestore;
        _path = path;
    }

    public Task<DocumentSnapshot> get() {
        return StubBackend.later(this::snapshot);
    }

    public Task<Void> set(Object data) {
        return StubBackend.later(() -> {
            write((Map<String, Object>) FirebaseFirestore.toValue(data));
            return null;
        });
    }

    public Task<Void> update(Map<String, Object> data) {
        return StubBackend.later(() -> {
            Map<String, Object> stored = _firestore._documents.get(_path);
            if (stored == null) {
                throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + _path);
            }
            Map<String, Object> fields = (Map<String, Object>) FirebaseFirestore.toValue(stored);
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Object value = FirebaseFirestore.toValue(entry.getValue());
                if (value instanceof FieldValue) {
                    Object old = fields.get(entry.getKey());
                    // An old Double counts as 0 here, unlike Firestore, which adds the increment
                    // to any stored number.
                    value = (old instanceof Long ? (Long) old : 0L) + ((FieldValue) value)._increment;
                }
                // A dotted key stays one literal field here, unlike Firestore, which reads it as a
                // path into nested maps.
                fields.put(entry.getKey(), value);
            }
            write(fields);
            return null;
        });
    }

    public Task<Void> update(String field, Object value) {
        return update(Collections.singletonMap(field, value));
    }

    public void addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        _firestore._listeners.computeIfAbsent(_path, key -> new ArrayList<>()).add(listener);
        tell(listener);
    }

    private DocumentSnapshot snapshot() {
        Map<String, Object> stored = _firestore._documents.get(_path);
        return new DocumentSnapshot(stored == null ? null : (Map<String, Object>) FirebaseFirestore.toValue(stored));
    }

    private void write(Map<String, Object> fields) {
        _firestore._documents.put(_path, fields);
        for (EventListener<DocumentSnapshot> listener : _firestore._listeners.getOrDefault(_path, new ArrayList<>())) {
            tell(listener);
        }
    }

    private void tell(EventListener<DocumentSnapshot> listener) {
        StubBackend.later(this::snapshot).addOnSuccessListener(snapshot -> listener.onEvent(snapshot, null));
    }
}
