/*
 * ButterKnife binder for MyJobsUpcoming: the constructor finds ten views under the given root and
 * writes them into the fragment's fields, and unbind() sets those same fields back to null. Once
 * unbind() has run, any later call to it throws.
 */
package es.solnobex.kidsitt.ui.sitter_my_jobs;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

/**
 * Binds the upcoming and pending lists of the jobs fragment. unbind() only nulls the fields
 * because no listeners are set.
 */
public class MyJobsUpcoming_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value is what marks the binding as cleared.
   */
  private MyJobsUpcoming target;

  @UiThread
  public MyJobsUpcoming_ViewBinding(MyJobsUpcoming target, View source) {
    this.target = target;

    // Each lookup throws if fragment_my_jobs_upcoming lacks the id or holds a view of another type.
    target.rvJobsUpcoming = Utils.findRequiredViewAsType(source, R.id.rv_jobs_upcoming, "field 'rvJobsUpcoming'", RecyclerView.class);
    target.tvUpcomingAppointments = Utils.findRequiredViewAsType(source, R.id.tv_upcoming_appointments, "field 'tvUpcomingAppointments'", TextView.class);
    target.rvJobsPendent = Utils.findRequiredViewAsType(source, R.id.rv_jobs_pendent, "field 'rvJobsPendent'", RecyclerView.class);
    target.tvPendingAppointments = Utils.findRequiredViewAsType(source, R.id.tv_pending_appointments, "field 'tvPendingAppointments'", TextView.class);
    // Ids and field names differ here: progress_1 feeds progress_upcomming and progress_2 feeds
    // progress_pending.
    target.progress_upcomming = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'progress_upcomming'", ProgressBar.class);
    target.progress_pending = Utils.findRequiredViewAsType(source, R.id.progress_2, "field 'progress_pending'", ProgressBar.class);
    target.nscScroll2 = Utils.findRequiredViewAsType(source, R.id.nsc_scroll2, "field 'nscScroll2'", NestedScrollView.class);
    target.nscScroll = Utils.findRequiredViewAsType(source, R.id.nsc_scroll, "field 'nscScroll'", NestedScrollView.class);
    target.tvNoUpcomingAppointmets = Utils.findRequiredViewAsType(source, R.id.tv_no_upcomingAppointmets, "field 'tvNoUpcomingAppointmets'", TextView.class);
    target.tvNoPendingAppointments = Utils.findRequiredViewAsType(source, R.id.tv_no_pendingAppointments, "field 'tvNoPendingAppointments'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyJobsUpcoming target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind() throw at the check above.
    this.target = null;

    target.rvJobsUpcoming = null;
    target.tvUpcomingAppointments = null;
    target.rvJobsPendent = null;
    target.tvPendingAppointments = null;
    target.progress_upcomming = null;
    target.progress_pending = null;
    target.nscScroll2 = null;
    target.nscScroll = null;
    target.tvNoUpcomingAppointmets = null;
    target.tvNoPendingAppointments = null;
  }
}
