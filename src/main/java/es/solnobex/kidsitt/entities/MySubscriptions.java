package es.solnobex.kidsitt.entities;

/**
 * One of the current user's subscriptions.
 */
public class MySubscriptions {

    /**
     * Gson maps JSON keys to field names, so renaming a field breaks parsing.
     */
    private boolean is_active;
    private String expires;

    public boolean isIs_active() {
        return is_active;
    }

    public String getExpires() {
        return expires;
    }
}
