/*
 * Fills the five view fields of a MyJobsHistory from an inflated layout, failing with an exception
 * if any id is missing or of the wrong type, and clears them in unbind. No listeners are attached
 * here, so unbinding only nulls fields.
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

public class MyJobsHistory_ViewBinding implements Unbinder {
  private MyJobsHistory target;

  @UiThread
  public MyJobsHistory_ViewBinding(MyJobsHistory target, View source) {
    this.target = target;

    target.rvJobsHistory = Utils.findRequiredViewAsType(source, R.id.rv_jobs_history, "field 'rvJobsHistory'", RecyclerView.class);
    target.tvLastAppointments = Utils.findRequiredViewAsType(source, R.id.tv_last_appointments, "field 'tvLastAppointments'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvNoLastAppointments = Utils.findRequiredViewAsType(source, R.id.tv_no_lastAppointments, "field 'tvNoLastAppointments'", TextView.class);
    target.nscScroll = Utils.findRequiredViewAsType(source, R.id.nsc_scroll, "field 'nscScroll'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyJobsHistory target = this.target;
    // A second call fails here because the first one nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's pending callbacks see a null rvJobsHistory, which their null check
    // tests for.
    target.rvJobsHistory = null;
    target.tvLastAppointments = null;
    target.progress = null;
    target.tvNoLastAppointments = null;
    target.nscScroll = null;
  }
}
