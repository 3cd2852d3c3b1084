// Stand-in for the class of the same name in Stripe's Android SDK (com.stripe.android). Billing
// can't be had here (no Stripe account or network), so this is our own plain code with only the
// members that the app calls. It answers unpaid: a payment session is never ready to charge unless
// a test sets a payment method with PaymentSession.setPaymentMethod.
package com.stripe.android;

import android.content.Context;

/**
 * The customer that payment sessions work for: keeps the key provider that
 * initCustomerSession was given.
 */
public class CustomerSession {

    /** API version that the session asks its keys for. */
    static final String API_VERSION = "2017-05-25";

    private static CustomerSession instance;

    private final EphemeralKeyProvider keyProvider;

    private CustomerSession(EphemeralKeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    /**
     * Starts the customer session; a later call replaces the earlier one.
     */
    public static void initCustomerSession(Context context, EphemeralKeyProvider keyProvider) {
        instance = new CustomerSession(keyProvider);
    }

    static CustomerSession getInstance() {
        if (instance == null) {
            throw new IllegalStateException("initCustomerSession must be called first");
        }
        return instance;
    }

    /**
     * Asks the provider for a fresh ephemeral key.
     */
    void retrieveKey(EphemeralKeyUpdateListener listener) {
        // Asks on every call, unlike Stripe, which caches the key until near its expiry.
        keyProvider.createEphemeralKey(API_VERSION, listener);
    }
}
