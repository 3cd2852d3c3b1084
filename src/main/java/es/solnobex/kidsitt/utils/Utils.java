package es.solnobex.kidsitt.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.stripe.android.PaymentSessionConfig;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by the screens: dates and times, prices, addresses from "lat,lng" locations,
 * images, calendar events, buttons in a loading state and small dialogs.
 */
public class Utils {

    /**
     * Largest picture (as JPEG) accepted for upload.
     */
    private static final int MAX_IMAGE_BYTES = 5 * 1024 * 1024;

    /**
     * Button that loadingButton last put in the loading state; unLoadingButton(String) restores it.
     */
    private static TextView buttonLoading;

    private Utils() {
        // Throwing as well as being private stops instances made through reflection; every member
        // is static.
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Answers of the Utils dialogs; callers implement only the one their dialog gives.
     */
    public interface InteractDispatcher {
        /**
         * The option chosen: 1 later, 2 open the settings (notificationsReminderDialog).
         */
        default void selectedOption(int option) {
        }

        /**
         * The dialog was closed with its result code and, for a date dialog, the date chosen.
         */
        default void dialogDone(int resultCode, String birthday) {
        }
    }

    /**
     * Clears the field's error once it gets text again.
     */
    public static class textWatcher implements TextWatcher {

        private final EditText editText;

        public textWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This only clears the error; setting it stays with the caller's validation. Clearing
            // happens after every edit that leaves any text.
            if (s.length() > 0) {
                editText.setError(null);
            }
        }
    }

    /**
     * Picks a time and writes it as "HH:mm" into the view given with setView; it starts at the
     * view's time, or now when the view has none.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        private TextView view;

        public void setView(TextView view) {
            this.view = view;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Calendar calendar = new GregorianCalendar();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Only the first five characters are read, so both "18:30" and "18:30:00" work.
            // Shorter text keeps the current time, and five characters that do not parse open at
            // 00:00.
            if (view != null && view.getText().length() >= 5) {
                int[] time = stringToTimeArray(view.getText().toString().substring(0, 5), "HH:mm");
                hour = time[0];
                minute = time[1];
            }
            // The last argument true gives a 24-hour picker, matching the "HH:mm" written back.
            return new TimePickerDialog(getActivity(), this, hour, minute, true);
        }

        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            if (view != null) {
                // Locale.US keeps the digits ASCII whatever the device language, so the text
                // parses back with "HH:mm".
                view.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            }
        }
    }

    // Dialogs

    /**
     * Reminder to turn the notifications on: "settings" gives option 2, "later" option 1. The
     * caller shows it.
     */
    public static Dialog notificationsReminderDialog(Context context, InteractDispatcher interactDispatcher) {
        // This only builds the dialog; nothing appears until the caller calls show().
        return new AlertDialog.Builder(context)
                .setMessage(R.string.utils_notifications_reminder)
                .setPositiveButton(R.string.utils_settings, (dialog, which) -> interactDispatcher.selectedOption(2))
                .setNegativeButton(R.string.utils_later, (dialog, which) -> interactDispatcher.selectedOption(1))
                .create();
    }

    /**
     * Shows a message with one button; closing it gives dialogDone(RESULT_OK, null). An empty title
     * shows none.
     */
    public static void dialogDone(Context context, String title, String message, InteractDispatcher interactDispatcher) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.accept, (dialog, which) -> interactDispatcher.dialogDone(Activity.RESULT_OK, null));
        // Dismissing with back or a touch outside does not call dialogDone; only the accept button
        // does.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Push 1000: the sitter's next appointment (date, hours and family).
     */
    public static void showNextAppointmentDialog(Fragment fragment, Appointment appointment) {
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(Validator.composeString(fragment.getString(R.string.utils_next_appointment),
                        appointmentDateText(appointment), fullName(appointment)))
                .setPositiveButton(R.string.accept, null)
                .show();
    }

    /**
     * Push 1001: a new request; the sitter accepts or declines it here and the answer is told in a
     * snackbar on view.
     */
    public static void showRequestDialog(Fragment fragment, Appointment appointment, View view) {
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(Validator.composeString(fragment.getString(R.string.utils_new_request),
                        fullName(appointment), appointmentDateText(appointment)))
                .setPositiveButton(R.string.accept, (dialog, which) ->
                        DataManager.getDataSource().acceptAppointment(appointment.getId(), (s, code) ->
                                Snackbar.make(view, Validator.isValidResponse(code) ? R.string.utils_request_accepted : R.string.error_unkown, Snackbar.LENGTH_SHORT).show()))
                .setNegativeButton(R.string.decline, (dialog, which) ->
                        DataManager.getDataSource().declineAppointment(appointment.getId(), (s, code) ->
                                Snackbar.make(view, Validator.isValidResponse(code) ? R.string.utils_request_declined : R.string.error_unkown, Snackbar.LENGTH_SHORT).show()))
                .show();
    }

    /**
     * Push 1002: the message of an appointment cancelled by the parent.
     */
    public static void showCanceledDialog(Fragment fragment, String message) {
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.accept, null)
                .show();
    }

    private static String fullName(Appointment appointment) {
        return appointment.getParent().getFirst_name() + " " + appointment.getParent().getLast_name();
    }

    /**
     * "7 mar., 18:30 - 20:00"
     */
    private static String appointmentDateText(Appointment appointment) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(stringToDate(appointment.getDate(), "yyyy-MM-dd"));
        return calendar.get(Calendar.DAY_OF_MONTH) + " " + getShortMonthForInt(calendar.get(Calendar.MONTH)) + ", "
                + appointment.getFrom_time().substring(0, 5) + " - " + appointment.getTo_time().substring(0, 5);
    }

    // Buttons

    /**
     * Disables the button and shows the loading text until unLoadingButton.
     */
    public static void loadingButton(TextView button) {
        // Only one button is tracked; a second call replaces the first, which then has to be
        // restored with the two-argument form.
        buttonLoading = button;
        button.setEnabled(false);
        button.setText(R.string.utils_loading);
    }

    /**
     * Enables the button again with text.
     */
    public static void unLoadingButton(TextView button, String text) {
        button.setEnabled(true);
        button.setText(text);
        // Restoring some other button leaves the tracked one in place for unLoadingButton(String).
        if (button == buttonLoading) {
            buttonLoading = null;
        }
    }

    /**
     * Restores the button that loadingButton last took, if any.
     */
    public static void unLoadingButton(String text) {
        if (buttonLoading != null) {
            unLoadingButton(buttonLoading, text);
        }
    }

    /**
     * Makes the view beat (grow and shrink) without end.
     */
    public static void pulseAnimation(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        // Each half of a beat takes 310 ms and REVERSE brings it back, so one full beat is 620 ms.
        // The scale runs from the view's current size to 1.2.
        animator.setDuration(310);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
    }

    // Dates and times

    /**
     * The date in text, or null when it does not follow format.
     */
    public static Date stringToDate(String date, String format) {
        try {
            // A new formatter on each call, because SimpleDateFormat is not thread-safe. Locale.US
            // keeps the parsing of month names and digits independent of the device language.
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /**
     * {hour (0-23), minute, second} of a time in format, e.g. "18:30:00" with "HH:mm:ss"; zeros when
     * it does not parse.
     */
    public static int[] stringToTimeArray(String time, String format) {
        // The calendar and the formatter both use the default time zone, so "18:30:00" comes back
        // as {18, 30, 0}.
        Calendar calendar = new GregorianCalendar();
        try {
            calendar.setTime(new SimpleDateFormat(format, Locale.US).parse(time));
        } catch (ParseException e) {
            return new int[]{0, 0, 0};
        }
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)};
    }

    /**
     * Short name of the month in the current language; month counts from 0 (Calendar.MONTH).
     */
    public static String getShortMonthForInt(int month) {
        String[] months = new DateFormatSymbols().getShortMonths();
        // getShortMonths() returns 13 entries, the last one empty, so only 0-11 map to a name;
        // anything else gives "".
        return month >= 0 && month < 12 ? months[month] : "";
    }

    /**
     * Chronometer base (elapsedRealtime) for the time passed from the appointment's start to now.
     */
    public static long appointmentDuration(Appointment appointment, Calendar now) {
        Calendar start = new GregorianCalendar();
        start.setTime(stringToDate(appointment.getDate(), "yyyy-MM-dd"));
        int[] from = stringToTimeArray(appointment.getFrom_time(), "HH:mm:ss");
        start.set(Calendar.HOUR_OF_DAY, from[0]);
        start.set(Calendar.MINUTE, from[1]);
        start.set(Calendar.SECOND, from[2]);
        // The base is the elapsedRealtime value at which the service would have started. Example:
        // start 18:30 and now 19:15 is 2,700,000 ms, so base = elapsedRealtime - 2,700,000 and a
        // Chronometer shows 45:00.
        return SystemClock.elapsedRealtime() - (now.getTimeInMillis() - start.getTimeInMillis());
    }

    /**
     * Minutes from the start to the end time; an end before the start is on the next day.
     */
    private static int serviceMinutes(Appointment appointment) {
        int[] from = stringToTimeArray(appointment.getFrom_time(), "HH:mm:ss");
        int[] to = stringToTimeArray(appointment.getTo_time(), "HH:mm:ss");
        // Seconds are ignored. Example: 22:00 to 01:30 gives 90 - 1320 = -1230, plus 1440 = 210
        // minutes. Equal times give 0, not a full day.
        int minutes = (to[0] * 60 + to[1]) - (from[0] * 60 + from[1]);
        return minutes < 0 ? minutes + 24 * 60 : minutes;
    }

    /**
     * Length of the service, "H:mm h".
     */
    public static String getElapsedTime(Appointment appointment) {
        int minutes = serviceMinutes(appointment);
        // Example: 210 minutes is "3:30 h".
        return String.format(Locale.US, "%d:%02d h", minutes / 60, minutes % 60);
    }

    // Prices

    /**
     * The hours of the service at the sitter's hourly price.
     */
    public static Float getHourPricePerService(Appointment appointment) {
        int price = appointment.getSitter() != null ? appointment.getSitter().getPrice() : 0;
        // Dividing by 60f keeps the fraction: 150 minutes at a price of 12 is 2.5 × 12 = 30.0.
        // Without a sitter the price is 0.
        return serviceMinutes(appointment) / 60f * price;
    }

    /**
     * The whole service: its hours at the sitter's price plus the booking fee.
     */
    public static Float getPricePerService(Appointment appointment) {
        // The fee is read from AppPreferences on each call and added once per service, whatever
        // its length.
        return getHourPricePerService(appointment) + new AppPreferences().getFee();
    }

    // Locations: "lat,lng" as the backend keeps them

    private static double[] parseLocation(String location) {
        // trim() allows "40.4, -3.7". Fewer than two parts throws ArrayIndexOutOfBoundsException,
        // and a part that is not a number throws NumberFormatException.
        String[] parts = location.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /**
     * The address at location ("lat,lng"), or null when it can't be told.
     */
    public static Address getAddressFromLocation(Context context, String location) {
        if (location == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            double[] latLng = parseLocation(location);
            // This form of getFromLocation is synchronous, so the calling thread waits for the
            // lookup.
            List<Address> addresses = new Geocoder(context).getFromLocation(latLng[0], latLng[1], 1);
            return addresses != null && !addresses.isEmpty() ? addresses.get(0) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The town at location, "" when unknown.
     */
    public static String getCityFromLocation(Context context, String location) {
        Address address = getAddressFromLocation(context, location);
        return address != null && address.getLocality() != null ? address.getLocality() : "";
    }

    /**
     * The street line of location, also put in textView; "" when unknown.
     */
    public static String getStreetFromLocation(Context context, String location, TextView textView) {
        Address address = getAddressFromLocation(context, location);
        String street = "";
        if (address != null) {
            // The full first address line is preferred; the bare street name is used only when
            // there is none.
            street = address.getAddressLine(0) != null ? address.getAddressLine(0)
                    : address.getThoroughfare() != null ? address.getThoroughfare() : "";
        }
        // This is set even when empty, so text from an earlier location is cleared.
        textView.setText(street);
        return street;
    }

    /**
     * Distance in metres between two "lat,lng" locations; a null second one is the user's own
     * location (AppPreferences). Throws when one is missing or malformed.
     */
    public static Float getStreetDistanceFromLocation(String from, String to) {
        double[] a = parseLocation(from);
        // Unlike the address helpers, nothing is caught here; a missing stored location reaches
        // parseLocation as null.
        double[] b = parseLocation(to != null ? to : new AppPreferences().getLocation());
        float[] results = new float[1];
        // results[0] holds the initial-to-final distance in metres; the bearings, which would need
        // a longer array, are not asked for.
        Location.distanceBetween(a[0], a[1], b[0], b[1], results);
        return results[0];
    }

    // Family

    /**
     * The pets named after the children, ", Gato, Perro"; "" when there are none.
     */
    public static String getStringPets(Context context, List<String> pets) {
        if (pets == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String pet : pets) {
            int name;
            // Unknown codes are skipped. Every known one is prefixed with ", ", so the text is
            // meant to follow the children's names directly.
            switch (pet) {
                case "CAT": name = R.string.choose_pets_cat; break;
                case "DOG": name = R.string.choose_pets_dog; break;
                case "RAB": name = R.string.choose_pets_rabbit; break;
                case "HAM": name = R.string.choose_pets_hamster; break;
                case "FER": name = R.string.choose_pets_ferrets; break;
                case "HED": name = R.string.choose_pets_hedgehog; break;
                case "RAT": name = R.string.choose_pets_rat; break;
                case "GUI": name = R.string.choose_pets_guinea_pig; break;
                case "MIC": name = R.string.choose_pets_mice; break;
                default: continue;
            }
            text.append(", ").append(context.getString(name));
        }
        return text.toString();
    }

    /**
     * The values joined by commas, "3,7", as the backend takes lists of ids.
     */
    public static String toString(Object[] values) {
        StringBuilder text = new StringBuilder();
        for (Object value : values) {
            // A comma goes only between values: an empty array gives "", and {3, 7} gives "3,7".
            if (text.length() > 0) {
                text.append(",");
            }
            text.append(value);
        }
        return text.toString();
    }

    // Images

    public static void loadGlideWithCache(Context context, String url, ImageView imageView, boolean circle) {
        loadGlideWithCache(context, url, imageView, circle, false, null, null, null);
    }

    public static void loadGlideWithCache(Context context, String url, ImageView imageView, boolean circle, ProgressBar progressBar) {
        loadGlideWithCache(context, url, imageView, circle, false, null, null, progressBar);
    }

    /**
     * Loads url into imageView, keeping it in Glide's disk cache.
     *
     * @param circle      crops the picture to a circle
     * @param markName    name is shown in grey while the picture is missing
     * @param progressBar shown until the load ends; may be null
     */
    public static void loadGlideWithCache(Context context, String url, ImageView imageView, boolean circle,
                                          boolean markName, TextView name, Resources resources, ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // ALL keeps both the downloaded original and the transformed (circle-cropped) result on
        // disk.
        RequestBuilder<Drawable> request = Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (circle) {
            request = request.circleCrop();
        }
        // Both callbacks return false, so Glide still puts the picture or its error drawable into
        // imageView. When markName is true and name is given, resources must not be null.
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loaded(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loaded(true);
                return false;
            }

            private void loaded(boolean ok) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (markName && name != null) {
                    name.setTextColor(resources.getColor(ok ? R.color.colorBlack : R.color.colorLightGrey));
                }
            }
        }).into(imageView);
    }

    /**
     * Whether the picture is small enough to upload (as JPEG at most MAX_IMAGE_BYTES).
     */
    public static boolean acceptableImageByteSize(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 yields the largest JPEG, so a picture passing here also passes at any lower
        // quality. The limit is 5 × 1024 × 1024 = 5,242,880 bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size() <= MAX_IMAGE_BYTES;
    }

    public static void centerCropImage(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    // Permissions and calendar

    /**
     * Asks for those of the permissions that are not granted yet.
     */
    public static void checkPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, no request is made, so onRequestPermissionsResult is
        // not called for requestCode.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Adds an event to the device's first calendar.
     *
     * @param status       CalendarContract.Events.STATUS_* (1 confirmed)
     * @param needReminder adds an alert an hour before
     * @return the event id, or -1 when none was made (no calendar, no permission)
     */
    public static long addAppointmentsToCalender(Activity activity, String title, String description, String place,
                                                 int status, long startDate, long endDate, boolean needReminder) {
        try {
            long calendarId = -1;
            // The first row the provider returns is used, with no sort order.
            try (Cursor cursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    calendarId = cursor.getLong(0);
                }
            }
            if (calendarId < 0) {
                return -1;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.EVENT_LOCATION, place);
            // DTSTART and DTEND are milliseconds since the epoch. The provider rejects a one-off
            // event without DTEND and EVENT_TIMEZONE.
            event.put(CalendarContract.Events.DTSTART, startDate);
            event.put(CalendarContract.Events.DTEND, endDate);
            event.put(CalendarContract.Events.STATUS, status);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // HAS_ALARM is set together with the reminder row inserted below, so the two agree.
            event.put(CalendarContract.Events.HAS_ALARM, needReminder ? 1 : 0);
            Uri uri = activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return -1;
            }
            // The reminder can only be added after this, because it needs the new event's id taken
            // from the returned uri.
            long eventId = Long.parseLong(uri.getLastPathSegment());
            if (needReminder) {
                ContentValues reminder = new ContentValues();
                reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
                reminder.put(CalendarContract.Reminders.MINUTES, 60);
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                activity.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
            return eventId;
        } catch (SecurityException | IllegalArgumentException e) {
            return -1;
        }
    }

    /**
     * Deletes the calendar event; false when nothing was deleted.
     */
    public static boolean removeAppointmentsToCalender(Activity activity, long eventId) {
        try {
            // A delete count of 0 means no event had that id.
            return activity.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null) > 0;
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    // Payments

    /**
     * Payment session settings for a subscription (the defaults: nothing to ship).
     */
    public static PaymentSessionConfig getPaymentSessionConfig() {
        return new PaymentSessionConfig.Builder().build();
    }
}
