/*
 * Stand-in for Firebase's FirebaseApp (not served here): a named app that the Firestore, Auth
 * and Functions stand-ins keep their state on. Apps are listed per application, as a device runs
 * one application per process.
 */
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseApp {
    private static final Map<Context, List<FirebaseApp>> _apps = new WeakHashMap<>();

    private FirebaseApp() { }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        List<FirebaseApp> apps = _apps.get(context.getApplicationContext());
        return apps == null ? new ArrayList<>() : new ArrayList<>(apps);
    }

    /**
     * Name and options are ignored; a repeated name adds another app, where Firebase throws.
     */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        List<FirebaseApp> apps = _apps.computeIfAbsent(context.getApplicationContext(), key -> new ArrayList<>());
        FirebaseApp app = new FirebaseApp();
        apps.add(app);
        return app;
    }
}
