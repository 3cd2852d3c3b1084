package es.solnobex.kidsitt.entities;

/**
 * A language a sitter can speak (/users/languages/).
 */
public class Language {

    /**
     * This id is the value Search.languages holds when filtering sitters.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
