// Stand-in for the class of the same name in Stripe's Android SDK (com.stripe.android). Billing
// can't be had here (no Stripe account or network), so this is our own plain code with only the
// members that the app calls. It answers unpaid: a payment session is never ready to charge unless
// a test sets a payment method with PaymentSession.setPaymentMethod.
package com.stripe.android;

import com.stripe.android.model.PaymentMethod;

/**
 * What a payment session holds: the chosen payment method, if any.
 */
public class PaymentSessionData {

    private final PaymentMethod paymentMethod;

    PaymentSessionData(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Ready only with a payment method.
     */
    public boolean isPaymentReadyToCharge() {
        return paymentMethod != null;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }
}
