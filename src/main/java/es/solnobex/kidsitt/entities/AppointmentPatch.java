package es.solnobex.kidsitt.entities;

/**
 * Body of the create appointment request; sitters and todos are comma-separated ids.
 */
public class AppointmentPatch {

    private String sitters;
    /**
     * yyyy-MM-dd
     */
    private String date;
    /**
     * HH:mm
     */
    private String from_time;
    /**
     * HH:mm
     */
    private String to_time;
    private String todos;

    public void setSitters(String sitters) {
        this.sitters = sitters;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public void setTodos(String todos) {
        this.todos = todos;
    }
}
