package es.solnobex.kidsitt.entities;

import es.solnobex.kidsitt.BuildConfig;

/**
 * Body of the update check: this build's version code and platform.
 */
public class UpdateApp {

    /**
     * Set at construction and only read by Gson, since there are no getters.
     */
    private int version = BuildConfig.VERSION_CODE;
    private String platform = "android";
}
