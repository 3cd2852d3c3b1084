package es.solnobex.kidsitt.entities;

import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;

import es.solnobex.kidsitt.api.DataManager;

/**
 * Gets the customer's Stripe ephemeral key from the backend (/payments/key/).
 */
public class StripeClient implements EphemeralKeyProvider {

    /**
     * Told the raw key response each time one arrives.
     */
    public interface ProgressListener {
        void onStringResponse(String response);
    }

    private final ProgressListener progressListener;

    public StripeClient(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * A null answer (failed request) goes to the listener as a failure with code -1.
     */
    @Override
    public void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener) {
        StripeKey stripeKey = new StripeKey();
        stripeKey.setApi_version(apiVersion);
        // DataWebService passes only the body, so a refused request and a network failure both
        // arrive here as null.
        DataManager.getDataSource().stripeKey(stripeKey, response -> {
            if (response != null) {
                keyUpdateListener.onKeyUpdate(response);
                progressListener.onStringResponse(response);
            } else {
                // -1 stands in for the HTTP code, since no status reaches this point.
                keyUpdateListener.onKeyUpdateFailure(-1, "No ephemeral key");
            }
        });
    }
}
