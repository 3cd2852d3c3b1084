// Stand-in for the class of the same name in Stripe's Android SDK (com.stripe.android). Billing
// can't be had here (no Stripe account or network), so this is our own plain code with only the
// members that the app calls. It answers unpaid: a payment session is never ready to charge unless
// a test sets a payment method with PaymentSession.setPaymentMethod.
package com.stripe.android;

/**
 * Settings of a payment session, made with its Builder.
 */
public class PaymentSessionConfig {

    private PaymentSessionConfig() {
    }

    /**
     * This Builder sets nothing, unlike Stripe's, which has options.
     */
    public static class Builder {

        public PaymentSessionConfig build() {
            return new PaymentSessionConfig();
        }
    }
}
