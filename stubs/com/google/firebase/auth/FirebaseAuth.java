/*
 * Stand-in for Firebase Authentication (not served here): email and password accounts kept in
 * memory per app. Signing in to an unknown account fails; creating one that exists fails; both
 * answer later on the main looper, as the real service does.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.StubBackend;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> _instances = new WeakHashMap<>();

    private final Map<String, String> _passwords = new HashMap<>();
    private final Map<String, FirebaseUser> _users = new HashMap<>();
    private volatile FirebaseUser _currentUser;

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        return _instances.computeIfAbsent(app, key -> new FirebaseAuth());
    }

    public FirebaseUser getCurrentUser() {
        return _currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return StubBackend.later(() -> {
            if (!_users.containsKey(email) || !_passwords.get(email).equals(password)) {
                throw new Exception("There is no user record corresponding to this identifier, or the password is invalid.");
            }
            return signedIn(_users.get(email));
        });
    }

    /**
     * Makes no email format or six-character password check, both of which Firebase makes.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return StubBackend.later(() -> {
            if (_users.containsKey(email)) {
                throw new Exception("The email address is already in use by another account.");
            }
            FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28));
            _passwords.put(email, password);
            _users.put(email, user);
            return signedIn(user);
        });
    }

    private AuthResult signedIn(FirebaseUser user) {
        _currentUser = user;
        return new AuthResult() { };
    }
}
