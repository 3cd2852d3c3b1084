/*
 * Shows a two-tab screen in which tab 0 puts an upcoming-appointments fragment into the
 * babySitters_navegation container and any other tab puts a history fragment there. onCreateView
 * gives each tab a centred white TextView, registers the selection listener and then places the
 * first child fragment. When the arguments hold toHistoryTab set to true, it places the history
 * fragment instead and selects the last tab shortly afterwards. The selected tab's text is shown
 * at full alpha and the others are dimmed to 0.7.
 */
package es.solnobex.kidsitt.ui.parent_my_babysitters;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.utils.Fonts;

public class BabySitter extends Fragment {

    @BindView(R.id.babySittersTab)
    TabLayout babySittersTab;
    Unbinder unbinder;


    public static BabySitter newInstance() {
        return new BabySitter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_baby_sitter, container, false);
        // Bind the view for the ButterKnife
        unbinder = ButterKnife.bind(this, v);
        // The tab's own text is copied onto a custom view so that later alpha changes act on that
        // view; the first tab starts at full alpha, matching the default selection of tab 0.
        for (int i = 0; i < babySittersTab.getTabCount(); i++) {
            TabLayout.Tab tab = babySittersTab.getTabAt(i);
            if (tab != null) {
                final TextView tabCustomview = new TextView(getContext());
                tab.setCustomView(tabCustomview);
                tabCustomview.setGravity(Gravity.CENTER);
                tabCustomview.setTextColor(getResources().getColor(R.color.colorWhite));
                tabCustomview.setText(tab.getText());
                tabCustomview.setTextSize(18);
                tabCustomview.setTypeface(Fonts.getSf_display_regular(getContext()));
                if (i != 0) tabCustomview.setAlpha(0.7f);
            }
        }

        babySittersTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Any position other than 0 maps to history, and a new instance is made on every
                // selection.
                Fragment fragment = (tab.getPosition() == 0) ? MyBabySitterUpcoming.newInstance() : MyBabySittersHistory.newInstance();
                for (int i = 0; i < babySittersTab.getTabCount(); i++) {
                    // Relies on every tab having received a custom view in the setup loop above.
                    babySittersTab.getTabAt(i).getCustomView().setAlpha((i == tab.getPosition()) ? 1.0f : 0.7f);
                }
                // No transaction is started while this fragment is being removed.
                if (!isRemoving()) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.babySitters_navegation, fragment);
                    transaction.commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        Fragment fragment;
        Bundle arguments = getArguments();
        // The history fragment is placed at once; 5 ms later the last tab is selected, which fires
        // the listener above to fix the alphas and replace history with a new instance.
        if (arguments != null && arguments.getBoolean("toHistoryTab")) {
            fragment = MyBabySittersHistory.newInstance();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (babySittersTab != null)
                        babySittersTab.getTabAt(babySittersTab.getTabCount() - 1).select();
                }
            }, 5);
        } else
            fragment = MyBabySitterUpcoming.newInstance();

        // Same removal guard as in the tab listener.
        if (!isRemoving()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.babySitters_navegation, fragment);
            transaction.commit();
        }

        return v;
    }

    /** Releases the view bindings when the view is destroyed */
    @Override
    public void onDestroyView() {
        // The tab field is null from here, so the delayed tab selection skips a destroyed view.
        unbinder.unbind();

        super.onDestroyView();

    }


}
