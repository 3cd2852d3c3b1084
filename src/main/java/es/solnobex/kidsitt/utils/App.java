package es.solnobex.kidsitt.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the classes that have none at hand (AppPreferences).
 */
public class App extends Application {

    /**
     * Push token of this device, set once Firebase gives it; editMe sends it to the backend.
     */
    public static String firebaseToken;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
