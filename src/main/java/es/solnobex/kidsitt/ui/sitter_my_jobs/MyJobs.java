/*
 * Hosts the sitter's jobs screen as tabs whose content is swapped in a child fragment container.
 * Tab 0 shows the upcoming fragment, and any other tab shows the history fragment. onCreateView
 * styles each tab with a custom text view and registers a listener that dims unselected tabs and
 * replaces the child. It then shows a first child chosen by the toHistoryTab argument. Views are
 * bound in onCreateView and unbound in onDestroyView.
 */
package es.solnobex.kidsitt.ui.sitter_my_jobs;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.utils.Fonts;

public class MyJobs extends Fragment {

    @BindView(R.id.jobs_tab)
    TabLayout jobsTab;
    @BindView(R.id.jobs_navigation)
    FrameLayout jobsNavigation;

    Unbinder unbinder;

    public MyJobs() {
        // Required empty public constructor
    }

    public static MyJobs newInstance() {
        MyJobs fragment = new MyJobs();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_jobs, container, false);
        unbinder = ButterKnife.bind(this, view);


        // Replaces each tab's label with a TextView in the custom font and white, with the tab's
        // own text, so the listener below can dim it through getCustomView.
        for (int i = 0; i < jobsTab.getTabCount(); i++) {
            TabLayout.Tab t = jobsTab.getTabAt(i);
            if (t == null || isRemoving()) continue;

            TextView tw = new TextView(getContext());

            t.setCustomView(tw);
            tw.setTypeface(Fonts.getSf_display_regular(getContext()));
            tw.setGravity(Gravity.CENTER);
            tw.setTextColor(getResources().getColor(R.color.colorWhite));
            tw.setText(t.getText());
            tw.setTextSize(18f);

            // Only the first tab starts at full opacity, matching the upcoming fragment shown by
            // default.
            if (i != 0) {
                tw.setAlpha(0.7f);
            }

        }

        jobsTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fr = tab.getPosition() == 0 ? MyJobsUpcoming.newInstance() : MyJobsHistory.newInstance();

                // Example with two tabs and tab 1 selected: tab 0 gets alpha 0.7, tab 1 gets 1.
                for (int i = 0; i < jobsTab.getTabCount(); i++)
                    jobsTab.getTabAt(i).getCustomView().setAlpha(i == tab.getPosition() ? 1f : 0.7f);

                if (!isRemoving()) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.replace(R.id.jobs_navigation, fr);
                    ft.commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        Fragment fr;
        if (getArguments() != null && getArguments().getBoolean("toHistoryTab")){
            fr=MyJobsHistory.newInstance();
            // After 5 ms the last tab is selected, so the listener above fires, dims tab 0 and
            // replaces the child with a fresh history fragment. The null check skips this if the
            // view was unbound before the delay ran.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (jobsTab !=null)
                        jobsTab.getTabAt(jobsTab.getTabCount()-1).select();
                }
            }, 5);

        } else
        fr = MyJobsUpcoming.newInstance();
        if (!isRemoving()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.jobs_navigation, fr);
            ft.commit();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; unbind throws if called twice, so this relies on one
        // onDestroyView per onCreateView.
        unbinder.unbind();
    }

}
