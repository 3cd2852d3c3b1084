/*
 * Entry screen that decides where the app starts. onCreate asks the server through checkVersion
 * whether an update is required. If one is, it shows the blocking update dialog; otherwise
 * correctVersion reads the stored tokens, fetches the current user and opens the login,
 * registration or home screen. Every route finishes this activity and starts its target in a
 * cleared task, so back never returns here. A one-element flag is shared by the user callback, the
 * error path and a 5 second Handler timer, so the timer sends the user to login only when nothing
 * else has routed.
 */
package es.solnobex.kidsitt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.api.DataWebService;
import es.solnobex.kidsitt.api.HttpClients;
import es.solnobex.kidsitt.entities.UpdateApp;
import es.solnobex.kidsitt.entities.UserPatch;
import es.solnobex.kidsitt.ui.Login;
import es.solnobex.kidsitt.ui.parent_home.MainParentHome;
import es.solnobex.kidsitt.ui.parent_login_register.ContactInfo;
import es.solnobex.kidsitt.ui.sitter_home_notifications.Home;
import es.solnobex.kidsitt.ui.sitter_register_login.WelcomeScreen;
import es.solnobex.kidsitt.utils.App;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Validator;

/**
 * Actividad de entrada
 */

public class MainActivity extends AppCompatActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity);

        context = this;

        // Routing waits for the version answer, and savedInstanceState is passed along so that
        // notification extras are forwarded only on a fresh start.
        checkVersion(savedInstanceState);

    }

    private void correctVersion(Bundle savedInstanceState) {
        AppPreferences preferences = new AppPreferences();
        // An array and not a plain boolean, because the lambdas can only capture effectively final
        // locals but still have to set the flag.
        final boolean[] routed = {false};
        // With no access token there is nothing to check on the server, so login opens at once.
        if (preferences.getTokenAccess()==null) {
            routed[0] = true;
            finish();
            startActivity(new Intent(context, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            try {
                DataManager.getDataSource().getMe((code, user) -> {
                    Intent i;
                    // Every branch below takes a route, so the 5 second fallback must not open
                    // login again.
                    routed[0] = true;
                    if (user!=null) {
                        // Only a different account from the last one seen logs out. Last id 0
                        // (nobody seen yet) passes, and so do last id 7 with fetched id 7. Last id
                        // 7 with fetched id 9 clears the session and opens login.
                        if (user.getId()!=preferences.getLastUserId() && preferences.getLastUserId()!=0) {
                            preferences.setTokenRefresh(null);
                            preferences.setTokenAccess(null);
                            preferences.setLocation(null);
                            i = new Intent(context, Login.class);
                        } else {
                            preferences.setUserId(user.getId());
                            preferences.setUserType(user.getType());
                            preferences.setLastUserId(user.getId());
                            preferences.setLocation(user.getAddress());
                            UserPatch userPatch = new UserPatch(user);
                            userPatch.setFirebase(App.firebaseToken);
                            // Sends the current push token with the user's data; the reply is
                            // ignored and routing does not wait for it.
                            DataManager.getDataSource().editMe(user.getId(),userPatch,(code1, user1) -> {
                            });
                            // A non-empty first name counts as a finished profile: type 1 opens
                            // the parent home, and any other type opens the sitter home.
                            if (!user.getFirst_name().isEmpty()) {
                                if (user.getType()==1) {
                                    i = new Intent(getApplicationContext(), MainParentHome.class);
                                }else {
                                    i = new Intent(getApplicationContext(), Home.class);
                                }
                                // The code, user and message extras of the launching intent are
                                // forwarded only on a fresh start, and the intent is then cleared
                                // so they are not passed on twice.
                                if (savedInstanceState == null) {
                                    i.putExtra("code", getIntent().getIntExtra("code", 0));
                                    i.putExtra("user", getIntent().getStringExtra("user"));
                                    i.putExtra("message", getIntent().getStringExtra("message"));
                                    getIntent().removeExtra("code");
                                    setIntent(null);
                                }
                            } else {
                                // An empty first name sends the user to finish registration: type
                                // 1 to contact info, other types to the sitter welcome screen.
                                if (user.getType()==1) {
                                    i = new Intent(getApplicationContext(), ContactInfo.class);
                                }else {
                                    i = new Intent(getApplicationContext(), WelcomeScreen.class);
                                }

                            }
                        }
                    } else {
                        preferences.setTokenRefresh(null);
                        preferences.setTokenAccess(null);
                        preferences.setLocation(null);
                        i = new Intent(context, Login.class);
                    }
                    // The fee is refreshed alongside; on an invalid response the stored fee is
                    // kept, and the route below does not wait for this reply.
                    DataManager.getDataSource().config((code1, configEntity) -> {
                        preferences.setFee(Validator.isValidResponse(code1) ? configEntity.getFee() : preferences.getFee());
                    });
                    finish();
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                });
            } catch (Exception e) {
                // If starting the request throws, login opens at once and the timer finds the flag
                // set.
                routed[0] = true;
                finish();
                startActivity(new Intent(context, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }
        // Posted on every path. After 5000 ms it acts only if no route was taken: it cancels all
        // calls on the shared OkHttp client, clears the stored session and opens login.
        new Handler().postDelayed(() -> {
            if (!routed[0]) {
                HttpClients.getOkHttpClient().dispatcher().cancelAll();
                {
                    preferences.setTokenRefresh(null);
                    preferences.setTokenAccess(null);
                    preferences.setLocation(null);
                    finish();
                    startActivity(new Intent(context,Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            }
        },5000);
    }

    private void checkVersion(Bundle savedInstanceState) {
        new DataWebService().checkForUpdates(new UpdateApp(), new DataStrategy.InteractDispatcherString() {
            @Override
            public void checkVersion(String resultado) {
                // The answer is matched as text, so any response containing "true" means an update
                // is required and routing stops at the dialog.
                if (resultado.contains("true")) {
                    MainActivity.checkUpdatesDialog(context).show();
                } else {
                    correctVersion(savedInstanceState);
                }
            }

        });
    }

    /**
     * Static, so it can be built from any context. Back presses and outside taps do not cancel it.
     * Its one button opens this package's page in the store app, or the web store page if no app
     * handles the market scheme.
     */
    public static AlertDialog checkUpdatesDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Actualización necesaria");
        builder.setMessage("Pulsa actualizar para seguir utilizando la app");

        builder.setPositiveButton("Actualizar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String appPackageName = context.getPackageName();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        return builder.create();
    }
}
