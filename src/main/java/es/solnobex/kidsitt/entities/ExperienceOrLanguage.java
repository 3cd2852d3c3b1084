package es.solnobex.kidsitt.entities;

import java.io.Serializable;

/**
 * One entry of a sitter's experience or languages.
 */
public class ExperienceOrLanguage implements Serializable {

    /**
     * Serializable because User holds lists of these and is passed in Intent extras.
     */
    private String description;

    public String getDescription() {
        return description;
    }
}
