package es.solnobex.kidsitt.ui.parent_settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.ui.Login;
import es.solnobex.kidsitt.ui.parent_home.MainParentHome;
import es.solnobex.kidsitt.ui.parent_login_register.YourFamilyDetails;
import es.solnobex.kidsitt.utils.AppPreferences;
import es.solnobex.kidsitt.utils.Constants;
import es.solnobex.kidsitt.utils.Fonts;

/**
 * Settings tab of the parent home: account, family, password, subscription, language and log out.
 */
public class ParentSettings extends Fragment {

    AppPreferences appPreferences = new AppPreferences();

    public ParentSettings() {
        // Required empty public constructor
    }

    public static ParentSettings newInstance() {
        ParentSettings fragment = new ParentSettings();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parent_settings, container, false);

        TextView tvLanguage = v.findViewById(R.id.tv_language);
        // "Idioma: Inglés": the language in use after the entry's title.
        tvLanguage.setText(getString(R.string.sitter_language) + ": " + getString(
                appPreferences.getLocale().contains("en") ? R.string.lenguage_english : R.string.lenguage_german));

        v.findViewById(R.id.tv_edit_account).setOnClickListener(view ->
                startActivity(new Intent(getContext(), ParentEditAccount.class)));
        // Without the "startActivity" extra, YourFamilyDetails just closes when saved.
        v.findViewById(R.id.tv_family).setOnClickListener(view ->
                startActivity(new Intent(getContext(), YourFamilyDetails.class)));
        v.findViewById(R.id.tv_change_password).setOnClickListener(view ->
                startActivity(new Intent(getContext(), ParentChangePassword.class)));
        v.findViewById(R.id.tv_subscribe).setOnClickListener(view ->
                startActivity(new Intent(getContext(), ParentSubscribe.class)));
        tvLanguage.setOnClickListener(view -> languageSelector());
        v.findViewById(R.id.tv_log_out).setOnClickListener(view -> logOut());

        for (int id : new int[]{R.id.tv_toolbar_title, R.id.tv_edit_account, R.id.tv_family, R.id.tv_change_password,
                R.id.tv_subscribe, R.id.tv_language, R.id.tv_log_out}) {
            ((TextView) v.findViewById(id)).setTypeface(Fonts.getSf_display_regular(getContext()));
        }
        return v;
    }

    /**
     * English is Constants.LANGUAGES[0], German [1], in the order of the list.
     */
    private void languageSelector() {
        // The picked index goes straight into Constants.LANGUAGES, so this list's order must match
        // that array's.
        new AlertDialog.Builder(requireContext())
                .setItems(new String[]{getString(R.string.lenguage_english), getString(R.string.lenguage_german)},
                        (dialog, which) -> setLocale(Constants.LANGUAGES[which]))
                .show();
    }

    /**
     * A new language restarts the parent home on this tab ("settings" extra), so every screen
     * takes it.
     */
    private void setLocale(String lang) {
        // Nothing restarts when the chosen language is already in use.
        if (appPreferences.setLocale(lang, getResources())) {
            Intent intent = new Intent(getContext(), MainParentHome.class);
            intent.putExtra("settings", true);
            // NEW_TASK with CLEAR_TASK drops the whole task, so no open screen keeps strings in
            // the old language.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Forgets the tokens and the location, as MainActivity does, and leaves only Login.
     */
    private void logOut() {
        // The session and location are cleared before Login starts.
        appPreferences.setTokenRefresh(null);
        appPreferences.setTokenAccess(null);
        appPreferences.setLocation(null);
        startActivity(new Intent(getContext(), Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // This also ends the host activity right away.
        requireActivity().finish();
    }
}
