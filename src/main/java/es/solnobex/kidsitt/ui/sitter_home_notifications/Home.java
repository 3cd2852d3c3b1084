/*
 * Runs the sitter's main screen, where a bottom navigation bar swaps three fragments (MyHome,
 * MyJobs, Settings) into R.id.frame_layout. The static fields bottomNavigationView,
 * selectedFragment and currentInstance are shared with the static helpers toHistoryTab,
 * toUpcomingTab and setSelected, so other screens can switch the shown tab without a Home
 * reference. onCreate stores the Firebase token, may show the notifications reminder, picks the
 * first tab from the "settings" extra, wires the navigation listener and then checks the Stripe
 * terms. consumedIntent is kept across recreation and reset on each new intent, and MyHome reads
 * it so a notification dialog is shown once per intent.
 */
package es.solnobex.kidsitt.ui.sitter_home_notifications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.ui.sitter_my_jobs.MyJobs;
import es.solnobex.kidsitt.ui.sitter_settings.Settings;
import es.solnobex.kidsitt.utils.App;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;
import es.solnobex.kidsitt.utils.Validator;

public class Home extends AppCompatActivity {
    /**
     * Span that draws with a given Typeface object rather than a family name, so the family string
     * passed to super has no effect on drawing or measuring.
     */
    public class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface newType;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        /**
         * Style bits the previous typeface had but the new one lacks are faked on the paint.
         * Example: old BOLD_ITALIC (3) and new NORMAL (0) gives 3 & ~0 = 3, so both fake bold and
         * a -0.25 skew are set; new BOLD (1) gives 3 & ~1 = 2, so only the skew is added.
         */
        private void applyCustomTypeFace(Paint paint, Typeface tf) {
            Typeface oldTf = paint.getTypeface();
            int oldStyle = oldTf == null ? Typeface.NORMAL : oldTf.getStyle();
            int fakeStyle = oldStyle & ~tf.getStyle();
            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fakeStyle & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
        }
    }

    /**
     * Static so the static helpers can reach it; it holds the bar of the Home most recently
     * created.
     */
    static BottomNavigationView bottomNavigationView;
    static Fragment selectedFragment;
    /**
     * Typed as Object only so the listener can test the shown tab with instanceof; set by onCreate
     * and the navigation listener, but not by toHistoryTab, toUpcomingTab or onActivityResult.
     */
    public static Object currentInstance;
    Context context = this;
    AppPreferences appPreferences;
    /**
     * Blocks new tab switches while one is running; the listener sets it and clears it 400 ms
     * after committing.
     */
    boolean isMoving = false;
    private static final String SAVED_INSTANCE_STATE_CONSUMED_INTENT = "SAVED_INSTANCE_STATE_CONSUMED_INTENT";

     /**
      * Public so MyHome.onResume can read and set it.
      */
     public boolean consumedIntent;
     @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        bottomNavigationView = findViewById(R.id.navigation);
        // Fonts are applied to the menu titles 100 ms later on the main looper, not during
        // onCreate.
        new Handler().postDelayed(this::applyTypeface,100);
        appPreferences = new AppPreferences();
        // The token arrives asynchronously, so App.firebaseToken stays at its previous value until
        // this listener runs; failures are not handled.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
              @Override
              public void onSuccess(String s) {
              App.firebaseToken = s;
              }
        });

          setReminderDialog();

          // Restores the flag so a recreated activity does not show the dialog again for an intent
          // that was already handled.
          if (savedInstanceState != null) {
              consumedIntent = savedInstanceState.getBoolean(SAVED_INSTANCE_STATE_CONSUMED_INTENT);
          }
      // The listener is not registered yet, so setSelectedItemId here only highlights the item,
      // and the fragment is added by hand below.
      if(getIntent().getExtras()!=null && getIntent().getBooleanExtra("settings",false)){
        bottomNavigationView.setSelectedItemId(R.id.action_item3);
        selectedFragment = (Settings) (currentInstance = Settings.newInstance());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, (Settings)currentInstance);
        transaction.commit();
    }else {
      bottomNavigationView.setSelectedItemId(R.id.action_item1);
      selectedFragment = (MyHome) (currentInstance = MyHome.newInstance());
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.frame_layout, (MyHome) currentInstance);
      transaction.commit();
    }
    // The empty state array matches every state, so checked items are green and all others black.
    ColorStateList states = new ColorStateList(
        new int[][]{
            new int[]{android.R.attr.state_checked},
            new int[]{}
        },
        new int[] {getResources().getColor(R.color.colorGreen),
            getResources().getColor(R.color.colorBlack)}
    );
    bottomNavigationView.setItemTextColor(states);
    bottomNavigationView.setItemIconTintList(states);
    // Returning false leaves the tapped item unselected; that happens while a switch is running or
    // when the tapped tab is already shown.
    bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
                    if (isMoving) {
                        return false;
                    }

                    // The whole back stack is cleared before switching, so Back after a tab change
                    // cannot return into a detail screen of the previous tab.
                    if (getSupportFragmentManager().getBackStackEntryCount() != 0)
                        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    switch (item.getItemId()) {
                        case (R.id.action_item1):
                            if (!(currentInstance instanceof MyHome) && !isMoving) {
                                isMoving = true;
                                selectedFragment = (MyHome) (currentInstance = MyHome.newInstance());
                                // Animations follow the bar order Home, Jobs, Settings: Home comes
                                // in from the left, Settings from the right, and Jobs from the
                                // right only when leaving Home.
                                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_left, R.anim.exit_to_right);
                            } else {
                                return false;
                            }
                            break;
                        case (R.id.action_item2):
                            if (!(currentInstance instanceof MyJobs) && !isMoving) {
                                isMoving = true;
                                if (currentInstance instanceof MyHome) {
                                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                                } else {
                                    transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_left, R.anim.exit_to_right);
                                }
                                selectedFragment = (MyJobs) (currentInstance = MyJobs.newInstance());
                            } else {
                                return false;
                            }
                            break;
                        case (R.id.action_item3):
                            if (!(currentInstance instanceof Settings) && !isMoving) {
                                isMoving = true;
                                selectedFragment = (Settings) (currentInstance = Settings.newInstance());
                                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                            } else {
                                return false;
                            }
                            break;
                    }
                    transaction.replace(R.id.frame_layout, selectedFragment);
                    transaction.commit();
            // Until this runs, taps on the bar return false at the top of the listener.
            new Handler().postDelayed(()->isMoving = false,400);
                    return true;
                });
                // Called last, so any Stripe dialog appears over the first tab.
                checkAcceptStripe();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_INSTANCE_STATE_CONSUMED_INTENT, consumedIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets MyHome read the new "code" extra, and clearing the flag lets
        // its onResume handle it once.
        setIntent(intent);
        consumedIntent = false;
    }

    @Override
    public void onBackPressed() {
        // The name is read from the bottom entry (index 0), while popBackStack removes the top
        // entry. A null name becomes "" and takes the default branch. Only "to home" leaves the
        // frame as it is; every other case puts a new MyJobs in the frame.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            String entryName = getSupportFragmentManager().getBackStackEntryAt(0).getName();
            getSupportFragmentManager().popBackStack();
            if (entryName == null) entryName = "";
            switch (entryName) {
                case ("to home"):
                    break;
                case ("My jobs history item"):
                    toHistoryTab( getSupportFragmentManager().beginTransaction());
                    break;
                default:
                    toUpcomingTab(getSupportFragmentManager().beginTransaction());
                    break;
            }

        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, whatever the result code, and it reloads a new Settings
        // fragment.
        if (requestCode == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, Settings.newInstance());
            transaction.commit();
        }

    }

    private void applyTypeface() {
        // One span instance is shared by every title; the empty family is never used because
        // CustomTypefaceSpan draws with the given Typeface.
        final CustomTypefaceSpan sf_display_regular = new CustomTypefaceSpan("", Fonts.getSf_display_regular(context));
        for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
            MenuItem item = bottomNavigationView.getMenu().getItem(i);
            SpannableStringBuilder spannable = new SpannableStringBuilder(item.getTitle());
            spannable.setSpan(sf_display_regular, 0, spannable.length(), 0);
            item.setTitle(spannable);
        }
    }

    /**
     * The caller supplies the transaction and this method commits it. The MyJobs fragment gets the
     * "toHistoryTab" argument set to true.
     */
    public static void toHistoryTab(FragmentTransaction transaction) {
        Bundle args = new Bundle();
        args.putBoolean("toHistoryTab", true);
        selectedFragment = MyJobs.newInstance();
        selectedFragment.setArguments(args);
        transaction.replace(R.id.frame_layout, selectedFragment);
        transaction.commit();
    }

    /**
     * Same as toHistoryTab but without arguments.
     */
    public static void toUpcomingTab(FragmentTransaction transaction) {
        selectedFragment = MyJobs.newInstance();
        transaction.replace(R.id.frame_layout, selectedFragment);
        transaction.commit();
    }

    /**
     * 1 selects Jobs, 2 selects Settings, and any other value (0, 5, -1) selects Home. Once
     * onCreate has registered the listener, the change runs through it, including the isMoving
     * guard.
     */
    public static void setSelected(int numberFragment) {
        switch (numberFragment) {
            case 1: {
                bottomNavigationView.setSelectedItemId(R.id.action_item2);
                break;
            }
            case 2:
                bottomNavigationView.setSelectedItemId(R.id.action_item3);
                break;
            default:
                bottomNavigationView.setSelectedItemId(R.id.action_item1);
                break;
        }
    }

    public static Object getCurrentInstance() {
        return currentInstance;
    }

    /**
     * A dialog is shown only when the server reports false; null or true shows nothing. The dialog
     * cannot be dismissed without answering, and either answer is sent back; one that does not
     * reach the server is told in a toast.
     */
    public void checkAcceptStripe() {
        // The first call passes null. Only its reply decides whether the dialog is shown; the two
        // buttons send true or false through the same call.
        DataManager.getDataSource().acceptStripe(null, (accepted, error) -> {
            if (accepted!=null && !accepted) new AlertDialog.Builder(context).setMessage(R.string.old_sitters_stripe_terms_conditions)
                    .setPositiveButton(getString(R.string.accept), (dialog, which) -> DataManager.getDataSource().acceptStripe(true,(accepted1, error1) -> {
                        if (!Validator.isValidResponse(error1)) Toast.makeText(context, R.string.error_unkown, Toast.LENGTH_SHORT).show();
                    })).setNegativeButton(R.string.decline, (dialog, which) -> DataManager.getDataSource().acceptStripe(false,(accepted1, error1) -> {
                        if (!Validator.isValidResponse(error1)) Toast.makeText(context, R.string.error_unkown, Toast.LENGTH_SHORT).show();
                    })).setCancelable(false).create().show();
        });
    }

    /**
     * Reminds to turn notifications on while they are off, at least a week after the last stored
     * attempt.
     */
    private void setReminderDialog() {
        // shown at most once a week
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled() && System.currentTimeMillis() >= appPreferences.getLastTry() + DateUtils.WEEK_IN_MILLIS)
                Utils.notificationsReminderDialog(context, new Utils.InteractDispatcher() {
                    @Override
                    public void selectedOption(int answer) {
                        // Answer 1 stores the current time as the last try, which starts a new
                        // week; answer 2 only opens the settings screen and stores nothing, so the
                        // reminder can return on the next launch; other answers do nothing.
                        switch (answer) {
                            case 1: {
                                appPreferences.setLastTry(System.currentTimeMillis());
                                break;
                            }
                            case 2: {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // Builds a "package:" URI with this app's package name, which the
                                // application details settings action uses to open this app's
                                // page.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                context.startActivity(intent);
                            }
                        }
                    }
                }).show();

    }
}
