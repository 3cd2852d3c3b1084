/*
 * Binds a LastAppointment screen to the views of an inflated layout, and unbinds it later. The
 * constructor looks up each required view by id and stores it in the matching field of the target.
 * It also sends clicks on the back button and on the family-details text to the target's
 * onViewClicked. unbind reverses this by nulling those fields and removing both listeners, and it
 * may run only once.
 */
package es.solnobex.kidsitt.ui.sitter_my_jobs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class LastAppointment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how unbind knows it has already
   * run.
   */
  private LastAppointment target;

  /**
   * Kept only so unbind can detach the listener set on the back button.
   */
  private View ivBackBtnView;

  private View tvFamilyDetailsView;

  @UiThread
  public LastAppointment_ViewBinding(LastAppointment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method when the layout lacks this id; castView
    // also fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    ivBackBtnView = view;
    // The debouncing listener ignores a click that comes right after another, before the listener
    // is enabled again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDetailName = Utils.findRequiredViewAsType(source, R.id.tv_detail_name, "field 'tvDetailName'", TextView.class);
    target.tvDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tvDetailAddress'", TextView.class);
    target.tvDetailCost = Utils.findRequiredViewAsType(source, R.id.tv_detail_cost, "field 'tvDetailCost'", TextView.class);
    // One onViewClicked serves both clickable views, so it has to tell them apart by the View it
    // receives.
    view = Utils.findRequiredView(source, R.id.tv_family_details, "field 'tvFamilyDetails' and method 'onViewClicked'");
    target.tvFamilyDetails = Utils.castView(view, R.id.tv_family_details, "field 'tvFamilyDetails'", TextView.class);
    tvFamilyDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFamilyDetails = Utils.findRequiredViewAsType(source, R.id.iv_family_details, "field 'ivFamilyDetails'", ImageView.class);
    target.rvAppointmentToDoList = Utils.findRequiredViewAsType(source, R.id.rv_appointment_to_do_list, "field 'rvAppointmentToDoList'", RecyclerView.class);
    target.tvAppointmentDetails = Utils.findRequiredViewAsType(source, R.id.tv_appointment_details, "field 'tvAppointmentDetails'", TextView.class);
    target.tvFamilyDetailsTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_details_title, "field 'tvFamilyDetailsTitle'", TextView.class);
    target.tvToDoList = Utils.findRequiredViewAsType(source, R.id.tv_to_do_list, "field 'tvToDoList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastAppointment target = this.target;
    // A second call fails here, because the first one nulled the target before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackBtn = null;
    target.tvDate = null;
    target.tvDetailName = null;
    target.tvDetailAddress = null;
    target.tvDetailCost = null;
    target.tvFamilyDetails = null;
    target.ivFamilyDetails = null;
    target.rvAppointmentToDoList = null;
    target.tvAppointmentDetails = null;
    target.tvFamilyDetailsTitle = null;
    target.tvToDoList = null;

    // Removing the listeners keeps a later click from reaching a target whose fields are now null.
    ivBackBtnView.setOnClickListener(null);
    ivBackBtnView = null;
    tvFamilyDetailsView.setOnClickListener(null);
    tvFamilyDetailsView = null;
  }
}
