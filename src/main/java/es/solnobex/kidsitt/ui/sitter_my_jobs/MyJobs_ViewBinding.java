package es.solnobex.kidsitt.ui.sitter_my_jobs;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import es.solnobex.kidsitt.R;

/**
 * Binds the jobs fragment's tab bar and the container its pages go into. unbind() only nulls the
 * fields because no listeners are set.
 */
public class MyJobs_ViewBinding implements Unbinder {
  private MyJobs target;

  @UiThread
  public MyJobs_ViewBinding(MyJobs target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong type throws here at bind time, not on first
    // use.
    target.jobsTab = Utils.findRequiredViewAsType(source, R.id.jobs_tab, "field 'jobsTab'", TabLayout.class);
    target.jobsNavigation = Utils.findRequiredViewAsType(source, R.id.jobs_navigation, "field 'jobsNavigation'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyJobs target = this.target;
    // Calling unbind twice throws, so owners must unbind exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the check above.
    this.target = null;

    target.jobsTab = null;
    target.jobsNavigation = null;
  }
}
