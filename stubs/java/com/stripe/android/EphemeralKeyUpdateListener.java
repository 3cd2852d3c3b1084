// Stand-in for the class of the same name in Stripe's Android SDK (com.stripe.android). Billing
// can't be had here (no Stripe account or network), so this is our own plain code with only the
// members that the app calls. It answers unpaid: a payment session is never ready to charge unless
// a test sets a payment method with PaymentSession.setPaymentMethod.
package com.stripe.android;

/**
 * Receives the outcome of an EphemeralKeyProvider request.
 */
public interface EphemeralKeyUpdateListener {

    /**
     * The key arrived: the raw JSON that the backend gave.
     */
    void onKeyUpdate(String stripeResponseJson);

    /**
     * The key could not be had: the response code and a message.
     */
    void onKeyUpdateFailure(int responseCode, String message);
}
