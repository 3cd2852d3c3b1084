package es.solnobex.kidsitt;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Material's SnackbarManager as it is, except that it also holds each snackbar that it is asked to
 * show. It keeps one that waits behind the shown one only through a weak reference, and nothing
 * else refers to it until it shows, so a garbage collection while it waited dropped it and a test
 * waiting for its text timed out now and then. robolectric.properties names this shadow.
 */
@Implements(className = ShadowSnackbarManager.MANAGER, isInAndroidSdk = false)
public class ShadowSnackbarManager {

    static final String MANAGER = "com.google.android.material.snackbar.SnackbarManager";

    private static final List<Object> ASKED = new ArrayList<>();

    @RealObject
    private Object manager;

    @Implementation
    protected void show(int duration, @ClassName(MANAGER + "$Callback") Object callback) throws ClassNotFoundException {
        ASKED.add(callback);
        Class<?> type = Class.forName(MANAGER + "$Callback", false, manager.getClass().getClassLoader());
        Shadow.directlyOn(manager, MANAGER, "show", ClassParameter.from(int.class, duration),
                ClassParameter.from(type, callback));
    }

    /** Lets the last test's snackbars go. */
    static void forget() {
        ASKED.clear();
    }
}
