/*
 * Shows the sitter's past appointments as a list loaded one page at a time. onCreateView binds the
 * views, requests the first page and watches the scroll view reach its bottom, then requests the
 * next page if the last answer said one exists. Each answer is appended to historyList and shown
 * through one adapter created on the first answer, and it decides whether the list or the empty
 * message is visible. The page counter, list and adapter last across answers and are reset in
 * onDestroyView.
 */
package es.solnobex.kidsitt.ui.sitter_my_jobs;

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
import es.solnobex.kidsitt.adapters.history_appointments_adapter;
import es.solnobex.kidsitt.api.DataManager;
import es.solnobex.kidsitt.api.DataStrategy;
import es.solnobex.kidsitt.entities.Pager;
import es.solnobex.kidsitt.entities.sitter_home_upcoming.Appointment;
import es.solnobex.kidsitt.utils.Fonts;

import java.util.List;

public class MyJobsHistory extends Fragment {

    @BindView(R.id.rv_jobs_history)
    RecyclerView rvJobsHistory;
    @BindView(R.id.tv_last_appointments)
    TextView tvLastAppointments;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_no_lastAppointments)
    TextView tvNoLastAppointments;
    @BindView(R.id.nsc_scroll)
    NestedScrollView nscScroll;

    Unbinder unbinder;
    /**
     * Holds every page received so far: the first answer's own result list, with later pages added
     * to it.
     */
    List<Appointment> historyList;
    history_appointments_adapter historyAppointmentsAdapter;
    /**
     * Number of the next page to request, starting at 1.
     */
    int page=1;
    /**
     * False until the first page arrives and while a page is on its way, so scrolling to the bottom
     * loads nothing then.
     */
    boolean moreLeft;
    public MyJobsHistory() {
        // Required empty public constructor
    }

    public static MyJobsHistory newInstance() {
        MyJobsHistory fragment = new MyJobsHistory();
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
        View view = inflater.inflate(R.layout.fragment_my_jobs_history, container, false);

        unbinder= ButterKnife.bind(this,view);
        // With nested scrolling off, the list moves with the outer NestedScrollView, whose scroll
        // events drive the paging below.
        rvJobsHistory.setNestedScrollingEnabled(false);
        rvJobsHistory.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        populateHistory();
        nscScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child's bottom minus the visible height and scroll offset is zero
                // exactly at the end; for example a bottom of 2000 px, a height of 800 and a
                // scroll of 1200 give 0.
                View view = v.getChildAt(v.getChildCount() - 1);
                int diff = (view.getBottom() - (v.getHeight() + v
                        .getScrollY()));
                if (diff == 0) {
                    // The load is posted rather than run inside the scroll callback, and moreLeft
                    // is read only when the post runs.
                    nscScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            if (moreLeft)
                                populateHistory();
                        }
                    });
                }
            }
        });
        tvLastAppointments.setTypeface(Fonts.getSf_display_regular(getContext()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // A new view gets a new adapter and starts again from the first page.
        historyList = null;
        historyAppointmentsAdapter = null;
        page = 1;

    }

    private void populateHistory() {
        // The counter is raised when the request is sent, and no other request goes out until
        // this one answers.
        moreLeft = false;
        DataManager.getDataSource().history(page++, new DataStrategy.InteractDispatcherHistory() {
            @Override
            public void getHistory(Pager<Appointment> pager) {
                // A null view field means the view was unbound before the answer came, so nothing
                // may be touched; a null pager (failed call) leaves the list as it is.
                if (rvJobsHistory==null || pager==null)
                    return;

                if (historyList !=null){
                    historyList.addAll(pager.getResults());
                }
                else {
                    historyList =pager.getResults();
                }

                // A null next link marks the last page, after which scrolling requests nothing
                // more.
                moreLeft=pager.getNext() !=null;

                if (historyAppointmentsAdapter==null){
                    historyAppointmentsAdapter=new history_appointments_adapter(historyList);
                    rvJobsHistory.setAdapter(historyAppointmentsAdapter);
                }
                else historyAppointmentsAdapter.notifyDataSetChanged();

                // page was raised when this request was sent, so it is 2 after the first answer
                // and 3 after the second. Only from the second page on is the view moved down by
                // half the heightFoto_plus10 dimension.
                if (page>2 )
                nscScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        nscScroll.smoothScrollBy(0, (int) (getResources().getDimension(R.dimen.heightFoto_plus10)/2));

                    }
                });

                // The spinner is hidden after each answer; an empty combined list shows the
                // no-appointments text instead of the list.
                progress.setVisibility(View.GONE);
                (historyList.isEmpty()? tvNoLastAppointments : rvJobsHistory).setVisibility(View.VISIBLE);
            }
        });


    }
}
