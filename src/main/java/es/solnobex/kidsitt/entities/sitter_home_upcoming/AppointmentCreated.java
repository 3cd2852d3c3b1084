package es.solnobex.kidsitt.entities.sitter_home_upcoming;

/**
 * The appointment the backend made from an AppointmentPatch.
 */
public class AppointmentCreated {

    /**
     * Only the new appointment's id is kept from the reply.
     */
    private int id;

    public int getId() {
        return id;
    }
}
