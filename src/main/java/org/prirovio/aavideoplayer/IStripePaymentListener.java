/*
 * Callbacks for each stage of a Stripe payment: setup finished, success with a status map, failure
 * or cancel with the sheet result, or an error message. Every callback after setup also carries an
 * int purchase mode.
 */
package org.prirovio.aavideoplayer;

import com.stripe.android.paymentsheet.PaymentSheetResult;

import java.util.Map;

/**
 * CStripePaymentManagerの決済の各段階を受け取るリスナー
 */
public interface IStripePaymentListener {
    void onPaymentInitComplete(CStripePaymentManager cStripePaymentManager);
    void onPaymentSuccess(Map<String, Object> status, int purchase_maode);
    void onPaymentFailed(PaymentSheetResult result, int purchase_maode);
    void onPaymentCanceled(PaymentSheetResult result, int purchase_maode);
    void onPaymentError(String error, int purchase_maode);
}
