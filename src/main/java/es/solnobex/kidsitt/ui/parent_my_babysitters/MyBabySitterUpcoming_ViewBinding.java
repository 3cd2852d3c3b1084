/*
 * Binds the ten views of a MyBabySitterUpcoming fragment into its fields and clears them on
 * unbind. No click listeners are set, so unbind only nulls fields. After that, the fragment's null
 * checks on its RecyclerViews make paging responses that arrive late return early.
 */
package es.solnobex.kidsitt.ui.parent_my_babysitters;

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

public class MyBabySitterUpcoming_ViewBinding implements Unbinder {
  private MyBabySitterUpcoming target;

  @UiThread
  public MyBabySitterUpcoming_ViewBinding(MyBabySitterUpcoming target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws at once, and the
    // error message names the field.
    target.progress_upcomming = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'progress_upcomming'", ProgressBar.class);
    target.tvNoUpcommingAppointments = Utils.findRequiredViewAsType(source, R.id.tv_no_upcommingAppointments, "field 'tvNoUpcommingAppointments'", TextView.class);
    target.progress_pending = Utils.findRequiredViewAsType(source, R.id.progress_2, "field 'progress_pending'", ProgressBar.class);
    target.tvNoPendingAppointments = Utils.findRequiredViewAsType(source, R.id.tv_no_pendingAppointments, "field 'tvNoPendingAppointments'", TextView.class);
    target.nscScroll = Utils.findRequiredViewAsType(source, R.id.nsc_scroll, "field 'nscScroll'", NestedScrollView.class);
    target.nscScroll2 = Utils.findRequiredViewAsType(source, R.id.nsc_scroll2, "field 'nscScroll2'", NestedScrollView.class);
    target.rvBabySittersUpcoming = Utils.findRequiredViewAsType(source, R.id.rv_babySitters_upcoming, "field 'rvBabySittersUpcoming'", RecyclerView.class);
    target.rvBabySittersPending = Utils.findRequiredViewAsType(source, R.id.rv_babySitters_pendent, "field 'rvBabySittersPending'", RecyclerView.class);
    target.tvUpcomingAppointments = Utils.findRequiredViewAsType(source, R.id.tv_upcoming_appointments, "field 'tvUpcomingAppointments'", TextView.class);
    target.tvPendingAppointments = Utils.findRequiredViewAsType(source, R.id.tv_pending_appointments, "field 'tvPendingAppointments'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBabySitterUpcoming target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's populate methods and callbacks stop at their
    // RecyclerView null checks before touching the progress bars or scroll views.
    target.progress_upcomming = null;
    target.tvNoUpcommingAppointments = null;
    target.progress_pending = null;
    target.tvNoPendingAppointments = null;
    target.nscScroll = null;
    target.nscScroll2 = null;
    target.rvBabySittersUpcoming = null;
    target.rvBabySittersPending = null;
    target.tvUpcomingAppointments = null;
    target.tvPendingAppointments = null;
  }
}
