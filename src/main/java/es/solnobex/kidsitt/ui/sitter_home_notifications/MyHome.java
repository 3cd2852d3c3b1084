/*
 * A fragment that shows the sitter's upcoming appointments in a horizontal list and opens the
 * dialog requested by the "code" extra of the host Home activity. onCreateView loads page 1 of
 * upcoming appointments and, at the same time, starts getPendings to find a pending appointment.
 * launchDialog is tried from three places: the upcoming callback, the pending callback and
 * onResume. The first call that has the data for its code shows the dialog and clears the intent,
 * so later calls do nothing.
 */
package es.solnobex.kidsitt.ui.sitter_home_notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import es.solnobex.kidsitt.adapters.home_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.utils.Fonts;
import es.solnobex.kidsitt.utils.Utils;

import java.util.List;

public class MyHome extends Fragment {
    /**
     * Stays null until getPendings or setPendingAppointment fills it; the 1001 dialog waits for
     * it.
     */
    Appointment pendingAppointment;
    Context context;
    Unbinder unbinder;
    @BindView(R.id.rv_Home)RecyclerView rvHome;
    @BindView(R.id.upperLayout)LinearLayout upperLayout;
    @BindView(R.id.tv_upcoming_appointments)TextView tvUpcomingAppointments;
    @BindView(R.id.v_invisible) View vInvisible;
    @BindView(R.id.progress_1) ProgressBar progress1;
    @BindView(R.id.tv_no_upcommingAppointments) TextView tvNoUpcommingAppointments;
    protected List<Appointment> mDataset;
    home_adapter homeAdapter;
    Boolean showOneOrAnother = true;
    View baseView;


    public static MyHome newInstance() {
        return new MyHome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            // A non-zero "code" extra marks an intent that asks for a dialog.
            boolean newIntent = intent != null && intent.getIntExtra("code", 0) != 0;
            // An activity reopened from recents gets its old extras back, so such launches are
            // skipped.
            boolean fromHistory = intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
            // Casts the host to Home, so this fragment works only inside that activity.
            if (!fromHistory && newIntent && !((Home) getActivity()).consumedIntent) {
                ((Home) getActivity()).consumedIntent = true;
                try{
                 // With a null appointment only code 1001 (once the pending appointment is loaded)
                 // or 1002 can show here; code 1000 waits for the upcoming callback.
                 launchDialog(baseView,null);
                }catch (NullPointerException e){}
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_my_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        baseView = view;
        DataManager.getDataSource().upcoming(1,pager -> {
            // After onDestroyView the binding sets the fields to null, so a reply that arrives
            // late changes nothing.
            if(progress1!=null){
                progress1.setVisibility(View.GONE);
            if (pager!=null && pager.getResults()!=null && pager.getResults().size()>0) {
                rvHome.setVisibility(View.VISIBLE);
                rvHome.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                mDataset = pager.getResults();
                homeAdapter = new home_adapter(mDataset,true);
                rvHome.setAdapter(homeAdapter);
                // The first result is the appointment used by the code 1000 dialog.
                launchDialog(view,this.mDataset.get(0));
            }else tvNoUpcommingAppointments.setVisibility(View.VISIBLE);
        }
        });
        getPendings(1);
        tvUpcomingAppointments.setTypeface(Fonts.getSf_display_regular(context));
        return view;
    }

    public void launchDialog(View view,Appointment appointment){
        try {
            // After a dialog the activity's intent is set to null, so later calls throw here and
            // end in the catch without effect.
            int code = getActivity().getIntent().getIntExtra("code", 0);
            if (code!=0) {
                // 1000 shows the next appointment, 1001 the first pending request, 1002 a
                // cancellation message; clearing the intent afterwards stops the dialog repeating.
                // While the appointment it needs has not come, the intent is kept for its answer.
                if(code==1000 && appointment != null){
                    Utils.showNextAppointmentDialog(this, appointment);
                }else if (code == 1001 & pendingAppointment != null) {
                    Utils.showRequestDialog(this, pendingAppointment,view);
                } else if (code==1002){
                    Utils.showCanceledDialog(this,getActivity().getIntent().getStringExtra("message"));
                } else {
                    return;
                }
                getActivity().getIntent().removeExtra("code");
                getActivity().setIntent(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Walks pages until an appointment whose status is not 1 is found; stops only when a page
     * returns null. The one found feeds the 1001-code dialog.
     */
    private void getPendings(int page) {
        DataManager.getDataSource().pending(page,new DataStrategy.InteractDispatcherPending() {
            @Override
            public void getPending(Pager<Appointment> pager) {
                // A null page ends the search; a page without a match asks for the next one, so
                // page 1 with only status-1 items leads to a request for page 2.
                if(pager!=null){
                    for (Appointment appointment: pager.getResults()) {
                        if (appointment.getMy_status()!=1){
                            pendingAppointment = appointment;
                            break;
                        }
                    }
                    if(pendingAppointment == null){
                        getPendings(page+1);
                    } else {
                        launchDialog(baseView, null);
                    }

                }
            }
        });
    }

    /**
     * Lets other code supply the appointment used by the 1001 dialog.
     */
    public void setPendingAppointment(Appointment pendingAppointment) {
        this.pendingAppointment = pendingAppointment;
    }
}
