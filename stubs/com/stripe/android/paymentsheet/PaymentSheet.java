/*
 * Stand-in for Stripe's PaymentSheet (billing, not served here). It takes no payment: each
 * presentation answers Canceled (unpaid) later on the main looper, unless a test's own call to
 * setNextResult chose the answer for the next presentation.
 */
package com.stripe.android.paymentsheet;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

public class PaymentSheet {
    private static volatile PaymentSheetResult _nextResult;

    private final PaymentSheetResultCallback _callback;

    /**
     * The activity is ignored, so unlike Stripe's sheet this one may be built at any point in the
     * activity's life.
     */
    public PaymentSheet(ComponentActivity activity, PaymentSheetResultCallback callback) {
        _callback = callback;
    }

    /** For tests only: the answer of the next presentation, after which it answers Canceled again. */
    public static void setNextResult(PaymentSheetResult result) {
        _nextResult = result;
    }

    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        PaymentSheetResult result = _nextResult != null ? _nextResult : new PaymentSheetResult.Canceled();
        _nextResult = null;
        new Handler(Looper.getMainLooper()).post(() -> _callback.onPaymentSheetResult(result));
    }

    /** The stand-in takes no payment, so the customer and the configuration are not read. */
    public static class CustomerConfiguration {
        public CustomerConfiguration(String id, String ephemeralKeySecret) { }
    }

    public static class Configuration {
        private Configuration() { }

        public static class Builder {
            public Builder(String merchantDisplayName) { }

            public Builder customer(CustomerConfiguration customer) {
                return this;
            }

            public Builder allowsDelayedPaymentMethods(boolean allowsDelayedPaymentMethods) {
                return this;
            }

            public Configuration build() {
                return new Configuration();
            }
        }
    }
}
