/*
 * Stand-in for Cloud Firestore's FieldValue (not served here): an increment that an update adds
 * to the stored whole number (a missing field counts as 0).
 */
package com.google.firebase.firestore;

public final class FieldValue {
    final long _increment;

    private FieldValue(long increment) {
        _increment = increment;
    }

    /**
     * Only long increments exist; there is no delete or serverTimestamp.
     */
    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }
}
