// Stand-in for the class of the same name in Stripe's Android SDK (com.stripe.android). Billing
// can't be had here (no Stripe account or network), so this is our own plain code with only the
// members that the app calls. It answers unpaid: a payment session is never ready to charge unless
// a test sets a payment method with PaymentSession.setPaymentMethod.
package com.stripe.android;

/**
 * Gets a customer's ephemeral key from the app's backend (entities.StripeClient implements it).
 */
public interface EphemeralKeyProvider {

    /**
     * Asks for a key for the given API version and hands the outcome to the listener.
     */
    void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener);
}
