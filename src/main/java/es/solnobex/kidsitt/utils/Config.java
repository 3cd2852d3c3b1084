package es.solnobex.kidsitt.utils;

import es.solnobex.kidsitt.api.DataManager;

/**
 * App settings.
 */
public class Config {

    /**
     * Data source that DataManager hands out.
     */
    public static final DataManager.DataMode DATA_SOURCE_SELECTED = DataManager.DataMode.WEB_SERVICE;

    /**
     * Base URL of the REST backend: the stand-in backend on this machine. Read once, when the
     * first request builds the Retrofit instance.
     */
    public static String BASE_URL = "http://127.0.0.1:8765/";

    private Config() {
        throw new IllegalAccessError("Utility class");
    }
}
