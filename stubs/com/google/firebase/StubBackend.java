/*
 * Part of the stand-in for Firebase (not served here): every call of the stand-in backend is
 * done on the main looper a little later, as an answer from the real backend arrives.
 */
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

public final class StubBackend {
    /** One round trip to the backend. */
    public static final long LATENCY_MILLIS = 100;

    private StubBackend() { }

    /** Runs the work after one round trip on the main looper; the task holds its result or its exception. */
    public static <T> Task<T> later(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        }, LATENCY_MILLIS);
        return source.getTask();
    }
}
