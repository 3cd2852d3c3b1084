package es.solnobex.kidsitt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.karumi.dexter.DexterActivity;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.backend.Backend;
import es.solnobex.kidsitt.entities.AppointmentPatch;
import es.solnobex.kidsitt.entities.BookOrRate;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.RequestLogin;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.UserPatch;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Config;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.maps.PlacePickerActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the backend stand-in, waiting on the main looper while the app's calls
 * run, and users made through the app's own data source.
 */
public final class TestSupport {

    private static final AtomicInteger USERS = new AtomicInteger();

    private static Object resetFor;

    private TestSupport() {
    }

    /** Starts the backend stand-in once, on -Dbackend.port (8765), and points the app at it. */
    public static Backend backend() {
        // Once a test (each has its own application): Butterknife takes the next click once a
        // message on the main looper re-arms its guard, and Material's SnackbarManager shows the
        // next snackbar once the current one's timeout message runs; a test that ended before
        // those messages ran would leave later tests' clicks ignored and snackbars queued.
        if (resetFor != RuntimeEnvironment.getApplication()) {
            resetFor = RuntimeEnvironment.getApplication();
            ShadowSnackbarManager.forget();
            try {
                Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
                enabled.setAccessible(true);
                enabled.setBoolean(null, true);
                Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
                snackbars.setAccessible(true);
                snackbars.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        Config.BASE_URL = "http://127.0.0.1:" + Integer.getInteger("backend.port", 8765) + "/";
        return Backend.start();
    }

    /**
     * Waits until the app starts an activity of the given type (skipping others) and creates it, as
     * the host would.
     */
    public static <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        await(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent().getClassName().equals(type.getName());
        });
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** The logged-in user, as the app's getMe gives it. */
    public static User me() {
        User[] me = new User[1];
        DataManager.getDataSource().getMe((code, user) -> me[0] = user);
        await(() -> me[0] != null);
        return me[0];
    }

    /** Changes the logged-in user through the app's editMe and waits for the answer. */
    public static User patchMe(Consumer<UserPatch> change) {
        User me = me();
        UserPatch patch = new UserPatch(me);
        change.accept(patch);
        User[] saved = new User[1];
        DataManager.getDataSource().editMe(me.getId(), patch, (code, user) -> saved[0] = user);
        await(() -> saved[0] != null);
        return saved[0];
    }

    /**
     * The logged-in parent asks the sitters for a job on the date (yyyy-MM-dd), with these to-dos
     * (ids, comma-separated); returns the appointment's id.
     */
    public static int ask(String date, String from, String to, String todos, Integer... sitters) {
        AppointmentPatch patch = new AppointmentPatch();
        patch.setSitters(Utils.toString(sitters));
        patch.setDate(date);
        patch.setFrom_time(from);
        patch.setTo_time(to);
        patch.setTodos(todos);
        int[] id = {0};
        DataManager.getDataSource().createAppointment(patch, created -> id[0] = created.getId());
        await(() -> id[0] != 0);
        return id[0];
    }

    /**
     * The sitter accepts the job, then the parent books that sitter (both log in with "secret123");
     * leaves the parent logged in.
     */
    public static void acceptAndBook(int id, String sitterEmail, int sitterId, String parentEmail) {
        logIn(sitterEmail, "secret123");
        int[] codes = new int[2];
        DataManager.getDataSource().acceptAppointment(id, (s, code) -> codes[0] = code);
        await(() -> codes[0] != 0);
        logIn(parentEmail, "secret123");
        BookOrRate book = new BookOrRate();
        book.setSitter(sitterId);
        DataManager.getDataSource().bookAppointment(id, book, (s, code) -> codes[1] = code);
        await(() -> codes[1] != 0);
        assertEquals(200, codes[1]);
    }

    /** The first page of the logged-in user's upcoming appointments. */
    public static List<Appointment> upcoming() {
        Object[] page = new Object[1];
        DataManager.getDataSource().upcoming(1, pager -> page[0] = pager);
        return results(page);
    }

    /** The first page of the logged-in user's pending appointments. */
    public static List<Appointment> pending() {
        Object[] page = new Object[1];
        DataManager.getDataSource().pending(1, pager -> page[0] = pager);
        return results(page);
    }

    /** The first page of the logged-in user's past appointments. */
    public static List<Appointment> history() {
        Object[] page = new Object[1];
        DataManager.getDataSource().history(1, pager -> page[0] = pager);
        return results(page);
    }

    @SuppressWarnings("unchecked")
    private static List<Appointment> results(Object[] page) {
        await(() -> page[0] != null);
        return ((Pager<Appointment>) page[0]).getResults();
    }

    /**
     * The device at this place: taps the form's field, lets the place picker start there, selects
     * it and hands the picker's result back to the form. Returns the place that the picker showed.
     */
    public static String pickPlace(Activity form, int field, double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        // A later turn of the main thread: Butterknife takes one click per turn.
        shadowOf(Looper.getMainLooper()).idle();
        click(form.findViewById(field));
        // Every start is listed there; the picker's is the one to take.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        await(() -> (asked[0] = shadowOf(form).getNextStartedActivityForResult()) != null
                && asked[0].intent.getComponent().getClassName().equals(PlacePickerActivity.class.getName()));
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, asked[0].intent).setup().get();
        String place = ((TextView) picker.findViewById(R.id.tv_place_latlng)).getText().toString();
        click(picker.findViewById(R.id.btn_place_select));
        assertTrue(picker.isFinishing());
        assertNotNull(shadowOf(picker).getResultIntent());
        shadowOf(form).receiveResult(asked[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return place;
    }

    /** Runs the main looper (and its clock) until done holds; fails after 10 s of real time. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A new address on every call, since the backend keeps its users for the whole run. */
    public static String email(String who) {
        return who + USERS.incrementAndGet() + "." + System.nanoTime() + "@kidsitt.test";
    }

    /** Registers a user of the given type (1 parent, 0 sitter) and returns its email. */
    public static String register(int type, String password) {
        backend();
        User user = new User();
        user.setEmail(email(type == 1 ? "parent" : "sitter"));
        user.setUsername(user.getEmail());
        user.setPassword(password);
        user.setType(type);
        User[] made = new User[1];
        DataManager.getDataSource().register(user, new es.solnobex.kidsitt.api.DataStrategy.InteractDispatcherUser() {
            @Override
            public void getUser(int error, User registered) {
                made[0] = registered;
            }

            @Override
            public void error(org.json.JSONObject json) {
                throw new AssertionError(json.toString());
            }
        });
        await(() -> made[0] != null);
        return user.getEmail();
    }

    /** Logs in with the password grant, as Login does, and stores the tokens. */
    public static void logIn(String email, String password) {
        RequestLogin login = new RequestLogin();
        login.setGrant_type("password");
        login.setUserName(email);
        login.setPassword(password);
        boolean[] done = {false};
        DataManager.getDataSource().authWithPassword(login, (token, code) -> {
            new AppPreferences().setTokenAccess(token.getAccess_token());
            new AppPreferences().setTokenRefresh(token.getRefresh_token());
            done[0] = true;
        });
        await(() -> done[0]);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and lets the main thread run what the click started. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks a language in the settings tab's dialog (0 English, 1 German) and follows the home
     * that starts again on that tab.
     */
    public static <T extends Activity> T language(Activity home, int which, Class<T> type) {
        click(home.findViewById(R.id.tv_language));
        pick(which);
        T again = follow(type);
        await(() -> again.findViewById(R.id.tv_language) != null);
        return again;
    }

    /** Picks a row of the shown dialog's list (from 0), as a tap on it would. */
    public static void pick(int row) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Waits until the activity shows the text; the clock runs on, as snackbars queue behind others. */
    public static void awaitText(Activity activity, String text) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(activity.getWindow().getDecorView()).contains(text);
        });
    }

    /** The text of the TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the Snackbar on the screen, or null. */
    public static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The fragment that the home shows in its frame. */
    public static Fragment shown(FragmentActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** The row at position once the list has laid it out. */
    public static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the activity shows the string (in a visible view, a snackbar's too). */
    public static boolean shows(Activity activity, int text) {
        return texts(activity.getWindow().getDecorView()).contains(activity.getString(text));
    }

    /** The texts that the view and the visible views in it hold. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Waits until the app's calls have all answered, then runs what their answers posted. */
    public static void settle() {
        okhttp3.Dispatcher calls = es.solnobex.kidsitt.api.HttpClients.getOkHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device turned: the activity saves its state and is made again from it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T turn(T activity) {
        ActivityController<T> device = ReflectionHelpers.getField(shadowOf(activity), "controller");
        Bundle saved = new Bundle();
        device.pause().stop().saveInstanceState(saved).destroy();
        return (T) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(saved).get();
    }

    /**
     * The user, who denied the location before, taps the form's field, is asked again and denies
     * it again.
     */
    public static void denyLocation(Activity form, int field) {
        String coarse = Manifest.permission.ACCESS_COARSE_LOCATION;
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(coarse);
        shadowOf(form.getPackageManager()).setShouldShowRequestPermissionRationale(coarse, true);
        shadowOf(Looper.getMainLooper()).idle();
        click(form.findViewById(field));
        DexterActivity dexter = follow(DexterActivity.class);
        await(() -> shadowOf(dexter).getLastRequestedPermission() != null);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode,
                new String[]{coarse}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }
}
