/*
 * Stand-in for Stripe's PaymentSheetResultCallback (billing, not served here).
 */
package com.stripe.android.paymentsheet;

public interface PaymentSheetResultCallback {
    void onPaymentSheetResult(PaymentSheetResult paymentSheetResult);
}
