package es.solnobex.kidsitt.entities;

/**
 * A subscription plan; months 9999 is a special request plan.
 */
public class SubscriptionPlan {

    private int id;
    /**
     * 9999 marks the special request plan, not a real duration in months.
     */
    private int months;
    private float price;
    /**
     * Price the server gave, kept by the screen before a discount changes price.
     */
    private float defaultPrice;

    public int getId() {
        return id;
    }

    public int getMonths() {
        return months;
    }

    public float getPrice() {
        return price;
    }

    /**
     * This overwrites the server price, so keep it first with setDefaultPrice. For example, 50 at
     * 20% off becomes 40.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public float getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(float defaultPrice) {
        this.defaultPrice = defaultPrice;
    }
}
