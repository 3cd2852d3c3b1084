/*
 * Shows two paged appointment lists, upcoming in a horizontal RecyclerView and pending in a
 * vertical one, each inside its own NestedScrollView. onCreateView requests page 1 of both, and
 * each scroll view's listener asks for the next page once it is scrolled to the bottom and the
 * matching more...Left flag is set. Each response appends to its list, creates the adapter on the
 * first page or notifies it afterwards, and swaps the progress bar for the list or an empty text.
 * The two public methods open detail fragments in frame_layout on the back stack.
 */
package es.solnobex.kidsitt.ui.parent_my_babysitters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.parent_myBabysitters_upcoming_adapter;
import es.solnobex.kidsitt.adapters.parent_pendingAppointments_Adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;

import java.util.List;

public class MyBabySitterUpcoming extends Fragment {

    @BindView(R.id.tv_no_upcommingAppointments)
    TextView tvNoUpcommingAppointments;
    @BindView(R.id.tv_no_pendingAppointments)
    TextView tvNoPendingAppointments;
    @BindView(R.id.rv_babySitters_upcoming)
    RecyclerView rvBabySittersUpcoming;
    @BindView(R.id.rv_babySitters_pendent)
    RecyclerView rvBabySittersPending;
    @BindView(R.id.progress_1)
    ProgressBar progress_upcomming;
    @BindView(R.id.progress_2)
    ProgressBar progress_pending;
    @BindView(R.id.nsc_scroll)
    NestedScrollView nscScroll;
    @BindView(R.id.nsc_scroll2)
    NestedScrollView nscScroll2;
    @BindView(R.id.tv_upcoming_appointments)
    TextView tvUpcomingAppointments;
    @BindView(R.id.tv_pending_appointments)
    TextView tvPendingAppointments;
    Unbinder unbinder;

    parent_myBabysitters_upcoming_adapter parent_myBabysitters_upcoming_adapter;
    parent_pendingAppointments_Adapter parent_pendingAppointments_Adapter;

    /**
     * Hold every page loaded so far; null until the first response arrives.
     */
    List<Appointment> upcomingList;
    List<Appointment> pendingList;

    /**
     * Next page to request, post-incremented as each request is sent, so page 1 goes first.
     */
    int upcomingPage = 1;
    int pendingPage = 1;
    /**
     * Set from whether the last response had a next link, and cleared while a page is asked for;
     * the scroll listeners load more only while these are true.
     */
    boolean moreUpcomingLeft, morePendingLeft;

    public static MyBabySitterUpcoming newInstance() {
        return new MyBabySitterUpcoming();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_baby_sitter_upcoming, container, false);

        // Bind the view for the ButterKnife
        unbinder = ButterKnife.bind(this, v);

        rvBabySittersUpcoming.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        populateUpcomingAppointments();
        nscScroll.setOnScrollChangeListener(getListener(true));

        rvBabySittersPending.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        populatePendingAppointments();
        nscScroll2.setOnScrollChangeListener(getListener(false));

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The lists belong to this view: a view made again loads them from the first page into
        // new adapters.
        upcomingPage = pendingPage = 1;
        upcomingList = pendingList = null;
        parent_myBabysitters_upcoming_adapter = null;
        parent_pendingAppointments_Adapter = null;
    }

    private void populateUpcomingAppointments(){

        if (rvBabySittersUpcoming == null) return;

        // Cleared before the request so that bottom-of-scroll events during the request do not ask
        // again; only a response sets it back.
        moreUpcomingLeft = false;
        // A null pager leaves the flag false and the counter already advanced, so no further page
        // is requested.
        DataManager.getDataSource().upcoming(upcomingPage++, pager -> {
            // A response that arrives after the view is gone finds the bound fields null and is
            // dropped.
            if (rvBabySittersUpcoming == null || pager == null) {
                return;
            }
            // The first page becomes the list itself; later pages are appended to it.
            if (upcomingList != null) upcomingList.addAll(pager.getResults());
            else upcomingList = pager.getResults();
            moreUpcomingLeft = pager.getNext() != null;
            if (parent_myBabysitters_upcoming_adapter == null) {
                parent_myBabysitters_upcoming_adapter = new parent_myBabysitters_upcoming_adapter(upcomingList, this);
                rvBabySittersUpcoming.setAdapter(parent_myBabysitters_upcoming_adapter);
            } else {
                parent_myBabysitters_upcoming_adapter.notifyDataSetChanged();
            }
            // The counter is read after its increment: the first request sends 1 and leaves 2, so
            // there is no scroll; the second sends 2 and leaves 3, so the view scrolls by half a
            // card_width. The scroll is posted so it runs after the layout update.
            if (upcomingPage > 2)
                nscScroll.post(() -> nscScroll.smoothScrollBy(0, (int) (getResources().getDimension(R.dimen.card_width) / 2)));
            progress_upcomming.setVisibility(View.GONE);
            (((upcomingList != null && upcomingList.size() > 0) ? rvBabySittersUpcoming : tvNoUpcommingAppointments)).setVisibility(View.VISIBLE);
        });
    }

    private void populatePendingAppointments() {

        if (rvBabySittersPending == null) return;

        morePendingLeft = false;
        DataManager.getDataSource().pending(pendingPage++, pager -> {
            // Same flow as the upcoming list, except that visibility is set before the adapter is
            // created or notified.
            if (rvBabySittersPending != null & pager != null) {
                if (pendingList != null) pendingList.addAll(pager.getResults());
                else pendingList = pager.getResults();
                morePendingLeft = pager.getNext() != null;
                progress_pending.setVisibility(View.GONE);
                (((pendingList != null && pendingList.size() > 0) ? rvBabySittersPending : tvNoPendingAppointments)).setVisibility(View.VISIBLE);
                if (parent_pendingAppointments_Adapter == null) {
                    parent_pendingAppointments_Adapter = new parent_pendingAppointments_Adapter(pendingList, this);
                    rvBabySittersPending.setAdapter(parent_pendingAppointments_Adapter);
                } else {
                    parent_pendingAppointments_Adapter.notifyDataSetChanged();
                }
                // From the second page on, scrolls by half of heightFoto_plus10.
                if (pendingPage > 2)
                    nscScroll2.post(() -> nscScroll2.smoothScrollBy(0, (int) (getResources().getDimension(R.dimen.heightFoto_plus10) / 2)));
            }
        });
    }

    /**
     * The appointment is set before the fragment is placed; the back-stack entry lets Back return
     * to this list.
     */
    public void goPendingAppointmentFragment(Appointment appointment) {
        PendingAppointment pendingAppointment = PendingAppointment.newInstance();
        pendingAppointment.setAppointment(appointment);
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, pendingAppointment)
                .addToBackStack(null)
                .commit();
    }

    private NestedScrollView.OnScrollChangeListener getListener(boolean upcoming) {
        return (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        // Load the next page once the scroll reaches the bottom
                        if (v.getChildAt(v.getChildCount() - 1).getBottom() - (v.getHeight() + v.getScrollY()) == 0) {
                            if (upcoming)
                                nscScroll.post(() -> { if (moreUpcomingLeft) populateUpcomingAppointments(); });
                            else
                                nscScroll2.post(() -> { if (morePendingLeft) populatePendingAppointments(); });
                        }
                    };
    }

    public void open_upcomingAppointment_fragment(int idx) {
        UpcomingAppointmentParent upcomingAppointment = UpcomingAppointmentParent.newInstance();
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, upcomingAppointment)
                .addToBackStack(null)
                .commit();
        // Setting the appointment after commit still happens before the transaction executes,
        // because commit only schedules it on the main thread; idx must be a valid index into
        // upcomingList.
        upcomingAppointment.setAppointment(upcomingList.get(idx));
    }
}
