/*
 * Stand-in for Cloud Functions' HttpsCallableResult (not served here).
 */
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object _data;

    HttpsCallableResult(Object data) {
        _data = data;
    }

    public Object getData() {
        return _data;
    }
}
