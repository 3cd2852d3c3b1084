// Stand-in for the class of the same name in Stripe's Android SDK (com.stripe.android). Billing
// can't be had here (no Stripe account or network), so this is our own plain code with only the
// members that the app calls. It answers unpaid: a payment session is never ready to charge unless
// a test sets a payment method with PaymentSession.setPaymentMethod.
package com.stripe.android;

import android.content.Context;

/**
 * Holds the publishable key that the app configures before paying.
 */
public class PaymentConfiguration {

    private static String publishableKey;

    /**
     * The context is ignored, and no member reads the key back.
     */
    public static void init(Context context, String publishableKey) {
        PaymentConfiguration.publishableKey = publishableKey;
    }
}
