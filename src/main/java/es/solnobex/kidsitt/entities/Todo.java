package es.solnobex.kidsitt.entities;

import java.io.Serializable;

/**
 * A task a parent can ask the sitter for (/todos/).
 */
public class Todo implements Serializable {

    private int id;
    private String description;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
