/*
 * Stand-in for Stripe's PaymentSheetResult (billing, not served here).
 */
package com.stripe.android.paymentsheet;

/**
 * Completed and Canceled here are plain classes made with new, unlike Stripe's, which are
 * singleton objects.
 */
public abstract class PaymentSheetResult {
    public static final class Completed extends PaymentSheetResult { }

    public static final class Canceled extends PaymentSheetResult { }

    public static final class Failed extends PaymentSheetResult {
        private final Throwable _error;

        public Failed(Throwable error) {
            _error = error;
        }

        public Throwable getError() {
            return _error;
        }
    }
}
