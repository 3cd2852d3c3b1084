/*
 * Lets a PastAppointmentInfo reach the views of an already inflated layout. The constructor looks
 * up each required id under the given root, checks the view's type and stores it in the matching
 * field of the target. unbind later sets every one of those fields back to null. A lookup throws,
 * naming the field, if an id is absent or has another type, so the layout must contain all
 * twenty-one ids.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

/**
 * Registers no listeners, only field assignments, so unbinding needs nothing beyond clearing the
 * target's references.
 */
public class PastAppointmentInfo_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is how unbind detects a binding
   * already released.
   */
  private PastAppointmentInfo target;

  /**
   * source must be the root view under which every id lives. Lookups run in order, so the first
   * missing id throws and the fields after it stay unset.
   */
  public PastAppointmentInfo_ViewBinding(PastAppointmentInfo target, View source) {
    this.target = target;

    // The quoted description appears only in the exception message when the lookup fails; it does
    // not affect the result.
    target.tv_rateAppointment = Utils.findRequiredViewAsType(source, R.id.tv_rateAppo_pastAppointment, "field 'tv_rateAppointment'", TextView.class);
    target.tv_viewRecipt = Utils.findRequiredViewAsType(source, R.id.tv_ViewRecipt_pastAppointment, "field 'tv_viewRecipt'", TextView.class);
    target.tv_dateAppointment = Utils.findRequiredViewAsType(source, R.id.tv_date_pastAppointment, "field 'tv_dateAppointment'", TextView.class);
    target.rlFavourite = Utils.findRequiredViewAsType(source, R.id.rl_favourite, "field 'rlFavourite'", RelativeLayout.class);
    target.tvAppoDetailsPastAppointment = Utils.findRequiredViewAsType(source, R.id.tv_appoDetails_past_appointment, "field 'tvAppoDetailsPastAppointment'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tv_pricePerH = Utils.findRequiredViewAsType(source, R.id.tv_pricePerH_pastAppointment, "field 'tv_pricePerH'", TextView.class);
    target.tv_cityAndDistance = Utils.findRequiredViewAsType(source, R.id.tv_cityDistance_pastAppointment, "field 'tv_cityAndDistance'", TextView.class);
    target.tv_nameBabySitter = Utils.findRequiredViewAsType(source, R.id.tv_name_item_pastAppointment, "field 'tv_nameBabySitter'", TextView.class);
    target.img_babySitter = Utils.findRequiredViewAsType(source, R.id.img_item_pastAppointment, "field 'img_babySitter'", ImageView.class);
    target.img_emogiRate = Utils.findRequiredViewAsType(source, R.id.img_icon_emogi, "field 'img_emogiRate'", ImageView.class);
    target.tv_text_addFav = Utils.findRequiredViewAsType(source, R.id.tv_addFav_past_appointment, "field 'tv_text_addFav'", TextView.class);
    target.img_addToFav = Utils.findRequiredViewAsType(source, R.id.img_fav_pastAppointment, "field 'img_addToFav'", ImageView.class);
    target.tv_familyDetails = Utils.findRequiredViewAsType(source, R.id.tv_f_Details_pastAppointment, "field 'tv_familyDetails'", TextView.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_yourFamilyHome_pastAppointments, "field 'tv_home'", TextView.class);
    target.recyclerViewToDoList = Utils.findRequiredViewAsType(source, R.id.rv_toDoList_pastAppointments, "field 'recyclerViewToDoList'", RecyclerView.class);
    target.tvToDoList = Utils.findRequiredViewAsType(source, R.id.tv_to_do_list, "field 'tvToDoList'", TextView.class);
    target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_reportBabySitter_pastAppointment, "field 'tv_report'", TextView.class);
    target.tvTitleFamilyDetails = Utils.findRequiredViewAsType(source, R.id.tv_title_f_details_pastAppointments, "field 'tvTitleFamilyDetails'", TextView.class);
    target.tvAppointmentSummary = Utils.findRequiredViewAsType(source, R.id.tv_appointment_summary, "field 'tvAppointmentSummary'", TextView.class);
    target.rlSitterInfo = Utils.findRequiredViewAsType(source, R.id.rl_sitter_info, "field 'rlSitterInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the lines below can still reach
    // the views' owner.
    PastAppointmentInfo target = this.target;
    // A second unbind throws instead of silently doing nothing, because the target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be garbage collected once the layout is discarded,
    // even if the target object lives on.
    target.tv_rateAppointment = null;
    target.tv_viewRecipt = null;
    target.tv_dateAppointment = null;
    target.rlFavourite = null;
    target.tvAppoDetailsPastAppointment = null;
    target.tvPrice = null;
    target.tv_pricePerH = null;
    target.tv_cityAndDistance = null;
    target.tv_nameBabySitter = null;
    target.img_babySitter = null;
    target.img_emogiRate = null;
    target.tv_text_addFav = null;
    target.img_addToFav = null;
    target.tv_familyDetails = null;
    target.tv_home = null;
    target.recyclerViewToDoList = null;
    target.tvToDoList = null;
    target.tv_report = null;
    target.tvTitleFamilyDetails = null;
    target.tvAppointmentSummary = null;
    target.rlSitterInfo = null;
  }
}
