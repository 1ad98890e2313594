/*
 * Stand-in for Stripe's PaymentConfiguration (billing, not served here). The stand-in payment
 * sheet takes no payment, so the publishable key is not kept.
 */
package com.stripe.android;

import android.content.Context;

public class PaymentConfiguration {
    public static void init(Context context, String publishableKey) {
    }
}
