package org.prirovio.aavideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.Map;

/** Test helper: lets app time pass, and reads and writes the stand-in backend as the app's own calls do. */
final class Backend {
    private Backend() { }

    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String uid(Context context) {
        return FirebaseAuth.getInstance(FirebaseApp.getApps(context).get(0)).getCurrentUser().getUid();
    }

    static DocumentReference document(Context context, String collection, String document) {
        return FirebaseFirestore.getInstance(FirebaseApp.getApps(context).get(0)).collection(collection).document(document);
    }

    static Map<String, Object> read(Context context, String collection, String document) {
        Task<com.google.firebase.firestore.DocumentSnapshot> task = document(context, collection, document).get();
        idle(1);
        return task.getResult().getData();
    }

    static void write(Context context, String collection, String document, Map<String, Object> fields) {
        document(context, collection, document).update(fields);
        idle(1);
    }
}
