package es.solnobex.kidsitt.entities;

import java.io.Serializable;

/**
 * Filters of the sitter search (null leaves a filter out); languages is a language id.
 * Serializable so that the filter screen can get and give it back in Intent extras.
 */
public class Search implements Serializable {

    /**
     * Ages and wages are kept as text and passed straight to getSittersSearchFiltered. A null
     * leaves that bound out, so a range may be open on either side.
     */
    private String fromAge;
    private String toAge;
    private String fromWage;
    private String toWage;
    private String languages;

    public String getFromAge() {
        return fromAge;
    }

    public void setFromAge(String fromAge) {
        this.fromAge = fromAge;
    }

    public String getToAge() {
        return toAge;
    }

    public void setToAge(String toAge) {
        this.toAge = toAge;
    }

    public String getFromWage() {
        return fromWage;
    }

    public void setFromWage(String fromWage) {
        this.fromWage = fromWage;
    }

    public String getToWage() {
        return toWage;
    }

    public void setToWage(String toWage) {
        this.toWage = toWage;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }
}
