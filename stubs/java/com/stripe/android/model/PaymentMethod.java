// Stand-in for the class of the same name in Stripe's Android SDK (com.stripe.android.model). Billing
// can't be had here (no Stripe account or network), so this is our own plain code with only the
// members that the app calls. It answers unpaid: a payment session is never ready to charge unless
// a test sets a payment method with PaymentSession.setPaymentMethod.
package com.stripe.android.model;

/**
 * A payment method (card) known by its id, which the app sends to its backend as the source.
 */
public class PaymentMethod {

    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }
}
