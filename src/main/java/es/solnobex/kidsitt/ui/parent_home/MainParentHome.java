/*
 * Hosts the parent's main screen: a bottom bar with home, babysitters and settings tabs that swaps
 * one fragment at a time into a single frame. On first creation, testBundle picks the opening tab
 * from the launch intent. After that, the bar's listener replaces the fragment on each tap, with
 * slide animations and a short lock against rapid taps. The bar, the fragment manager and the
 * current fragment are static so that the static helpers below can switch tabs from other classes,
 * which means those helpers only work after onCreate has set them. On start the screen also
 * fetches the messaging token and may ask the user to turn notifications back on.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.ui.parent_my_babysitters.BabySitter;
import es.solnobex.kidsitt.ui.parent_settings.ParentSettings;
import es.solnobex.kidsitt.utils.App;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Utils;

public class MainParentHome extends AppCompatActivity {

    /**
     * Static so the static tab helpers can reach it; each new activity overwrites it in onCreate.
     */
    static BottomNavigationView navigation;
    /**
     * The fragment last chosen for the frame; the listener's final replace puts this one in.
     */
    static Fragment selectedFragment;
    /**
     * The listener compares this object's class with the tapped tab's fragment class, so a tap on
     * the tab already shown does nothing.
     */
    static Object currentInstance;
    static FragmentManager fragmentManager;
    AppPreferences appPreferences;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    Context context;
    /**
     * True for 400 ms after a tab switch; while it is set, taps on the bar are refused.
     */
    boolean isMoving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_home);
        ButterKnife.bind(this);

        context = this;
        appPreferences = new AppPreferences();

        navigation = findViewById(R.id.navigation);
        fragmentManager = getSupportFragmentManager();

        // Runs before the listener is attached further down, so the setSelectedItemId calls inside
        // it only mark the bar item and do not trigger a second replace.
        testBundle(savedInstanceState);

        // Only logs for code 1003; the tab that this code selects is chosen in testBundle.
        if (getIntent().hasExtra("code")) {
            int code = getIntent().getIntExtra("code", 0);
            if (code == 1003) {
                Log.e("TEST", "onCreate: ");
            }
        }

        setReminderDialog();

        // The token arrives asynchronously and only a successful result is stored in the shared
        // static on App; nothing here waits for it.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                                          @Override
                                          public void onSuccess(String s) {
                                              App.firebaseToken = s;
                                          }
                                      }
                );

        navigation.setOnNavigationItemSelectedListener(navigationListener);

        // State sets are matched in order, so the checked state must come first; the empty set
        // matches any item, which gives the unchecked color.
        ColorStateList navigationViewColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        getResources().getColor(R.color.colorGreen), //Checked
                        getResources().getColor(R.color.colorBlack) //Unchecked
                });
        // Text and icons share the same list, so the selected tab shows green and the others show
        // black.
        navigation.setItemTextColor(navigationViewColor);
        navigation.setItemIconTintList(navigationViewColor);


    }

    /**
     * Picks the first tab from the launch intent. A true "settings" extra opens settings, and a
     * false one opens babysitters. Without it, code 1003 opens babysitters. Any other intent, or
     * one with no extras, opens home. A recreated activity keeps the tab that the fragment manager
     * and the bar restore.
     */
    private void testBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedFragment = fragmentManager.findFragmentById(R.id.frame_layout);
            currentInstance = selectedFragment;
            return;
        }
        if (fragmentManager.getBackStackEntryCount() != 0)
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("settings")) {
                if (getIntent().getExtras().getBoolean("settings")) {
                    navigation.setSelectedItemId(R.id.navigation_settings);
                    selectedFragment = (ParentSettings.newInstance());
                    currentInstance = selectedFragment;
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, ((ParentSettings) currentInstance));
                    transaction.commit();
                } else {
                    navigation.setSelectedItemId(R.id.navigation_my_babysitters);
                    selectedFragment = (BabySitter.newInstance());
                    currentInstance = selectedFragment;
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, ((BabySitter) currentInstance));
                    transaction.commit();
                }
            } else {
                if (getIntent().getIntExtra("code", 0) == 1003) {
                    navigation.setSelectedItemId(R.id.navigation_my_babysitters);
                    selectedFragment = (BabySitter.newInstance());
                    currentInstance = selectedFragment;
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, ((BabySitter) currentInstance));
                    transaction.commit();
                } else {
                    navigation.setSelectedItemId(R.id.navigation_home);
                    selectedFragment = (ParentHome.newInstance());
                    currentInstance = selectedFragment;
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, ((ParentHome) currentInstance));
                    transaction.commit();
                }
            }
        } else {
            navigation.setSelectedItemId(R.id.navigation_home);
            selectedFragment = (ParentHome.newInstance());
            currentInstance = selectedFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, ((ParentHome) currentInstance));
            transaction.commit();
        }
    }


    /**
     * Switches to the babysitters tab one second later on the bar's own message queue. The
     * selection goes through the listener, so its same-tab and 400 ms checks apply. Does nothing
     * if no onCreate has set the bar yet.
     */
    public void launchSeconTab() {
        if (navigation != null) {
            navigation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigation.setSelectedItemId(R.id.navigation_my_babysitters);
                }
            }, 1000);
        }

    }


    /**
     * Handles each tap: it clears any back stack, builds a fresh fragment for the tapped tab and
     * replaces the frame with it. Returning false leaves the tapped item unselected, which happens
     * during the lock and when the tab is already current.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    if (isMoving) return false;

                    // Detail screens pushed over a tab are dropped first, so the new tab replaces
                    // the root content.
                    if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // The animations treat the tabs as ordered home, babysitters, settings: moving
                    // right slides in from the right, moving left slides in from the left, and the
                    // pop animations are the same for every tab.
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            if (!(currentInstance.getClass().equals(ParentHome.class)) && !isMoving) {
                                isMoving = true;
                                currentInstance = ParentHome.newInstance();
                                selectedFragment = (ParentHome) currentInstance;
                                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right
                                        , R.anim.enter_from_left, R.anim.exit_to_right);
                            } else return false;
                            break;
                        case R.id.navigation_my_babysitters:
                            if (!(currentInstance.getClass().equals(BabySitter.class)) && !isMoving) {
                                isMoving = true;
                                // From home the babysitters tab lies to the right, so it slides in
                                // from the right; from settings it comes in from the left.
                                if (currentInstance instanceof ParentHome) {
                                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                                            R.anim.enter_from_left, R.anim.exit_to_right);
                                } else {
                                    transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right
                                            , R.anim.enter_from_left, R.anim.exit_to_right);
                                }
                                currentInstance = BabySitter.newInstance();
                                selectedFragment = (BabySitter) currentInstance;
                            } else return false;
                            break;
                        case R.id.navigation_settings:
                            if (!(currentInstance.getClass().equals(ParentSettings.class)) && !isMoving) {
                                isMoving = true;
                                currentInstance = ParentSettings.newInstance();
                                selectedFragment = (ParentSettings) currentInstance;
                                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left
                                        , R.anim.enter_from_left, R.anim.exit_to_right);
                            } else return false;
                            break;
                    }
                    transaction.replace(R.id.frame_layout, selectedFragment);
                    transaction.commit();
                    // The Handler is bound to this thread's looper, the main one here, so the flag
                    // is cleared on the UI thread 400 ms after the commit.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isMoving = false;
                        }
                    }, 400);
                    return true;
                }
            };


    @Override
    public void onBackPressed() {
        // With a back stack, pops the top entry and then reopens the babysitters tab on history or
        // upcoming, depending on the name of the bottom entry; with none, the default back
        // handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            // popBackStack only queues the pop, so the entry at index 0 can still be read on the
            // next line even when it was the only one.
            getSupportFragmentManager().popBackStack();

            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(0);
            String nameEntry = entry.getName();
            // An unnamed entry is just popped, and no tab is reopened.
            if (nameEntry != null) {
                if (nameEntry.equals("My past appointment item")) {
                    toHistoryTabParent(getSupportFragmentManager().beginTransaction());
                } else {
                    toUpcomingTabParent(getSupportFragmentManager().beginTransaction());
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens a new babysitters fragment with the toHistoryTab argument set. It changes only
     * selectedFragment, leaving currentInstance and the bar's selection as they were. The caller
     * passes an uncommitted transaction, which is committed here.
     */
    public static void toHistoryTabParent(FragmentTransaction transaction) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("toHistoryTab", true);
        selectedFragment = BabySitter.newInstance();
        selectedFragment.setArguments(bundle);
        transaction.replace(R.id.frame_layout, selectedFragment);
        transaction.commit();
    }

    /**
     * Marks babysitters on the bar, which also runs the listener, then replaces the frame with a
     * fresh babysitters fragment and commits the caller's transaction.
     */
    public static void toUpcomingTabParent(FragmentTransaction transaction) {
        navigation.setSelectedItemId(R.id.navigation_my_babysitters);
        currentInstance = BabySitter.newInstance();
        selectedFragment = (BabySitter) currentInstance;
        transaction.replace(R.id.frame_layout, selectedFragment);
        transaction.commit();
    }

    /**
     * Works the same way as toUpcomingTabParent, for the settings tab. All three helpers need an
     * onCreate to have run, because they use the static bar and shared fields.
     */
    public static void toSettingsTabParent(FragmentTransaction transaction) {
        navigation.setSelectedItemId(R.id.navigation_settings);
        currentInstance = ParentSettings.newInstance();
        selectedFragment = (ParentSettings) currentInstance;
        transaction.replace(R.id.frame_layout, selectedFragment);
        transaction.commit();
    }

    /**
     * Shows the notification reminder only when the app's notifications are off and at least a
     * week has passed since the stored last try.
     */
    private void setReminderDialog() {
        // Ask again at most once every 7 days while notifications are disabled
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled() &&
                System.currentTimeMillis() >= appPreferences.getLastTry() + DateUtils.WEEK_IN_MILLIS) {
            Utils.notificationsReminderDialog(context, new Utils.InteractDispatcher() {
                @Override
                public void selectedOption(int option) {
                    switch (option) {
                        // Option 1 records the current time, so the dialog stays hidden for the
                        // next 7 days; for example, a try on day 0 means it can appear again from
                        // day 7 on.
                        case 1:
                            appPreferences.setLastTry(System.currentTimeMillis());
                            break;
                        // Option 2 opens this app's system details screen and records nothing, so
                        // if notifications stay off, the reminder appears again on the next
                        // onCreate.
                        case 2:
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                            break;
                    }
                }
            }).show();
        }
    }
}
