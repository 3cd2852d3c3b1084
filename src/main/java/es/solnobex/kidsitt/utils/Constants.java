package es.solnobex.kidsitt.utils;

/**
 * Constant values shared by the screens.
 */
public class Constants {

    /**
     * Locales the user can choose in the settings: index 0 is English, index 1 German.
     */
    public static final String[] LANGUAGES = {"en", "de"};

    private Constants() {
        throw new IllegalAccessError("Utility class");
    }
}
