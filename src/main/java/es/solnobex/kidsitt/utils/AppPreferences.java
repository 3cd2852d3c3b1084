package es.solnobex.kidsitt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Values the app keeps between runs (SharedPreferences): tokens, the user, location, locale, fee,
 * calendar events. Getters give null (or 0) while a value was never set.
 */
public class AppPreferences {

    private static final String NAME = "app_preferences";
    private static final String TOKEN_ACCESS = "token_access";
    private static final String TOKEN_REFRESH = "token_refresh";
    private static final String USER_ID = "user_id";
    private static final String USER_TYPE = "user_type";
    private static final String LAST_USER_ID = "last_user_id";
    private static final String LOCATION = "location";
    private static final String LOCALE = "locale";
    private static final String FEE = "fee";
    private static final String MY_LATITUDE = "my_latitude";
    private static final String MY_LONGITUDE = "my_longitude";
    private static final String CALENDAR_EVENTS_ID = "calendar_events_id";
    private static final String LAST_TRY = "last_try";

    /**
     * Looked up on each call, so an instance kept for long (HttpClients keeps one) follows the
     * current application.
     */
    private SharedPreferences preferences() {
        return App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getTokenAccess() {
        return preferences().getString(TOKEN_ACCESS, null);
    }

    public void setTokenAccess(String tokenAccess) {
        preferences().edit().putString(TOKEN_ACCESS, tokenAccess).apply();
    }

    public String getTokenRefresh() {
        return preferences().getString(TOKEN_REFRESH, null);
    }

    public void setTokenRefresh(String tokenRefresh) {
        preferences().edit().putString(TOKEN_REFRESH, tokenRefresh).apply();
    }

    public int getUserId() {
        return preferences().getInt(USER_ID, 0);
    }

    public void setUserId(int userId) {
        preferences().edit().putInt(USER_ID, userId).apply();
    }

    /**
     * 1 parent, 0 sitter, -1 when not known yet.
     */
    public int getUserType() {
        return preferences().getInt(USER_TYPE, -1);
    }

    public void setUserType(int userType) {
        preferences().edit().putInt(USER_TYPE, userType).apply();
    }

    /**
     * Id of the last user logged in on this device, 0 when none was.
     */
    public int getLastUserId() {
        return preferences().getInt(LAST_USER_ID, 0);
    }

    public void setLastUserId(int lastUserId) {
        preferences().edit().putInt(LAST_USER_ID, lastUserId).apply();
    }

    /**
     * The user's address as "lat,lng"; HttpClients sends it in the Location header.
     */
    public String getLocation() {
        return preferences().getString(LOCATION, null);
    }

    public void setLocation(String location) {
        preferences().edit().putString(LOCATION, location).apply();
    }

    /**
     * Language chosen in the settings, the device's language until one is chosen.
     */
    public String getLocale() {
        return preferences().getString(LOCALE, Locale.getDefault().getLanguage());
    }

    /**
     * Stores the language and applies it to the resources.
     *
     * @return false when it is the language already in use (nothing changed)
     */
    public boolean setLocale(String locale, Resources resources) {
        if (locale.equals(getLocale())) {
            return false;
        }
        preferences().edit().putString(LOCALE, locale).apply();
        Locale.setDefault(new Locale(locale));
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(locale));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return true;
    }

    /**
     * Booking fee given by the backend's config.
     */
    public float getFee() {
        return preferences().getFloat(FEE, 0);
    }

    public void setFee(float fee) {
        preferences().edit().putFloat(FEE, fee).apply();
    }

    /**
     * Last known position of the device, where the place picker starts.
     */
    public String getMyLatitude() {
        return preferences().getString(MY_LATITUDE, null);
    }

    public void setMyLatitude(String myLatitude) {
        preferences().edit().putString(MY_LATITUDE, myLatitude).apply();
    }

    public String getMyLongitude() {
        return preferences().getString(MY_LONGITUDE, null);
    }

    public void setMyLongitude(String myLongitude) {
        preferences().edit().putString(MY_LONGITUDE, myLongitude).apply();
    }

    /**
     * Calendar events made for appointments, as "appointmentId:eventId;" entries.
     */
    public String getCalendarEventsId() {
        return preferences().getString(CALENDAR_EVENTS_ID, null);
    }

    public void setCalendarEventsId(String calendarEventsId) {
        preferences().edit().putString(CALENDAR_EVENTS_ID, calendarEventsId).apply();
    }

    /**
     * When the notifications reminder was last dismissed (ms), 0 when never.
     */
    public long getLastTry() {
        return preferences().getLong(LAST_TRY, 0);
    }

    public void setLastTry(long lastTry) {
        preferences().edit().putLong(LAST_TRY, lastTry).apply();
    }
}
