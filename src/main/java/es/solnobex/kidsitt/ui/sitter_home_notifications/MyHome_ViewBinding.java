/*
 * Connects MyHome's bound fields to views of the inflated fragment layout by resource id, and
 * clears them again. MyHome.onCreateView creates this through ButterKnife.bind and keeps it as its
 * Unbinder. MyHome.onDestroyView calls unbind, which is what the fragment's null checks on
 * progress1 rely on.
 */
package es.solnobex.kidsitt.ui.sitter_home_notifications;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class MyHome_ViewBinding implements Unbinder {
  private MyHome target;

  public MyHome_ViewBinding(MyHome target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.upperLayout = Utils.findRequiredViewAsType(source, R.id.upperLayout, "field 'upperLayout'", LinearLayout.class);
    target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_Home, "field 'rvHome'", RecyclerView.class);
    target.tvUpcomingAppointments = Utils.findRequiredViewAsType(source, R.id.tv_upcoming_appointments, "field 'tvUpcomingAppointments'", TextView.class);
    target.vInvisible = Utils.findRequiredView(source, R.id.v_invisible, "field 'vInvisible'");
    target.progress1 = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'progress1'", ProgressBar.class);
    target.tvNoUpcommingAppointments = Utils.findRequiredViewAsType(source, R.id.tv_no_upcommingAppointments, "field 'tvNoUpcommingAppointments'", TextView.class);
  }

  @Override
  public void unbind() {
    MyHome target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the references to the destroyed view tree.
    target.upperLayout = null;
    target.rvHome = null;
    target.tvUpcomingAppointments = null;
    target.vInvisible = null;
    target.progress1 = null;
    target.tvNoUpcommingAppointments = null;
  }
}
