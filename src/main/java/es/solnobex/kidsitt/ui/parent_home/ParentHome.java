/*
 * Shows the parent's upcoming appointments in a horizontal list, with a button that opens
 * PickDateAppointment to book a new one. The list reloads page 1 from the data source each time
 * the view is created and each time the fragment resumes. Each reply either fills the list, or
 * hides it, shows an empty message and stretches a spacer.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.parent_home_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;

import java.util.List;

public class ParentHome extends Fragment {

    @BindView(R.id.rv_Home)
    RecyclerView rvHome;
    protected List<Appointment> mDataset;
    parent_home_adapter parent_home_adapter;
    @BindView(R.id.tv_upcoming_appointments)
    TextView tvUpcomingAppointments;
    @BindView(R.id.tv_startSearchBabySitter)
    TextView tv_goToSearchBabySitter;
    @BindView(R.id.iv_sowa_round)
    ImageView ivSowa;
    @BindView(R.id.view)
    View viewFit;
    @BindView(R.id.progress_1)
    ProgressBar progress1;
    @BindView(R.id.tv_no_upcommingAppointments)
    TextView tvNoUpcommingAppointments;
    Unbinder unbinder;
    /**
     * The spacer's height in the layout, which each reply starts from.
     */
    int viewFitHeight;

    /**
     * The fragment manager recreates the fragment through this constructor, so newInstance passes
     * no state that a restore would lose.
     */
    public ParentHome() {
        // Required empty public constructor
    }

    public static ParentHome newInstance() {
        ParentHome fragment = new ParentHome();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parent_home, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Captured once per view here, before any reply can change the spacer.
        viewFitHeight = viewFit.getLayoutParams().height;

        rvHome.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Together with onResume, this sends two requests when the fragment first appears; each
        // reply rebuilds the adapter.
        populateUpcoming();

        tv_goToSearchBabySitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PickDateAppointment.class));
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        populateUpcoming();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void populateUpcoming() {
        DataManager.getDataSource().upcoming(1, new DataStrategy.InteractDispatcherUpcoming() {
            @Override
            public void getAppointment(Pager<Appointment> data) {
                // The reply can arrive after onDestroyView, when unbind has set the views to null;
                // a null progress bar stops the update. A null page also returns early and leaves
                // the spinner shown.
                if (progress1 == null || data == null) return;
                progress1.setVisibility(View.GONE);
                mDataset = data.getResults();
                if (mDataset == null || mDataset.isEmpty()) {
                    // With no appointments, the spacer takes its layout height plus the title's
                    // layout height and measured height, so it fills the space the hidden list
                    // leaves. It starts from its layout height, so repeated empty replies, as on
                    // every onResume, do not grow it further.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewFit.getLayoutParams();
                    LinearLayout.LayoutParams paramsTv = (LinearLayout.LayoutParams) tvUpcomingAppointments.getLayoutParams();
                    // requestLayout only schedules a pass, so getHeight below returns the title's
                    // height from the last layout, or 0 before its first one. For example, with a
                    // spacer of 16, a title layout height of 24 and a measured height of 24, the
                    // spacer becomes 64.
                    tvUpcomingAppointments.requestLayout();
                    params.height = viewFitHeight + (paramsTv.height + tvUpcomingAppointments.getHeight());
                    viewFit.setLayoutParams(params);
                    rvHome.setVisibility(View.GONE);
                    tvNoUpcommingAppointments.setVisibility(View.VISIBLE);
                } else {
                    // An earlier empty reply's spacer and text go away again.
                    viewFit.getLayoutParams().height = viewFitHeight;
                    viewFit.requestLayout();
                    tvNoUpcommingAppointments.setVisibility(View.GONE);
                    rvHome.setVisibility(View.VISIBLE);
                }
                // A new adapter is set on every reply, including an empty list while the list is
                // hidden; it gets the activity's fragment manager.
                parent_home_adapter = new parent_home_adapter(mDataset, getActivity().getSupportFragmentManager());
                rvHome.setAdapter(parent_home_adapter);
            }
        });
    }
}
