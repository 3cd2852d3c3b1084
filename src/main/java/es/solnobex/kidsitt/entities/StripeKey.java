package es.solnobex.kidsitt.entities;

/**
 * Body of the Stripe requests: the API version for a key, or the card source and discount code
 * to subscribe with.
 */
public class StripeKey {

    /**
     * Only the fields for one request are set, and the rest stay null.
     */
    private String api_version;
    private String source;
    private String discount_code;

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDiscount_code(String discount_code) {
        this.discount_code = discount_code;
    }
}
