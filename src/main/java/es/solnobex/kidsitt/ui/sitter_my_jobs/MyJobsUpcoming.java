/*
 * Shows two paged appointment lists on one screen: upcoming appointments in a horizontal list and
 * pending ones in a vertical list. Each list has its own page counter, more-left flag, data list,
 * adapter, progress bar and scroll view. populateUpcoming and populatePending follow the same
 * steps: request the next page, append the answer, create or refresh the adapter, then set
 * visibility. getListener builds the scroll listener that asks for one list's next page when its
 * scroll view reaches the bottom. onDestroyView resets the page counters, lists and adapters so a
 * new view starts from page 1.
 */
package es.solnobex.kidsitt.ui.sitter_my_jobs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import es.solnobex.kidsitt.R;
import es.solnobex.kidsitt.adapters.home_adapter;
import es.solnobex.kidsitt.adapters.upcoming_pending_appointments_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.utils.Fonts;

import java.util.List;

public class MyJobsUpcoming extends Fragment {

    @BindView(R.id.rv_jobs_upcoming)
    RecyclerView rvJobsUpcoming;
    @BindView(R.id.tv_upcoming_appointments)
    TextView tvUpcomingAppointments;
    @BindView(R.id.rv_jobs_pendent)
    RecyclerView rvJobsPendent;
    @BindView(R.id.tv_pending_appointments)
    TextView tvPendingAppointments;
    @BindView(R.id.progress_1)
    ProgressBar progress_upcomming;
    @BindView(R.id.progress_2)
    ProgressBar progress_pending;
    @BindView(R.id.nsc_scroll2)
    NestedScrollView nscScroll2;
    @BindView(R.id.nsc_scroll)
    NestedScrollView nscScroll;
    @BindView(R.id.tv_no_upcomingAppointmets)
    TextView tvNoUpcomingAppointmets;
    @BindView(R.id.tv_no_pendingAppointments)
    TextView tvNoPendingAppointments;

    Unbinder unbinder;
    List<Appointment> mDatasetUpcoming;
    List<Appointment> mDatasetPending;
    home_adapter homeAdapter;
    upcoming_pending_appointments_adapter upcomingPendingAppointmentsAdapter;
    /**
     * Captured in onCreateView and used by applyTypeface to load the font.
     */
    Context context;
    /**
     * Next page number to request for each list; each starts at 1 and is raised as its request
     * goes out.
     */
    int pageUpcoming = 1;
    int pagePending = 1;
    /**
     * False while a request for that list is on its way and after its last page, so its scroll
     * listener loads nothing then.
     */
    boolean moreUpcomingLeft;
    boolean morePendingLeft;
    public MyJobsUpcoming() {
        // Required empty public constructor
    }

    public static MyJobsUpcoming newInstance() {
        MyJobsUpcoming fragment = new MyJobsUpcoming();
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
        View view = inflater.inflate(R.layout.fragment_my_jobs_upcoming, container, false);
        unbinder = ButterKnife.bind(this, view);
        context=getContext();
        // Each list's first page is requested once its layout manager is set, and each scroll view
        // is wired to the list it pages: nscScroll to upcoming, nscScroll2 to pending.
        rvJobsUpcoming.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        populateUpcoming();
        nscScroll.setOnScrollChangeListener(getListener(true));
        rvJobsPendent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        populatePending();
        nscScroll2.setOnScrollChangeListener(getListener(false));
        applyTypeface();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // A new view gets new adapters and starts again from the first pages.
        homeAdapter = null;
        upcomingPendingAppointmentsAdapter = null;
        mDatasetUpcoming = null;
        mDatasetPending = null;
        pageUpcoming = 1;
        pagePending = 1;

    }
    private void applyTypeface(){
        tvUpcomingAppointments.setTypeface(Fonts.getSf_display_regular(context));
        tvPendingAppointments.setTypeface(Fonts.getSf_display_regular(context));
    }

    /**
     * isUpperCall picks which list the listener pages: true for upcoming on nscScroll, false for
     * pending on nscScroll2.
     */
    private NestedScrollView.OnScrollChangeListener getListener(boolean isUpperCall){
        return new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Zero means the scroll view is at its very end, e.g. a last-child bottom of 1500
                // with height 600 and scroll offset 900.
                View view = v.getChildAt(v.getChildCount() - 1);
                int diff = (view.getBottom() - (v.getHeight() + v
                        .getScrollY()));
                if (diff == 0) {
                    // The load is posted to the matching scroll view, and the flag is checked only
                    // when the post runs.
                    if (isUpperCall)
                    nscScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            if (moreUpcomingLeft)
                            populateUpcoming();
                        }
                    });
                    else {
                        nscScroll2.post(new Runnable() {
                            @Override
                            public void run() {
                                if (morePendingLeft)
                                populatePending();
                            }
                        });
                    }
                }
            }
        };
    }

    private void populateUpcoming() {
        // No other request goes out until this one answers.
        moreUpcomingLeft = false;
        DataManager.getDataSource().upcoming(pageUpcoming++, new DataStrategy.InteractDispatcherUpcoming() {
            @Override
            public void getAppointment(Pager<Appointment> pager) {
                // A null view field means the view was unbound before the answer came; a null
                // pager leaves the data unchanged and moreUpcomingLeft false.
                if (rvJobsUpcoming == null || pager==null)
                    return;

                if (mDatasetUpcoming != null){
                    mDatasetUpcoming.addAll(pager.getResults());
                }
                else {
                    // The first answer's own result list becomes the list the adapter is built on;
                    // later pages are appended to it, so notifyDataSetChanged is enough to show
                    // them.
                    mDatasetUpcoming =pager.getResults();
                }
                // A null next link marks the last upcoming page. The next line sets only VISIBLE,
                // on the empty text or on the list, depending on whether the combined list is
                // empty.
                moreUpcomingLeft=pager.getNext() !=null;
                (mDatasetUpcoming.isEmpty()? tvNoUpcomingAppointmets : rvJobsUpcoming).setVisibility(View.VISIBLE);
                if (homeAdapter == null) {
                    homeAdapter = new home_adapter(mDatasetUpcoming);
                    rvJobsUpcoming.setAdapter(homeAdapter);
                } else {
                    homeAdapter.notifyDataSetChanged();
                }

                // pageUpcoming was raised when this request was sent, so it reads 2 after the
                // first answer and 3 after the second. Only from the second page on does the
                // scroll view move down by half the heightFoto_plus10 dimension.
                if (pageUpcoming > 2 )
                    nscScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            nscScroll.smoothScrollBy(0, (int) (getResources().getDimension(R.dimen.heightFoto_plus10)/2));
                        }
                    });
                // The upcoming spinner stays visible while more pages remain, whereas the pending
                // one is hidden after every answer.
                progress_upcomming.setVisibility(moreUpcomingLeft? View.VISIBLE : View.GONE);
            }
        });

    }

    private void populatePending() {
        // Cleared before sending so the pending scroll listener requests nothing until this answer
        // comes.
        morePendingLeft = false;
        DataManager.getDataSource().pending(pagePending++, new DataStrategy.InteractDispatcherPending() {
            @Override
            public void getPending(Pager<Appointment> pager) {
                // Same guards as in populateUpcoming: an unbound view or a null pager ends the
                // callback with nothing changed.
                if (rvJobsPendent==null || pager==null)
                    return;


                if (mDatasetPending !=null){
                    mDatasetPending.addAll(pager.getResults());
                }
                else {
                    mDatasetPending =pager.getResults();
                }

                // A null next link marks the last pending page.
                morePendingLeft=pager.getNext() !=null;
                if (upcomingPendingAppointmentsAdapter == null) {
                    upcomingPendingAppointmentsAdapter = new upcoming_pending_appointments_adapter(mDatasetPending);
                    rvJobsPendent.setAdapter(upcomingPendingAppointmentsAdapter);
                } else {
                    upcomingPendingAppointmentsAdapter.notifyDataSetChanged();
                }
                // Nudges nscScroll2, the scroll view that drives the pending pages.
                if (pagePending > 2)
                    nscScroll2.post(new Runnable() {
                        @Override
                        public void run() {
                            nscScroll2.smoothScrollBy(0, (int) (getResources().getDimension(R.dimen.heightFoto_plus10)/2));
                        }
                    });
                // An empty combined list shows the no-pending text, otherwise the list.
                progress_pending.setVisibility(View.GONE);
                (mDatasetPending.isEmpty()? tvNoPendingAppointments : rvJobsPendent).setVisibility(View.VISIBLE);
            }
        });

    }
}
