package es.solnobex.kidsitt.entities;

/**
 * A discount code (/payments/codes/{code}/).
 */
public class DiscountCode {

    /**
     * A whole percentage, e.g. 20 means 20% off.
     */
    private int percentage;

    public int getPercentage() {
        return percentage;
    }
}
