package es.solnobex.kidsitt.entities.sitter_home_upcoming;

import es.solnobex.kidsitt.entities.Todo;
import es.solnobex.kidsitt.entities.User;

import java.io.Serializable;
import java.util.List;

/**
 * An appointment between a parent and the sitters asked. Serializable so that screens can pass it
 * in Intent extras.
 */
public class Appointment implements Serializable {

    /**
     * A payment made for an appointment: the service itself or the booking fee.
     */
    public static class Payment implements Serializable {

        /**
         * No setter, so the client never changes the amount; a Payment made with new keeps 0.
         */
        private float amount;
        /**
         * Card tail when paid by card; empty otherwise.
         */
        private String source;

        public float getAmount() {
            return amount;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * AppointmentSummary uses this as the path id when finishing or cancelling.
     */
    private int id;
    /**
     * yyyy-MM-dd
     */
    private String date;
    /**
     * HH:mm:ss
     */
    private String from_time;
    /**
     * HH:mm:ss
     */
    private String to_time;
    private User parent;
    /**
     * The sitter booked, null while none is.
     */
    private User sitter;
    /**
     * The current sitter's answer: 1 accepted.
     */
    private int my_status;
    private List<Todo> todos;
    /**
     * 0 to 2, or -1 when not rated yet.
     */
    private int rate;
    /**
     * Null on a new Appointment until setPayment; AppointmentSummary sets it only to carry the
     * card source when paying by card.
     */
    private Payment payment;
    private Payment book_payment;
    /**
     * Ids of the sitters asked, of those who accepted and of those who declined.
     */
    private List<Integer> sitters;
    private List<Integer> confirmed_sitters;
    private List<Integer> declined_sitters;

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getFrom_time() {
        return from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    /**
     * AppointmentSummary overwrites the end time from its picker as HH:mm:00. Keep the HH:mm:ss
     * shape, since substring(0, 5) and stringToTimeArray read it.
     */
    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public User getParent() {
        return parent;
    }

    public User getSitter() {
        return sitter;
    }

    public int getMy_status() {
        return my_status;
    }

    public List<Todo> getTodos() {
        return todos;
    }

    public int getRate() {
        return rate;
    }

    /**
     * Keep to 0 to 2, or -1 for not rated, as the field states.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public Payment getBook_payment() {
        return book_payment;
    }

    public List<Integer> getSitters() {
        return sitters;
    }

    public List<Integer> getConfirmed_sitters() {
        return confirmed_sitters;
    }

    public List<Integer> getDeclined_sitters() {
        return declined_sitters;
    }
}
