/*
 * Stand-in for Firebase Authentication's FirebaseUser (not served here): a signed-in account.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubBackend;

public class FirebaseUser {
    private final String _uid;

    FirebaseUser(String uid) {
        _uid = uid;
    }

    public String getUid() {
        return _uid;
    }

    /** Refreshes the account from the backend; the in-memory account is already current. */
    public Task<Void> reload() {
        return StubBackend.later(() -> null);
    }
}
