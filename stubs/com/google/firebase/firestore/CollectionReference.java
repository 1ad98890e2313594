/*
 * Stand-in for Cloud Firestore's CollectionReference (not served here).
 */
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore _firestore;
    private final String _path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        _firestore = firestore;
        _path = path;
    }

    /**
     * No path check here, unlike Firestore, which rejects invalid document paths.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(_firestore, _path + "/" + documentPath);
    }
}
