package es.solnobex.kidsitt.entities;

/**
 * Body of the book and rate requests: the sitter booked, or the rate (0 to 2) given.
 */
public class BookOrRate {

    private Integer sitter;
    /**
     * The rate as text, "0" to "2". A field left unset stays null.
     */
    private String rate;

    public void setSitter(Integer sitter) {
        this.sitter = sitter;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
