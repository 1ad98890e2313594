/*
 * Stand-in for Cloud Functions' FirebaseFunctionsException (not served here).
 */
package com.google.firebase.functions;

public class FirebaseFunctionsException extends Exception {
    /**
     * Holds no code or details, unlike the Firebase class.
     */
    public FirebaseFunctionsException(String message) {
        super(message);
    }
}
