package es.solnobex.kidsitt.entities;

/**
 * App configuration (/users/config/).
 */
public class ConfigEntity {

    /**
     * Booking fee.
     */
    private float fee;

    /**
     * 0 when the server omits fee, because the float keeps its default.
     */
    public float getFee() {
        return fee;
    }
}
