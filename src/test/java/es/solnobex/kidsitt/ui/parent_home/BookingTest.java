/*
 * Walks a parent through booking: PickDateAppointment for the day and hours, SearchDetailsActivity
 * for the to-dos, then BabySitterForKids with its sitter list, search box, filter and request
 * button. Each test makes its sitters and parent around its own random home, so the
 * distance-limited search finds only them. The parent is made last because every account logs in,
 * and the last login's tokens are the ones stored. searchTomorrow chains the first two screens,
 * clickDay and grids find a calendar cell, rowNamed finds a laid-out row by its text, and pending
 * reads the sent request back.
 */
package es.solnobex.kidsitt.ui.parent_home;

import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.backend;
import static es.solnobex.kidsitt.TestSupport.awaitText;
import static es.solnobex.kidsitt.TestSupport.texts;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.settle;
import static es.solnobex.kidsitt.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.ui.parent.SitterDetails;
import es.solnobex.kidsitt.ui.parent_my_babysitters.BabySitter;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 11: the parent picks a day and hours, the to-dos, finds sitters near home (by name, with
 * filters, page after page), sends them the request and lands on the babysitters tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private static final String PASSWORD = "secret123";

    /** A place of this test's own, so that other tests' sitters are not within the search radius. */
    private final double[] home = {new Random().nextInt(120) - 60 + Math.random(), new Random().nextInt(340) - 170 + Math.random()};

    @Test
    public void requestGoesToTheChosenSitterAndTheBabysittersTabOpens() {
        // Two sitters are near home but only one is ticked, so the request must list just that
        // sitter's id.
        User lucia = sitter("Lucía", 10, 2000);
        sitter("Marta", 15, 1985);
        parent();

        // The first to-do is ticked, so the request carries exactly one to-do.
        BabySitterForKids list = searchTomorrow(true);
        RecyclerView sitters = list.findViewById(R.id.rc_bForKids);
        await(() -> sitters.getAdapter() != null && sitters.getAdapter().getItemCount() == 2);
        View row = rowNamed(sitters, "Lucía");
        row.findViewById(R.id.chx_sendRequest_item_bForKids).performClick();
        // The send button becomes enabled once a sitter is ticked.
        assertTrue(list.findViewById(R.id.tv_btn_send_request_to_babySitters).isEnabled());
        list.findViewById(R.id.tv_btn_send_request_to_babySitters).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The confirmation stays 2.5 s before the home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        MainParentHome next = follow(MainParentHome.class);
        // The default of true makes a missing settings extra fail this check.
        assertFalse(next.getIntent().getBooleanExtra("settings", true));
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof BabySitter);
        // A new parent has just this one pending request on page 1.
        Appointment sent = pending().get(0);
        assertEquals(Collections.singletonList(lucia.getId()), sent.getSitters());
        // The date and times come back as yyyy-MM-dd and HH:mm:ss.
        assertEquals(Utils.dateToString(tomorrow().getTime(), "yyyy-MM-dd"), sent.getDate());
        assertEquals("10:00:00", sent.getFrom_time());
        assertEquals("13:00:00", sent.getTo_time());
        assertEquals(1, sent.getTodos().size());
    }

    @Test
    public void nameSearchAndFollowingPagesAndTheSitterProfile() {
        // The names are zero-padded, so searching for Sitter 1 matches 10, 11 and 12 but not 01:
        // three results.
        for (int i = 1; i <= 12; i++) {
            sitter(String.format(Locale.US, "Sitter %02d", i), 10, 1995);
        }
        parent();
        BabySitterForKids list = searchTomorrow(false);
        RecyclerView sitters = list.findViewById(R.id.rc_bForKids);
        // The first page holds ten sitters.
        await(() -> sitters.getAdapter() != null && sitters.getAdapter().getItemCount() == 10);

        // The second page is added when the list is scrolled to its end.
        NestedScrollView scroll = list.findViewById(R.id.nsc_scroll);
        await(() -> {
            // Scrolling is repeated inside await because the content grows as rows lay out. The
            // second page of two brings the count to 12.
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            return sitters.getAdapter().getItemCount() == 12;
        });

        ((EditText) list.findViewById(R.id.edit_search_user)).setText("Sitter 1");
        await(() -> sitters.getAdapter().getItemCount() == 3);
        // The count text is the count_results string with its & replaced by the number.
        assertEquals(list.getString(R.string.count_results).replace("&", "3"),
                ((TextView) list.findViewById(R.id.tv_resultsCount)).getText().toString());

        // Tapping a row opens that sitter's profile.
        rowNamed(sitters, "Sitter 11").performClick();
        SitterDetails details = follow(SitterDetails.class);
        assertTrue(((TextView) details.findViewById(R.id.tv_name_sitterDetails)).getText().toString().contains("Sitter 11"));
    }

    @Test
    public void onlyTheLatestSearchIsShownAndARowShowsItsOwnSittersChoice() {
        sitter("Lucía", 10, 2000);
        sitter("Marta", 15, 1985);
        parent();
        BabySitterForKids list = searchTomorrow(false);
        RecyclerView sitters = list.findViewById(R.id.rc_bForKids);
        await(() -> sitters.getAdapter() != null && sitters.getAdapter().getItemCount() == 2);
        // A row is ticked before the searches, so the check below shows the tick does not move to
        // another sitter's row in the new results.
        rowNamed(sitters, "Lucía").findViewById(R.id.chx_sendRequest_item_bForKids).performClick();

        // Both searches wait at the backend; only the second one's answer may change the list.
        int[] changes = {0};
        // This counts whole-list change notifications. Applying both search answers would count
        // two.
        sitters.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Both texts are typed while the backend's lock is held, so the first search is still
        // unanswered when the second one is made.
        synchronized (backend()) {
            type(list, R.id.edit_search_user, "Lu");
            type(list, R.id.edit_search_user, "Mar");
        }
        // settle lets both answers arrive. A count of one means the answer to the earlier text was
        // dropped.
        settle();
        assertEquals(1, changes[0]);
        assertFalse(((CheckBox) rowNamed(sitters, "Marta").findViewById(R.id.chx_sendRequest_item_bForKids)).isChecked());
    }

    @Test
    public void theAgeFilterKeepsTheSittersWithinTheRange() {
        // Birth years are set 25 and 55 years back, so only the first sitter falls in the 20 to 30
        // range.
        sitter("Lucía", 10, new GregorianCalendar().get(Calendar.YEAR) - 25);
        sitter("Marta", 15, new GregorianCalendar().get(Calendar.YEAR) - 55);
        parent();
        BabySitterForKids list = searchTomorrow(false);
        RecyclerView sitters = list.findViewById(R.id.rc_bForKids);
        await(() -> sitters.getAdapter() != null && sitters.getAdapter().getItemCount() == 2);

        list.findViewById(R.id.button_filter).performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // The filter must be started for a result with request code 1000. Its intent is replayed
        // into a separately built FilterSitterActivity.
        await(() -> (asked[0] = shadowOf(list).getNextStartedActivityForResult()) != null && asked[0].requestCode == 1000);
        FilterSitterActivity filter = Robolectric.buildActivity(FilterSitterActivity.class, asked[0].intent).setup().get();
        ((EditText) filter.findViewById(R.id.ed_fromAge_filter)).setText("20");
        ((EditText) filter.findViewById(R.id.ed_toAge_filter)).setText("30");
        filter.findViewById(R.id.tv_apply_filter).performClick();
        // The filter's result code and intent are handed back to the list by hand, because the two
        // activities were built apart.
        shadowOf(list).receiveResult(asked[0].intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        await(() -> sitters.getAdapter().getItemCount() == 1);
        // rowNamed waits until the remaining row is the younger sitter's.
        rowNamed(sitters, "Lucía");
    }

    @Test
    public void pickDateRefusesMissingHoursAndAStartInThePast() {
        parent();
        PickDateAppointment pick = Robolectric.buildActivity(PickDateAppointment.class).setup().get();
        // With no hours typed, the next tap shows error_no_text.
        pick.findViewById(R.id.tv_next_PickDate).performClick();
        awaitText(pick, pick.getString(R.string.error_no_text));
        ((EditText) pick.findViewById(R.id.ed_startTime_pickDate)).setText("00:00");
        ((EditText) pick.findViewById(R.id.ed_endTime_pickDate)).setText("01:00");
        pick.findViewById(R.id.tv_next_PickDate).performClick();
        // A 00:00 start on the first selected day is already past, so the date is refused.
        awaitText(pick, pick.getString(R.string.error_date_invalid));
        // Neither refusal started another activity.
        assertEquals(null, shadowOf(pick).getNextStartedActivity());
    }

    /**
     * Through PickDateAppointment (tomorrow, 10:00 to 13:00) and SearchDetailsActivity (the first
     * to-do ticked if asked) to the sitter list.
     */
    private static BabySitterForKids searchTomorrow(boolean tickFirstTodo) {
        PickDateAppointment pick = Robolectric.buildActivity(PickDateAppointment.class).setup().get();
        // Choosing tomorrow means the 10:00 start can never be in the past.
        clickDay(pick, tomorrow());
        ((EditText) pick.findViewById(R.id.ed_startTime_pickDate)).setText("10:00");
        ((EditText) pick.findViewById(R.id.ed_endTime_pickDate)).setText("13:00");
        pick.findViewById(R.id.tv_next_PickDate).performClick();

        SearchDetailsActivity details = follow(SearchDetailsActivity.class);
        RecyclerView todos = details.findViewById(R.id.rv_toDoList_searchDetails);
        // The to-do list fills after setup, so this waits until its first row is laid out.
        await(() -> todos.getAdapter() != null && todos.findViewHolderForAdapterPosition(0) != null);
        if (tickFirstTodo) {
            todos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_to_do_list_element_text).performClick();
        }
        View next = details.findViewById(R.id.tv_next_searchDetails);
        // The next button is enabled only later, and waiting avoids a tap on a disabled button
        // that would do nothing.
        await(next::isEnabled);
        next.performClick();
        return follow(BabySitterForKids.class);
    }

    /** Clicks the day's cell in the calendar's month grid. */
    private static void clickDay(Activity pick, Calendar day) {
        // Cells are matched by date string, as the date may sit at any position in whichever month
        // grid shows it.
        String wanted = Utils.dateToString(day.getTime(), "yyyy-MM-dd");
        GridView[] grid = new GridView[1];
        int[] position = {-1};
        // This is polled because the grids are filled after setup. A grid's children cover only
        // its visible positions.
        await(() -> {
            for (GridView candidate : grids(pick.findViewById(R.id.simpleCalendarView))) {
                for (int i = 0; i < candidate.getChildCount(); i++) {
                    // Child i shows adapter position firstVisible + i; for example, a first
                    // visible position of 3 and i of 2 give position 5.
                    int p = candidate.getFirstVisiblePosition() + i;
                    if (wanted.equals(Utils.dateToString((Date) candidate.getItemAtPosition(p), "yyyy-MM-dd"))) {
                        grid[0] = candidate;
                        position[0] = p;
                        return true;
                    }
                }
            }
            return false;
        });
        // The position is turned back into a child index to click that cell's view, and the
        // position is passed again as the id.
        grid[0].performItemClick(grid[0].getChildAt(position[0] - grid[0].getFirstVisiblePosition()), position[0], position[0]);
    }

    private static List<GridView> grids(View view) {
        List<GridView> found = new ArrayList<>();
        // This is a depth-first walk, and a GridView's own children are not searched further.
        if (view instanceof GridView) {
            found.add((GridView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(grids(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The laid-out row that shows the name. */
    private static View rowNamed(RecyclerView list, String name) {
        View[] row = new View[1];
        await(() -> {
            // Only laid-out rows have a holder. Null holders are skipped, and await retries until
            // a row shows the name.
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && texts(holder.itemView).contains(name)) {
                    row[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    private static Calendar tomorrow() {
        Calendar day = new GregorianCalendar();
        // add rolls over month and year ends, so the 31st becomes the 1st of the next month.
        day.add(Calendar.DAY_OF_MONTH, 1);
        return day;
    }

    /** A sitter about a kilometre from home; the sitter's tokens stay stored. */
    private User sitter(String name, int price, int birthYear) {
        // Logging in before patchMe makes the patch edit this sitter, and its tokens stay stored
        // until another account logs in.
        logIn(register(0, PASSWORD), PASSWORD);
        return patchMe(p -> {
            p.setFirst_name(name);
            p.setPrice(price);
            p.setAge(birthYear);
            // 0.01 degrees of latitude is about 1.1 km from home. Locale.US keeps a dot as the
            // decimal separator whatever the default locale is.
            p.setAddress(String.format(Locale.US, "%.5f,%.5f", home[0] + 0.01, home[1]));
        });
    }

    /** A parent living at home, logged in (the location stored as MainActivity does). */
    private void parent() {
        String address = String.format(Locale.US, "%.5f,%.5f", home[0], home[1]);
        logIn(register(1, PASSWORD), PASSWORD);
        patchMe(p -> {
            p.setFirst_name("Ana");
            p.setAddress(address);
        });
        // MainActivity is not run in these tests, so the location is written to preferences here.
        new AppPreferences().setLocation(address);
    }

    private static List<Appointment> pending() {
        Object[] page = new Object[1];
        // This asks for page 1 of pending appointments. The callback writes into an Object array,
        // which is why the result is cast back.
        DataManager.getDataSource().pending(1, pager -> page[0] = pager);
        await(() -> page[0] != null);
        return ((Pager<Appointment>) page[0]).getResults();
    }
}
