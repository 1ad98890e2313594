package org.prirovio.aavideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Test helper: lets app time pass, and reads and writes the stand-in backend as the app's own calls do. */
final class Backend {
    private Backend() { }

    /**
     * Advances the main looper's fake clock, running every task and timer that falls due in that
     * span.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The app's backend; made as the app makes it when the test changes the backend before the app starts. */
    static FirebaseApp app(Context context) {
        List<FirebaseApp> apps = FirebaseApp.getApps(context);
        // Reuses the app's FirebaseApp when one exists. Otherwise it makes one named "myself" with
        // empty options, so that a test can write init data before any activity starts.
        return apps.isEmpty() ? FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().build(), "myself") : apps.get(0);
    }

    static String uid(Context context) {
        // Throws a NullPointerException if no user has signed in yet.
        return FirebaseAuth.getInstance(app(context)).getCurrentUser().getUid();
    }

    static DocumentReference document(Context context, String collection, String document) {
        return FirebaseFirestore.getInstance(app(context)).collection(collection).document(document);
    }

    static Map<String, Object> read(Context context, String collection, String document) {
        Task<com.google.firebase.firestore.DocumentSnapshot> task = document(context, collection, document).get();
        // The task completes only as the looper runs, and getResult throws if it is not complete.
        idle(1);
        return task.getResult().getData();
    }

    static void write(Context context, String collection, String document, Map<String, Object> fields) {
        // update changes only the given fields and keeps the others.
        document(context, collection, document).update(fields);
        idle(1);
    }
}
