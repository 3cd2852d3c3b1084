package es.solnobex.kidsitt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The start (README): Robolectric is the app's host here. This runs the stand-in backend,
 * launches MainActivity, follows each activity that the app starts and prints each screen: the
 * activity's name and its visible texts, with the id of each view. The steps property holds the
 * user's hands, separated by ';': "type <id> <text>", "click <id>", "pick <row>" (of the dialog's
 * list, from 0), "back", "wait <seconds>"; the
 * run ends after the last step.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private Activity current;

    /** The activities under the current one, each with the intent that started the one above. */
    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Deque<Intent> started = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        TestSupport.backend();
        // Frames come as the clock runs (below), so endless animations do not hold the host up.
        ShadowChoreographer.setPaused(true);
        // The device: the user allows what the app asks for, and GPS is on at the location property.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String[] latLng = System.getProperty("location", "39.4699,-0.3763").split(",");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(latLng[0]));
        fix.setLongitude(Double.parseDouble(latLng[1]));
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        current = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(1500);
        print();
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split(" ", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + step.trim());
            switch (words[0]) {
                case "type":
                    ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                    break;
                case "click":
                    find(words[1]).performClick();
                    break;
                case "pick":
                    TestSupport.pick(Integer.parseInt(words[1]));
                    break;
                case "back":
                    current.onBackPressed();
                    break;
                case "wait":
                    run(Long.parseLong(words[1]) * 1000);
                    break;
                default:
                    System.out.println("? type <id> <text> | click <id> | pick <row> | back | wait <seconds>");
                    continue;
            }
            run(1500);
            print();
        }
    }

    /**
     * Lets the main thread run for the given real time, opening each activity that is started and,
     * when the current one finishes, going back to the one under it with its result.
     */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        for (long last = System.currentTimeMillis(); last < end; ) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                print();
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    stack.clear();
                    started.clear();
                } else if (!current.isFinishing()) {
                    stack.push(current);
                    started.push(next);
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                end = Math.max(end, now + 1500);
            } else if (current.isFinishing() && !stack.isEmpty()) {
                print();
                Activity back = stack.pop();
                try {
                    shadowOf(back).receiveResult(started.pop(), shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
                current = back;
                end = Math.max(end, now + 1500);
            }
        }
    }

    private void print() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== " + current.getClass().getName() + (current.isFinishing() ? " (finished)" : ""));
        print(current.getWindow().getDecorView());
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
                System.out.println("  [" + id + "] " + shown.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private View find(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String pkg : new String[]{current.getPackageName(), "android"}) {
            int id = current.getResources().getIdentifier(name, "id", pkg);
            View view = dialog != null && dialog.isShowing() && id != 0 ? dialog.findViewById(id) : null;
            if (view == null && id != 0) {
                view = current.findViewById(id);
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + name + " on this screen");
    }
}
