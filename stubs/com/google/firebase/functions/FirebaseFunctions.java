/*
 * Stand-in for Cloud Functions for Firebase (not served here): callables answered in this
 * process, later on the main looper, as the real backend's would be.
 */
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseFunctions {
    private static final Map<FirebaseApp, FirebaseFunctions> _instances = new WeakHashMap<>();

    public static synchronized FirebaseFunctions getInstance(FirebaseApp app) {
        return _instances.computeIfAbsent(app, key -> new FirebaseFunctions());
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
