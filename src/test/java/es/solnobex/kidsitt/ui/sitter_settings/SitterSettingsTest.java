/*
 * Checks the sitter's settings screens under Robolectric against the test backend, with each test
 * starting from a newly registered sitter whose profile sitter() fills in on the server.
 * EditAccount is opened either from Home's settings tab, by building the activity that Home asked
 * to start, or on its own; what it saves is read back through me() or the data source.
 * ChangePassword's result is confirmed by logging in again with logsIn. Language changes alter the
 * stored app locale, which the @After method puts back together with the JVM default. click and
 * settle wait on wall-clock time, so server replies can arrive between taps.
 */
package es.solnobex.kidsitt.ui.sitter_settings;

import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.language;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.me;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.pickPlace;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.shows;
import static es.solnobex.kidsitt.TestSupport.text;
import static es.solnobex.kidsitt.TestSupport.texts;
import static es.solnobex.kidsitt.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import es.solnobex.kidsitt.MainActivity;
import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.BankAccount;
import es.solnobex.kidsitt.entities.RequestLogin;
import es.solnobex.kidsitt.entities.User;
import es.solnobex.kidsitt.ui.Login;
import es.solnobex.kidsitt.ui.sitter_home_notifications.Home;
import es.solnobex.kidsitt.utils.AppPreferences;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sitter's settings tab: her account (profile, location, bank account), her password, the
 * app's language and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SitterSettingsTest {

    /**
     * JUnit builds a new instance for each test, so this holds the default locale from before that
     * test changed anything.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void deviceLanguageBack() {
        // Both the language the app stores and the JVM default are restored, so a test that
        // switched to German leaves neither behind for later tests in this JVM.
        new AppPreferences().setLocale(deviceLocale.getLanguage(), RuntimeEnvironment.getApplication().getResources());
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void sitterChangesHerProfileLocationAndBankAccount() {
        sitter();
        Home home = settingsTab();
        click(home.findViewById(R.id.tv_edit_account));
        // Robolectric only records the start, so the test checks that it targets EditAccount with
        // request code 1 and then builds that activity itself from the same intent.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EditAccount.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1, asked.requestCode);
        EditAccount edit = Robolectric.buildActivity(EditAccount.class, asked.intent).setup().get();
        // EditAccount fills its fields only once the profile set by sitter() has come back from
        // the server.
        await(() -> "Eva".equals(text(edit, R.id.et_name)));
        assertEquals("Ruiz", text(edit, R.id.et_surname));
        assertEquals("Calle Mayor 1", text(edit, R.id.et_location));

        type(edit, R.id.et_name, "Eva María");
        type(edit, R.id.et_phone, "600111222");
        type(edit, R.id.et_description, "Canto nanas");
        // Picking a place replaces the typed address: address becomes "41.3874,2.1686" and
        // address_text the five-decimal form "41.38740, 2.16860".
        pickPlace(edit, R.id.et_location, 41.3874, 2.1686);
        // A new account number is only taken with the terms ticked, so the checkbox is clicked
        // next.
        type(edit, R.id.et_bank_number, "ES9121000418450200051332");
        click(edit.findViewById(R.id.chx_acp_termsAndConditions));
        click(edit.findViewById(R.id.tv_save_btn));

        // Saving goes through the server, so the screen finishes some time later and leaves
        // RESULT_OK for Home.
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        User me = me();
        assertEquals("Eva María", me.getFirst_name());
        assertEquals("600111222", me.getPhone());
        assertEquals("Canto nanas", me.getDescription());
        assertEquals("41.3874,2.1686", me.getAddress());
        assertEquals("41.38740, 2.16860", me.getAddress_text());
        BankAccount[] bank = new BankAccount[1];
        DataManager.getDataSource().bankAccount((account, code) -> bank[0] = account);
        await(() -> bank[0] != null);
        assertEquals("1332", bank[0].getLast4());
    }

    @Test
    public void editAccountRefusesMissingFieldsAndANewBankAccountWithoutItsTerms() {
        sitter();
        EditAccount edit = Robolectric.buildActivity(EditAccount.class).setup().get();
        await(() -> "Eva".equals(text(edit, R.id.et_name)));
        View save = edit.findViewById(R.id.tv_save_btn);

        // Each required field is emptied alone and its message awaited, then refilled, so every
        // refusal is seen on its own.
        type(edit, R.id.et_name, "");
        click(save);
        await(() -> shows(edit, R.string.error_no_name));
        type(edit, R.id.et_name, "Eva");
        type(edit, R.id.et_surname, "");
        click(save);
        await(() -> shows(edit, R.string.error_no_surname));
        type(edit, R.id.et_surname, "Ruiz");
        // With a number typed but the terms unticked, saving opens a dialog with the payment terms
        // message instead.
        type(edit, R.id.et_bank_number, "ES9121000418450200051332");
        click(save);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertTrue(texts(terms.getWindow().getDecorView())
                .contains(edit.getString(R.string.error_stripe_terms_conditions)));

        // A number the bank check refuses: the profile is saved, the screen stays.
        type(edit, R.id.et_bank_number, "ES12");
        click(edit.findViewById(R.id.chx_acp_termsAndConditions));
        type(edit, R.id.et_name, "Eva Sofía");
        click(save);
        await(() -> shows(edit, R.string.error_bank_number_short));
        await(() -> "Eva Sofía".equals(me().getFirst_name()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void editAccountListsTheLanguageInUseFirstAndTheOtherChangesIt() {
        sitter();
        EditAccount edit = Robolectric.buildActivity(EditAccount.class).setup().get();
        Spinner languages = edit.findViewById(R.id.dd_language);
        // The first spinner item is the language in use, and the selection made at set-up leaves
        // "en" stored; the wait lets the selection callback run first.
        settle();
        assertEquals("English", languages.getItemAtPosition(0));
        assertEquals("en", new AppPreferences().getLocale());

        // Item 1 is German in this list, so choosing it must store "de".
        languages.setSelection(1);
        settle();
        assertEquals("de", new AppPreferences().getLocale());
    }

    @Test
    public void passwordIsCheckedHereThenByTheServer() {
        String email = sitter();
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        View save = screen.findViewById(R.id.tv_save_btn);

        // Each round fixes the previous complaint, so the messages must come in this order:
        // nothing entered, the repeat missing, two new passwords that differ, a new password equal
        // to the current one.
        click(save);
        await(() -> shows(screen, R.string.error_insert_password));
        type(screen, R.id.et_current_password, "secret123");
        type(screen, R.id.et_new_password, "nueva12345");
        click(save);
        await(() -> shows(screen, R.string.error_no_match));
        type(screen, R.id.et_new_password_again, "otra123456");
        click(save);
        await(() -> shows(screen, R.string.not_equals_passwords));
        type(screen, R.id.et_new_password, "secret123");
        type(screen, R.id.et_new_password_again, "secret123");
        click(save);
        await(() -> shows(screen, R.string.new_and_current_password_similar));
        // Every local check passes now, so this refusal comes from the server, which compares
        // old_password with the stored password.
        type(screen, R.id.et_current_password, "wrong12345");
        type(screen, R.id.et_new_password, "nueva12345");
        type(screen, R.id.et_new_password_again, "nueva12345");
        click(save);
        await(() -> shows(screen, R.string.error_incorrect_password));
        assertFalse(screen.isFinishing());

        // nueva12345 has ten characters, above the server's minimum of eight, so the change is
        // accepted.
        type(screen, R.id.et_current_password, "secret123");
        click(save);
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.password_changed_correctly),
                ShadowToast.getTextOfLatestToast());
        // logsIn asks the server directly, showing that the new password works and the old one no
        // longer does.
        assertTrue(logsIn(email, "nueva12345"));
        assertFalse(logsIn(email, "secret123"));
    }

    @Test
    public void languageRestartsHomeOnSettingsAndLogOutLeavesOnlyLogin() {
        sitter();
        Home home = settingsTab();
        // Each language change restarts Home, so every label is read from the Home that language
        // returns and not from the one before it.
        assertEquals("Language: English", text(home, R.id.tv_language));
        Home german = language(home, 1, Home.class);
        assertEquals("de", new AppPreferences().getLocale());
        assertEquals("Sprache: Deutsch", text(german, R.id.tv_language));
        Home again = language(german, 0, Home.class);
        assertEquals("Language: English", text(again, R.id.tv_language));

        // Logging out must clear both stored tokens, finish Home and open Login.
        click(again.findViewById(R.id.tv_log_out));
        assertNull(new AppPreferences().getTokenAccess());
        assertNull(new AppPreferences().getTokenRefresh());
        assertTrue(again.isFinishing());
        follow(Login.class);
    }

    // ---------------------------------------------------------------- people

    /** A new sitter with her profile filled in, logged in; returns her email. */
    private static String sitter() {
        // Type 0 makes this account a sitter on the backend.
        String email = register(0, "secret123");
        logIn(email, "secret123");
        // age gets 1995 because the server keeps a birth year in that field; address holds
        // coordinates, while address_text holds the text that EditAccount shows in its location
        // field.
        patchMe(patch -> {
            patch.setFirst_name("Eva");
            patch.setLast_name("Ruiz");
            patch.setPhone("612345678");
            patch.setAge(1995);
            patch.setAddress("40.4168,-3.7038");
            patch.setAddress_text("Calle Mayor 1");
        });
        return email;
    }

    private static boolean logsIn(String email, String password) {
        RequestLogin login = new RequestLogin();
        login.setGrant_type("password");
        login.setUserName(email);
        login.setPassword(password);
        // 0 stands for no reply yet; the callback stores the HTTP status, and only 200 counts as a
        // login, while wrong credentials get 400 with invalid_grant.
        int[] code = new int[1];
        DataManager.getDataSource().authWithPassword(login, (token, status) -> code[0] = status);
        await(() -> code[0] != 0);
        return code[0] == 200;
    }

    // ---------------------------------------------------------------- screen

    /** The app started as the sitter does (MainActivity to Home), on the settings tab. */
    private static Home settingsTab() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Home home = follow(Home.class);
        // action_item3 opens the settings tab, and the wait lasts until its edit button is in the
        // view tree.
        click(home.findViewById(R.id.action_item3));
        await(() -> home.findViewById(R.id.tv_edit_account) != null);
        return home;
    }

    /** Clicks and lets the app run a little (Butterknife takes one click per turn of the main thread). */
    private static void click(View view) {
        view.performClick();
        settle();
    }

    private static void settle() {
        // Waits 100 ms of wall-clock time through await rather than moving the looper's clock
        // forward, so work off the main thread, such as a server reply, gets real time to finish.
        long end = System.currentTimeMillis() + 100;
        await(() -> System.currentTimeMillis() > end);
    }
}
