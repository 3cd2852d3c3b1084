package es.solnobex.kidsitt.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import es.solnobex.kidsitt.R;

/**
 * Typefaces used by the screens, loaded once from res/font and kept.
 */
public class Fonts {

    private static Typeface sf_display_regular;

    private Fonts() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * The regular text font (res/font/sf_display_regular.ttf).
     */
    public static Typeface getSf_display_regular(Context context) {
        if (sf_display_regular == null) {
            sf_display_regular = ResourcesCompat.getFont(context, R.font.sf_display_regular);
        }
        return sf_display_regular;
    }
}
