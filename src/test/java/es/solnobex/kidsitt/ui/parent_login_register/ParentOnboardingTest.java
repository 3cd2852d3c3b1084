/*
 * Runs the parent onboarding screens ContactInfo, YourFamilyDetails and AddChildInfo under
 * Robolectric, then reads the parent and the children back through DataManager to check what was
 * stored. The main test chains the screens by catching each started intent and building the next
 * activity from it. YourFamilyDetails is cycled through stop and restart so it reloads the
 * children after AddChildInfo finishes. Other tests edit and delete an existing child, tap save
 * while holding the backend's lock, plant expired tokens, deny location, and walk each validation
 * message in turn. The helpers at the end poll asynchronous callbacks with await and hand back
 * their results as plain values.
 */
package es.solnobex.kidsitt.ui.parent_login_register;

import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.settle;
import static es.solnobex.kidsitt.TestSupport.awaitText;
import static es.solnobex.kidsitt.TestSupport.backend;
import static es.solnobex.kidsitt.TestSupport.click;
import static es.solnobex.kidsitt.TestSupport.denyLocation;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.me;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.pickPlace;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.Child;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.ui.parent_home.MainParentHome;
import es.solnobex.kidsitt.utils.AppPreferences;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 9: a new parent fills in the contact details, adds a child, picks the address and lands on
 * the parent home; the children can be edited and deleted later.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentOnboardingTest {

    @Test
    public void newParentGivesContactChildAndAddressAndReachesHome() {
        logIn(register(1, "secret123"), "secret123");
        ContactInfo contact = Robolectric.buildActivity(ContactInfo.class).setup().get();
        // currentUser is filled asynchronously, so typing starts only once it is set and continue
        // acts on a loaded parent.
        await(() -> contact.currentUser != null);
        type(contact, R.id.et_name, "Ana");
        type(contact, R.id.et_surname, "Pérez");
        type(contact, R.id.et_phone, "612345678");
        // Continue starts YourFamilyDetails, which followController picks up from the next started
        // intent.
        contact.findViewById(R.id.tv_continue_btn).performClick();

        // The controller is kept rather than the activity, so the screen's lifecycle can be driven
        // later.
        ActivityController<YourFamilyDetails> family = followController(YourFamilyDetails.class);
        family.get().findViewById(R.id.add_child).performClick();
        AddChildInfo child = follow(AddChildInfo.class);
        type(child, R.id.et_name, "Leo");
        child.findViewById(R.id.rb_boy).performClick();
        type(child, R.id.et_year, "2019");
        child.findViewById(R.id.tv_save_btn).performClick();
        // A successful save finishes AddChildInfo; await polls until it does.
        await(child::isFinishing);
        // Going through stop, restart and resume, as when coming back to the screen, makes the
        // list fetch the children again, and the await then sees the one child.
        family.pause().stop().restart().start().resume();
        await(() -> ((RecyclerView) family.get().findViewById(R.id.rc_kids_yfd)).getAdapter().getItemCount() == 1);

        family.get().findViewById(R.id.tv_pet_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_dog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_btn_pets).performClick();
        // Ticking only the dog box sets the label to the choose_pets_dog string.
        assertEquals(family.get().getString(R.string.choose_pets_dog),
                ((TextView) family.get().findViewById(R.id.tv_pet_type)).getText().toString());

        // The address comes from the place picker, started from the street field.
        String place = pickPlace(family.get(), R.id.street, 39.47, -0.37);
        // The typed street and city do not replace the picked text: address_text must still equal
        // place.
        type(family.get(), R.id.street, "Calle Mayor 5");
        type(family.get(), R.id.city, "Valencia");
        family.get().findViewById(R.id.tv_save_btn).performClick();
        // Saving the family details leads on to the parent home.
        follow(MainParentHome.class);

        // me() reads the parent again from the backend, so the checks see stored values rather
        // than screen state.
        User me = me();
        assertEquals("Ana", me.getFirst_name());
        assertEquals("612345678", me.getPhone());
        assertEquals("39.47,-0.37", me.getAddress());
        assertEquals(place, me.getAddress_text());
        assertEquals(Collections.singletonList("DOG"), me.getPets());
        assertEquals(1, me.getChildren().size());
        assertEquals("Leo", me.getChildren().get(0).getName());
        // The year typed into et_year is stored as the child's birth, here 2019.
        assertEquals(2019, me.getChildren().get(0).getBirth());
    }

    @Test
    public void laterTheChildIsEditedAndDeletedAndTheAddressKept() {
        logIn(register(1, "secret123"), "secret123");
        // The address and its text are stored beforehand, so YourFamilyDetails loads them into its
        // fields.
        patchMe(p -> {
            p.setAddress("39.47,-0.37");
            p.setAddress_text("Calle Mayor 5, Valencia");
        });
        Child leo = new Child();
        leo.setName("Leo");
        leo.setBirth(2019);
        leo.setAllergies("");
        leo.setMedical_issues("");
        boolean[] added = {false};
        // added becomes true only for a non-null response, so await keeps polling until the child
        // is stored.
        DataManager.getDataSource().addChild(leo, (response, code) -> added[0] = response != null);
        await(() -> added[0]);

        ActivityController<YourFamilyDetails> family = Robolectric.buildActivity(YourFamilyDetails.class).setup();
        RecyclerView kids = family.get().findViewById(R.id.rc_kids_yfd);
        await(() -> kids.getAdapter().getItemCount() == 1);
        openFirstKid(kids);
        // Clicking a listed child opens AddChildInfo filled with that child's data.
        AddChildInfo edit = follow(AddChildInfo.class);
        assertEquals("Leo", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, R.id.et_name, "Leonardo");
        edit.findViewById(R.id.rb_girl).performClick();
        edit.findViewById(R.id.tv_save_btn).performClick();
        await(edit::isFinishing);
        List<Child> children = children();
        assertEquals("Leonardo", children.get(0).getName());
        // Choosing rb_girl stores a gender of 1.
        assertEquals(1, children.get(0).getGender());

        // The list reloads after the restart so the edited child can be opened again.
        family.pause().stop().restart().start().resume();
        await(() -> kids.getAdapter().getItemCount() == 1);
        openFirstKid(kids);
        AddChildInfo delete = follow(AddChildInfo.class);
        delete.findViewById(R.id.tv_delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(delete::isFinishing);
        assertTrue(children().isEmpty());

        // Saved again, the address keeps its coordinates and its text.
        await(() -> ((EditText) family.get().findViewById(R.id.street)).getText().length() > 0);
        // City is required, as the last test shows, so it is typed before saving.
        type(family.get(), R.id.city, "Valencia");
        family.get().findViewById(R.id.tv_save_btn).performClick();
        // This time a successful save finishes YourFamilyDetails.
        await(family.get()::isFinishing);
        User me = me();
        assertEquals("39.47,-0.37", me.getAddress());
        // The text stays as stored even though no place was picked on this visit.
        assertEquals("Calle Mayor 5, Valencia", me.getAddress_text());
    }

    @Test
    public void aSaveTappedBeforeTheParentHasLoadedIsIgnored() {
        logIn(register(1, "secret123"), "secret123");
        YourFamilyDetails family;
        // Setup and the save click run while holding the monitor of the object backend() returns,
        // so code synchronizing on it waits and currentUser is still null when save is tapped.
        synchronized (backend()) {
            family = Robolectric.buildActivity(YourFamilyDetails.class).setup().get();
            type(family, R.id.street, "Calle Mayor 5");
            type(family, R.id.city, "Valencia");
            click(family.findViewById(R.id.tv_save_btn));
        }
        // Once the lock is released the parent loads.
        await(() -> family.currentUser != null);
        // The early save did nothing: the screen is not finishing.
        assertFalse(family.isFinishing());
    }

    @Test
    public void anExpiredSessionLeavesTheScreenOpen() {
        backend();
        // Both the access and the refresh token are set to the same stale string before the screen
        // starts.
        new AppPreferences().setTokenAccess("expired");
        new AppPreferences().setTokenRefresh("expired");
        YourFamilyDetails family = Robolectric.buildActivity(YourFamilyDetails.class).setup().get();
        settle();
        // The load yields no parent, and the screen stays open instead of finishing.
        assertNull(family.currentUser);
        assertFalse(family.isFinishing());
    }

    @Test
    public void aDeniedLocationLeavesTheAddressEditable() {
        logIn(register(1, "secret123"), "secret123");
        YourFamilyDetails family = Robolectric.buildActivity(YourFamilyDetails.class).setup().get();
        // denyLocation refuses the location request started from the street field.
        denyLocation(family, R.id.street);
        assertTrue(family.findViewById(R.id.street).isEnabled());
        assertTrue(family.findViewById(R.id.city).isEnabled());
    }

    @Test
    public void emptyOrWrongFieldsAreRefusedWithTheirMessage() {
        logIn(register(1, "secret123"), "secret123");
        ContactInfo contact = Robolectric.buildActivity(ContactInfo.class).setup().get();
        await(() -> contact.currentUser != null);
        type(contact, R.id.et_name, "Ana");
        type(contact, R.id.et_surname, "");
        contact.findViewById(R.id.tv_continue_btn).performClick();
        // An empty surname is refused first; a two-digit phone is refused next.
        awaitText(contact, contact.getString(R.string.error_no_surname));
        type(contact, R.id.et_surname, "Pérez");
        type(contact, R.id.et_phone, "12");
        contact.findViewById(R.id.tv_continue_btn).performClick();
        awaitText(contact, contact.getString(R.string.error_invalid_phone));
        assertFalse(contact.isFinishing());

        AddChildInfo child = Robolectric.buildActivity(AddChildInfo.class).setup().get();
        // AddChildInfo checks in turn the name, then the gender, then the year, each message
        // appearing only once the earlier fields pass.
        child.findViewById(R.id.tv_save_btn).performClick();
        awaitText(child, child.getString(R.string.add_child_error_no_name));
        type(child, R.id.et_name, "Leo");
        child.findViewById(R.id.tv_save_btn).performClick();
        awaitText(child, child.getString(R.string.add_child_error_no_gender));
        child.findViewById(R.id.rb_girl).performClick();
        child.findViewById(R.id.tv_save_btn).performClick();
        awaitText(child, child.getString(R.string.add_child_error_no_year));
        assertFalse(child.isFinishing());

        YourFamilyDetails family = Robolectric.buildActivity(YourFamilyDetails.class).setup().get();
        // YourFamilyDetails asks for the street first and then for the city.
        family.findViewById(R.id.tv_save_btn).performClick();
        awaitText(family, family.getString(R.string.error_no_street));
        type(family, R.id.street, "Calle Mayor 5");
        family.findViewById(R.id.tv_save_btn).performClick();
        awaitText(family, family.getString(R.string.error_no_city));
        assertTrue(children().isEmpty());
        // None of the refused saves stored anything: no children and an empty address.
        assertEquals("", me().getAddress());
    }

    private static <T extends Activity> ActivityController<T> followController(Class<T> type) {
        // The one-element array lets the lambda store the intent it found.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // Building from the caught intent carries its extras into the new activity.
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    private static void openFirstKid(RecyclerView kids) {
        // The row at position 0 must be bound before its itemView can be clicked.
        await(() -> kids.findViewHolderForAdapterPosition(0) != null);
        kids.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static List<Child> children() {
        Object[] page = new Object[1];
        DataManager.getDataSource().getChildren(1, response -> page[0] = response);
        await(() -> page[0] != null);
        // Only page 1 is read, and its results are returned through an unchecked cast to
        // Pager<Child>.
        return ((Pager<Child>) page[0]).getResults();
    }
}
