// Stand-in for the class of the same name in Stripe's Android SDK (com.stripe.android). Billing
// can't be had here (no Stripe account or network), so this is our own plain code with only the
// members that the app calls. It answers unpaid: a payment session is never ready to charge unless
// a test sets a payment method with PaymentSession.setPaymentMethod.
package com.stripe.android;

import android.app.Activity;
import android.content.Intent;

import com.stripe.android.model.PaymentMethod;

/**
 * One payment attempt. init asks the customer session for a key and then tells the listener,
 * on the main thread, the session data: ready to charge only if a payment method was set.
 */
public class PaymentSession {

    /**
     * Told of the session's progress, always on the main thread.
     */
    public interface PaymentSessionListener {
        void onCommunicatingStateChanged(boolean isCommunicating);

        void onError(int errorCode, String errorMessage);

        void onPaymentSessionDataChanged(PaymentSessionData data);
    }

    /** Payment method that sessions report; none unless set. */
    private static PaymentMethod paymentMethod;

    private final Activity activity;

    /**
     * The config is ignored, so every session behaves the same.
     */
    public PaymentSession(Activity activity, PaymentSessionConfig config) {
        this.activity = activity;
    }

    /**
     * Sets the payment method that the sessions report from then on (as if the customer had
     * chosen a card); null clears it, so sessions answer unpaid again. Test hook: nothing in the
     * app calls it.
     */
    public static void setPaymentMethod(PaymentMethod method) {
        paymentMethod = method;
    }

    /**
     * Gets the customer's key, then reports the session data; a key failure goes to onError.
     * Needs CustomerSession.initCustomerSession first.
     */
    public void init(PaymentSessionListener listener) {
        CustomerSession customerSession = CustomerSession.getInstance();
        listener.onCommunicatingStateChanged(true);
        customerSession.retrieveKey(new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(String stripeResponseJson) {
                // The key JSON is not parsed, as Stripe's customer session would. The payment
                // method is read here, before the post to the UI thread.
                PaymentSessionData data = new PaymentSessionData(paymentMethod);
                activity.runOnUiThread(() -> {
                    listener.onCommunicatingStateChanged(false);
                    listener.onPaymentSessionDataChanged(data);
                });
            }

            @Override
            public void onKeyUpdateFailure(int responseCode, String message) {
                activity.runOnUiThread(() -> {
                    listener.onCommunicatingStateChanged(false);
                    listener.onError(responseCode, message);
                });
            }
        });
    }

    /**
     * Would start the library's payment-method screen for a result; there is none here, so
     * nothing is chosen and no result comes.
     */
    public void presentPaymentMethodSelection() {
    }

    /**
     * Takes the host's activity result; true only for the payment-method screen's, which never
     * runs here.
     */
    public boolean handlePaymentData(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
