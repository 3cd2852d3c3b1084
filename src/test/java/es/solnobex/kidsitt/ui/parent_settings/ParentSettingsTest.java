/*
 * Drives the parent's settings screens under Robolectric against the test backend. Each scenario
 * first creates and logs in a new parent through parent(), then builds a screen, waits on its
 * views with await and awaitText, and checks both the widgets and the account as the backend
 * returns it through me() or mySubscriptions(). The scenarios are: editing the account and
 * changing the password through to logout; subscribing with a wrong and a right discount code and
 * two payment methods; form checks that stop a save; the card number validator; a refused location
 * permission; and tokens set to "expired" before the form opens. Login state lives in
 * AppPreferences and the backend, so each test sets it up before building an activity.
 */
package es.solnobex.kidsitt.ui.parent_settings;

import static es.solnobex.kidsitt.TestSupport.await;
import static es.solnobex.kidsitt.TestSupport.settle;
import static es.solnobex.kidsitt.TestSupport.awaitText;
import static es.solnobex.kidsitt.TestSupport.backend;
import static es.solnobex.kidsitt.TestSupport.click;
import static es.solnobex.kidsitt.TestSupport.denyLocation;
import static es.solnobex.kidsitt.TestSupport.texts;
import static es.solnobex.kidsitt.TestSupport.follow;
import static es.solnobex.kidsitt.TestSupport.language;
import static es.solnobex.kidsitt.TestSupport.logIn;
import static es.solnobex.kidsitt.TestSupport.me;
import static es.solnobex.kidsitt.TestSupport.patchMe;
import static es.solnobex.kidsitt.TestSupport.register;
import static es.solnobex.kidsitt.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.PaymentSession;
import com.stripe.android.model.PaymentMethod;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.MySubscriptions;
import es.solnobex.kidsitt.ui.Login;
import es.solnobex.kidsitt.ui.parent_home.MainParentHome;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Validator;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 15: the settings tab of the parent home: edit account, change password, subscribe, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentSettingsTest {

    @Test
    public void accountIsEditedPasswordChangedAndTheParentLogsOut() {
        String email = parent();
        // setup() takes the activity through create, start and resume, so the settings item can be
        // clicked at once. The edit-account view exists only once that tab's content is shown,
        // hence the wait.
        MainParentHome home = Robolectric.buildActivity(MainParentHome.class).setup().get();
        click(home.findViewById(R.id.navigation_settings));
        await(() -> home.findViewById(R.id.tv_edit_account) != null);

        click(home.findViewById(R.id.tv_edit_account));
        ParentEditAccount edit = follow(ParentEditAccount.class);
        EditText name = edit.findViewById(R.id.et_name);
        // Waiting for "Ana", the name set by parent(), shows the form has been filled from the
        // account before it is changed.
        await(() -> name.getText().toString().equals("Ana"));
        name.setText("Anabel");
        click(edit.findViewById(R.id.tv_save_btn));
        // The screen finishes on a successful save. me() then reads the name stored by the
        // backend, not the one in the field.
        await(edit::isFinishing);
        assertEquals("Anabel", me().getFirst_name());

        click(home.findViewById(R.id.tv_change_password));
        ParentChangePassword password = follow(ParentChangePassword.class);
        type(password, R.id.et_current_password, "secret123");
        type(password, R.id.et_new_password, "newSecret456");
        type(password, R.id.et_new_password_again, "newSecret456");
        click(password.findViewById(R.id.tv_save_btn));
        await(password::isFinishing);
        // Robolectric's shadow keeps the text of the most recent toast, which is the one shown by
        // the password screen.
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // German, then English again: the home starts again on settings in that language.
        MainParentHome german = language(home, 1, MainParentHome.class);
        // language() picks by index, 1 for German here and 0 for English below, and returns a
        // freshly started home. Every later lookup must use the returned activity rather than the
        // old one.
        assertEquals("Sprache: Deutsch", ((TextView) german.findViewById(R.id.tv_language)).getText().toString());
        MainParentHome english = language(german, 0, MainParentHome.class);
        assertEquals("Language: English", ((TextView) english.findViewById(R.id.tv_language)).getText().toString());

        // Logging out opens Login, finishes the home and clears the stored access token. Logging
        // in with the new password then proves the change reached the backend, and the edited name
        // survived.
        click(english.findViewById(R.id.tv_log_out));
        follow(Login.class);
        assertTrue(english.isFinishing());
        assertNull(new AppPreferences().getTokenAccess());
        logIn(email, "newSecret456");
        assertEquals("Anabel", me().getFirst_name());
    }

    @Test
    public void subscriptionTakesTheDiscountAndIsMadeOnlyWithACardSource() {
        parent();
        // Plan prices come from the backend, so the list is awaited. The account has no active
        // subscription yet.
        ParentSubscribe subscribe = Robolectric.buildActivity(ParentSubscribe.class).setup().get();
        RecyclerView plans = subscribe.findViewById(R.id.rv_subscription_plans);
        await(() -> texts(plans).contains("9.99 €"));
        // All five plans are laid out, the last one too.
        await(() -> plans.getChildCount() == 5 && texts(plans).contains("Custom plan"));
        assertTrue(texts(subscribe.findViewById(R.id.tv_subscription_time)).contains("You have no active subscription"));

        // An unknown code shows the invalid-code warning and leaves prices alone. A known one
        // drops the shown price from 9.99 € to 8.99 € and hides the warning as INVISIBLE, not
        // GONE.
        type(subscribe, R.id.text_discountCode, "NOPE");
        click(subscribe.findViewById(R.id.buttonDiscountCode));
        await(() -> subscribe.findViewById(R.id.text_invalidCode).getVisibility() == View.VISIBLE);
        type(subscribe, R.id.text_discountCode, "WELCOME10");
        click(subscribe.findViewById(R.id.buttonDiscountCode));
        await(() -> texts(plans).contains("8.99 €"));
        assertEquals(View.INVISIBLE, subscribe.findViewById(R.id.text_invalidCode).getVisibility());

        View pay = subscribe.findViewById(R.id.tv_pay_btn);
        // Pay stays disabled until a plan's month box is picked; the first row is used here.
        assertFalse(pay.isEnabled());
        click(plans.getChildAt(0).findViewById(R.id.ll_x_month));
        assertTrue(pay.isEnabled());
        // The payment method is set through a static call, so the finally block clears it even
        // when an assertion fails and it cannot leak into later tests.
        try {
            // A card without a source: the backend answers 400 "Source is required".
            PaymentSession.setPaymentMethod(new PaymentMethod(null));
            click(pay);
            // A refused payment shows the message and leaves pay enabled for another try. The
            // backend holds no subscription afterwards.
            awaitText(subscribe, "Add a card to pay");
            assertTrue(pay.isEnabled());
            assertTrue(mySubscriptions().isEmpty());

            PaymentSession.setPaymentMethod(new PaymentMethod("pm_card_4242"));
            click(pay);
            awaitText(subscribe, "Payment done! Enjoy your subscription.");
        } finally {
            PaymentSession.setPaymentMethod(null);
        }
        // The expected expiry is one month from today in LocalDate's ISO yyyy-MM-dd form, the same
        // string compared with getExpires(). After paying, the button is disabled again.
        String expires = LocalDate.now().plusMonths(1).toString();
        await(() -> texts(subscribe.findViewById(R.id.tv_subscription_time)).contains(expires));
        assertFalse(pay.isEnabled());
        assertEquals(expires, mySubscriptions().get(0).getExpires());
    }

    @Test
    public void formsRefuseWhatIsMissingOrWrong() {
        parent();
        // The checks are expected in this order: empty current password, new passwords that
        // differ, new equal to current, and last a wrong current password. The screen stays open
        // through all four.
        ParentChangePassword password = Robolectric.buildActivity(ParentChangePassword.class).setup().get();
        View save = password.findViewById(R.id.tv_save_btn);
        click(save);
        awaitText(password, "Enter your current password");
        type(password, R.id.et_current_password, "secret123");
        type(password, R.id.et_new_password, "newSecret456");
        type(password, R.id.et_new_password_again, "newSecret457");
        click(save);
        awaitText(password, "The passwords do not match");
        type(password, R.id.et_new_password, "secret123");
        type(password, R.id.et_new_password_again, "secret123");
        click(save);
        awaitText(password, "The new password must be different from the current one");
        type(password, R.id.et_current_password, "wrongOne789");
        type(password, R.id.et_new_password, "newSecret456");
        type(password, R.id.et_new_password_again, "newSecret456");
        click(save);
        awaitText(password, "The current password is not correct");
        assertFalse(password.isFinishing());

        // Clearing the surname must block the save: the screen stays open and me() still returns
        // "Perez".
        ParentEditAccount edit = Robolectric.buildActivity(ParentEditAccount.class).setup().get();
        await(() -> ((TextView) edit.findViewById(R.id.et_surname)).getText().toString().equals("Perez"));
        type(edit, R.id.et_surname, "");
        click(edit.findViewById(R.id.tv_save_btn));
        awaitText(edit, "Enter your surname");
        assertFalse(edit.isFinishing());
        assertEquals("Perez", me().getLast_name());
    }

    /** The card number rule: Luhn counted from the last digit; separators are refused. */
    @Test
    public void cardNumbersPassTheLuhnCheckAndRefuseSeparators() {
        // The map key picks the rule and its value is null. validateField returns
        // Validator.CORRECT for a valid number and 0 otherwise.
        HashMap<String, Object> card = new HashMap<>();
        card.put(Validator.CREDIT_CARD, null);
        assertEquals(Validator.CORRECT, (int) Validator.validateField("4242 4242 4242 4242", card));
        assertEquals(Validator.CORRECT, (int) Validator.validateField("378282246310005", card));
        // For 4242424242424242, doubling every second digit from the right turns each 4 into 8:
        // eight 8s plus eight 2s make 80, a multiple of 10. Ending in 1 instead gives 79, so that
        // number fails. The spaced form passes while the dashed one returns 0.
        assertEquals(0, (int) Validator.validateField("4242424242424241", card));
        assertEquals(0, (int) Validator.validateField("4242-4242-4242-4242", card));
    }

    @Test
    public void aDeniedLocationLeavesTheAccountLocationEditable() {
        parent();
        ParentEditAccount edit = Robolectric.buildActivity(ParentEditAccount.class).setup().get();
        // After the permission is refused, the location field must stay enabled so it can still be
        // typed into.
        denyLocation(edit, R.id.et_location);
        assertTrue(edit.findViewById(R.id.et_location).isEnabled());
    }

    @Test
    public void anExpiredSessionLeavesTheAccountFormOpen() {
        // Only the backend is started, with no account logged in. The stored tokens are set before
        // the activity is built, so its first backend calls carry them, and the form must not
        // finish whatever those calls return.
        backend();
        new AppPreferences().setTokenAccess("expired");
        new AppPreferences().setTokenRefresh("expired");
        ParentEditAccount edit = Robolectric.buildActivity(ParentEditAccount.class).setup().get();
        settle();
        assertFalse(edit.isFinishing());
    }

    /** A new parent, Ana Perez, logged in with "secret123"; returns the email. */
    private static String parent() {
        // Every call registers a new email, so tests never share an account. patchMe then sets the
        // names the screens are checked against.
        String email = register(1, "secret123");
        logIn(email, "secret123");
        patchMe(p -> {
            p.setFirst_name("Ana");
            p.setLast_name("Perez");
            p.setPhone("612345678");
        });
        return email;
    }

    private static List<MySubscriptions> mySubscriptions() {
        List<MySubscriptions> mine = new ArrayList<>();
        // A separate flag marks that the answer came, because an empty list is itself a valid
        // answer and mine.isEmpty() could not tell it from still waiting.
        boolean[] done = {false};
        DataManager.getDataSource().mySubscription((subscriptions, code) -> {
            mine.addAll(subscriptions);
            done[0] = true;
        });
        await(() -> done[0]);
        return mine;
    }
}
