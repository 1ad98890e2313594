/*
 * Stand-in for Cloud Functions' HttpsCallableReference (not served here). The only function of
 * this backend is stripePaymentPost, the payment server: for a whole, positive amount "amt" it
 * makes a customer, an ephemeral key and a payment intent and answers
 * {status: 200, responseJson: {customer, ephemeralKey, paymentIntent, publishableKey}};
 * for any other amount it answers {status: 400, message}. Another name fails with NOT_FOUND.
 */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubBackend;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HttpsCallableReference {
    private static final String PUBLISHABLE_KEY = "pk_test_local";

    private final String _name;

    HttpsCallableReference(String name) {
        _name = name;
    }

    /**
     * The data reaches the function as passed, not sent as JSON as in Firebase; anything but a Map
     * fails the task.
     */
    public Task<HttpsCallableResult> call(Object data) {
        return StubBackend.later(() -> {
            if (!"stripePaymentPost".equals(_name)) {
                throw new FirebaseFunctionsException("NOT_FOUND: " + _name);
            }
            return new HttpsCallableResult(stripePaymentPost((Map<String, Object>) data));
        });
    }

    private static HashMap<String, Object> stripePaymentPost(Map<String, Object> data) throws Exception {
        HashMap<String, Object> body = new HashMap<>();
        String amount = String.valueOf(data.get("amt"));
        if (!amount.matches("[1-9][0-9]*")) {
            body.put("status", 400);
            body.put("message", "Invalid amount: " + amount);
            return body;
        }
        JSONObject response = new JSONObject();
        response.put("customer", "cus_" + newId());
        response.put("ephemeralKey", "ek_test_" + newId());
        response.put("paymentIntent", "pi_" + newId() + "_secret_" + newId());
        response.put("publishableKey", PUBLISHABLE_KEY);
        body.put("status", 200);
        body.put("responseJson", response.toString());
        return body;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }
}
