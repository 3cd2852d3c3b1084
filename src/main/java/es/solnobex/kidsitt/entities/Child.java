/*
 * Holds one child as sent to and returned by the children endpoints. A screen fills it through
 * setters; DataWebService.addChild sends it whole, while editChild sends its id and the five
 * editable fields.
 */
package es.solnobex.kidsitt.entities;

import java.io.Serializable;

/**
 * A parent's child (/users/childs/). Serializable so that screens can pass it in Intent extras.
 */
public class Child implements Serializable {

    /**
     * No setter: a Child built in the app keeps id 0 until one comes from the server, and
     * editChild sends getId().
     */
    private int id;
    private String name;
    /**
     * 0 boy, 1 girl.
     */
    private int gender;
    /**
     * Birth year.
     */
    private int birth;
    private String allergies;
    private String medical_issues;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getBirth() {
        return birth;
    }

    public void setBirth(int birth) {
        this.birth = birth;
    }

    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public String getMedical_issues() {
        return medical_issues;
    }

    public void setMedical_issues(String medical_issues) {
        this.medical_issues = medical_issues;
    }
}
