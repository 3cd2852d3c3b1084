/*
 * Gathers a user's editable profile fields, starting from a User, so that DataWebService.editMe
 * can pass each one as its own argument. A screen builds it from the current user, changes fields
 * through setters, and hands it over; getters exist only for that call. image and firebase are not
 * copied from the User, so they stay null unless set.
 */
package es.solnobex.kidsitt.entities;

import okhttp3.MultipartBody;

/**
 * The fields of a user that editMe sends as multipart parts; null ones are not sent.
 */
public class UserPatch {

    private String email;
    private String username;
    private String first_name;
    private String last_name;
    private int price;
    /**
     * Copied from User.age, which holds a birth year, so a new value set here is a year too.
     */
    private int age;
    private String address;
    private String address_text;
    /**
     * New profile picture, null to keep the current one.
     */
    private MultipartBody.Part image;
    private String phone;
    /**
     * User has no such field, so this stays null unless setFirebase is called before editMe.
     */
    private String firebase;
    /**
     * Fixed for every patch; it has a getter but no setter.
     */
    private String platform = "android";
    private boolean notifications;
    private String description;

    /**
     * Starts from the user's current values, so the fields not changed are sent back unchanged.
     */
    public UserPatch(User user) {
        // user must not be null, since every line here dereferences it.
        email = user.getEmail();
        username = user.getUsername();
        first_name = user.getFirst_name();
        last_name = user.getLast_name();
        // Primitives are copied as they are, so a user with no price sends 0.
        price = user.getPrice();
        age = user.getAge();
        address = user.getAddress();
        address_text = user.getAddress_text();
        phone = user.getPhone();
        notifications = user.isNotifications();
        description = user.getDescription();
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

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_text() {
        return address_text;
    }

    public void setAddress_text(String address_text) {
        this.address_text = address_text;
    }

    public MultipartBody.Part getImage() {
        return image;
    }

    public void setImage(MultipartBody.Part image) {
        this.image = image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirebase() {
        return firebase;
    }

    public void setFirebase(String firebase) {
        this.firebase = firebase;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
