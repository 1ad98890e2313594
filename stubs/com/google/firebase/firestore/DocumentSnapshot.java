/*
 * Stand-in for Cloud Firestore's DocumentSnapshot (not served here): one document as it was read.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> _data;

    DocumentSnapshot(Map<String, Object> data) {
        _data = data;
    }

    public boolean exists() {
        return _data != null;
    }

    /** The fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return _data;
    }
}
