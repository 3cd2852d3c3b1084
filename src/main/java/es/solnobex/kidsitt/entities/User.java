package es.solnobex.kidsitt.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A user of the backend (/users/me, register, sitter lists): type 1 is a parent, 0 a sitter.
 * Serializable so that screens can pass it in Intent extras.
 */
public class User implements Serializable {

    private int id;
    /**
     * A new User has type 0 (sitter), so a parent registration must set it to 1.
     */
    private int type;
    private String email;
    private String username;
    /**
     * Sent on register.
     */
    private String password;
    private String phone;
    private String first_name;
    private String last_name;
    /**
     * Coordinates as "lat,lng".
     */
    private String address;
    /**
     * Readable form of the address.
     */
    private String address_text;
    private String description;
    /**
     * Picture URL.
     */
    private String image;
    /**
     * Sitter price per hour.
     */
    private int price;
    /**
     * Birth year; the screens show the current year minus it.
     */
    private int age;
    /**
     * Average rate, 0 (bad) to 2 (good).
     */
    private float rate;
    /**
     * How many rates the average is made of.
     */
    private int rate_number;
    /**
     * Whether the sitter is one of the current parent's favourites.
     */
    private boolean favorited;
    private boolean notifications;
    /**
     * Pet codes such as "CAT" or "DOG".
     */
    private List<String> pets;
    /**
     * Gson leaves missing lists null. Child and ExperienceOrLanguage must stay Serializable, or
     * passing a User in an Intent fails.
     */
    private List<Child> children;
    /**
     * A sitter's experience entries.
     */
    private List<ExperienceOrLanguage> experiences;
    /**
     * A sitter's languages.
     */
    private List<ExperienceOrLanguage> languages;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_text() {
        return address_text;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getPrice() {
        return price;
    }

    public int getAge() {
        return age;
    }

    public float getRate() {
        return rate;
    }

    public int getRate_number() {
        return rate_number;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public List<String> getPets() {
        return pets;
    }

    public List<Child> getChildren() {
        return children;
    }

    public List<ExperienceOrLanguage> getExperiences() {
        return experiences;
    }

    public List<ExperienceOrLanguage> getLanguages() {
        return languages;
    }
}
