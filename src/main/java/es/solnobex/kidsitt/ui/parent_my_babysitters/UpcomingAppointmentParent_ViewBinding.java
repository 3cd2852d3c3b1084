/*
 * Looks up the views of an upcoming-appointment screen inside a given root view and stores each
 * one in a field of the UpcomingAppointmentParent target. Clicks on five of those views are routed
 * to the target's single onViewClicked method. The constructor does all the binding in one pass
 * and fails if any listed id is missing from the layout or has the wrong type. unbind later
 * reverses it by clearing every field and detaching the five listeners. The target and the five
 * clickable views are kept in fields only so unbind can reach them, and unbind may run just once
 * per instance.
 */
package es.solnobex.kidsitt.ui.parent_my_babysitters;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class UpcomingAppointmentParent_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared and makes a second unbind call
   * throw.
   */
  private UpcomingAppointmentParent target;

  /**
   * Each of these five fields keeps one view that was given a click listener, so unbind can remove
   * that listener; views without a listener need no such reference, because only the target's
   * fields point at them.
   */
  private View view7f0a01ac;

  private View view7f0a03f0;

  private View view7f0a0380;

  private View view7f0a0366;

  private View view7f0a0196;

  /**
   * source must be the inflated root that contains every id used below. Each lookup throws at once
   * if its id is missing, so a layout edit that drops one of these views fails here rather than
   * later as a null field. target is final so the anonymous listeners can capture it.
   */
  public UpcomingAppointmentParent_ViewBinding(final UpcomingAppointmentParent target, View source) {
    this.target = target;

    View view;
    // A clickable view is found once as a plain View, cast separately for the field, and then
    // given a listener. The description string names both the field and the method, so a lookup
    // failure reports which binding broke.
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    view7f0a01ac = view;
    // The debounced listener drops a second click that arrives before the first has been handled,
    // so a double tap does not call onViewClicked twice. Every clickable view passes itself, so
    // onViewClicked must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and type-checked in a single call.
    target.tvAppointmentSummary = Utils.findRequiredViewAsType(source, R.id.tv_appointment_summary, "field 'tvAppointmentSummary'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field name and the id differ in this pair, so search by the id
    // tv_rateAppo_pastAppointment, not by the field name, when changing the layout.
    view = Utils.findRequiredView(source, R.id.tv_rateAppo_pastAppointment, "field 'btn_addToCalendar' and method 'onViewClicked'");
    target.btn_addToCalendar = Utils.castView(view, R.id.tv_rateAppo_pastAppointment, "field 'btn_addToCalendar'", TextView.class);
    view7f0a03f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_appointment_btn, "field 'btn_cancelAppointment' and method 'onViewClicked'");
    target.btn_cancelAppointment = Utils.castView(view, R.id.tv_cancel_appointment_btn, "field 'btn_cancelAppointment'", TextView.class);
    view7f0a0380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_dateAppointment = Utils.findRequiredViewAsType(source, R.id.tv_date_pastAppointment, "field 'tv_dateAppointment'", TextView.class);
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_priceTotal_upcomingParent, "field 'tv_totalPrice'", TextView.class);
    target.tv_pricePerH = Utils.findRequiredViewAsType(source, R.id.tv_pricePerH_upcomingParent, "field 'tv_pricePerH'", TextView.class);
    target.tv_title_appointmentDetails = Utils.findRequiredViewAsType(source, R.id.tv_appoDetails_past_appointment, "field 'tv_title_appointmentDetails'", TextView.class);
    target.tv_pricePerH_babySitter = Utils.findRequiredViewAsType(source, R.id.tv_pricePerH_pastAppointment, "field 'tv_pricePerH_babySitter'", TextView.class);
    target.tv_city_distance = Utils.findRequiredViewAsType(source, R.id.tv_cityDistance_pastAppointment, "field 'tv_city_distance'", TextView.class);
    target.tv_nameAndYears_BabySitter = Utils.findRequiredViewAsType(source, R.id.tv_name_item_pastAppointment, "field 'tv_nameAndYears_BabySitter'", TextView.class);
    target.img_babySitter = Utils.findRequiredViewAsType(source, R.id.img_item_pastAppointment, "field 'img_babySitter'", ImageView.class);
    target.img_icon_face = Utils.findRequiredViewAsType(source, R.id.img_icon_emogi, "field 'img_icon_face'", ImageView.class);
    // Both the text at tv_addFav_past_appointment and the image at img_fav_pastAppointment get
    // listeners, which gives two separate click targets that reach the same method.
    view = Utils.findRequiredView(source, R.id.tv_addFav_past_appointment, "field 'tv_title_addToFav' and method 'onViewClicked'");
    target.tv_title_addToFav = Utils.castView(view, R.id.tv_addFav_past_appointment, "field 'tv_title_addToFav'", TextView.class);
    view7f0a0366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fav_pastAppointment, "field 'img_addToFav' and method 'onViewClicked'");
    target.img_addToFav = Utils.castView(view, R.id.img_fav_pastAppointment, "field 'img_addToFav'", ImageView.class);
    view7f0a0196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_title_familyDetails = Utils.findRequiredViewAsType(source, R.id.tv_title_f_details_pastAppointments, "field 'tv_title_familyDetails'", TextView.class);
    target.tv_familyDetails = Utils.findRequiredViewAsType(source, R.id.tv_f_Details_pastAppointment, "field 'tv_familyDetails'", TextView.class);
    target.tv_yourFamilyHome = Utils.findRequiredViewAsType(source, R.id.tv_yourFamilyHome_pastAppointments, "field 'tv_yourFamilyHome'", TextView.class);
    // The RecyclerView is only looked up here; no adapter or layout manager is set by this class.
    target.rv_toDoList = Utils.findRequiredViewAsType(source, R.id.rv_toDoList_pastAppointments, "field 'rv_toDoList'", RecyclerView.class);
    target.tvToDoList = Utils.findRequiredViewAsType(source, R.id.tv_to_do_list, "field 'tvToDoList'", TextView.class);
    target.llSitterInfo = Utils.findRequiredViewAsType(source, R.id.ll_sitter_info, "field 'llSitterInfo'", LinearLayout.class);
    target.tvDeco2 = Utils.findRequiredViewAsType(source, R.id.tv_deco2, "field 'tvDeco2'", TextView.class);
    target.lyPastAppointment1 = Utils.findRequiredViewAsType(source, R.id.ly_pastAppointment1, "field 'lyPastAppointment1'", LinearLayout.class);
    target.rlPastAppointment1 = Utils.findRequiredViewAsType(source, R.id.rl_pastAppointment1, "field 'rlPastAppointment1'", RelativeLayout.class);
    target.svNameItemPastAppointment = Utils.findRequiredViewAsType(source, R.id.sv_name_item_pastAppointment, "field 'svNameItemPastAppointment'", HorizontalScrollView.class);
    target.tvPhoneNumberPastAppointment = Utils.findRequiredViewAsType(source, R.id.tv_phone_number_pastAppointment, "field 'tvPhoneNumberPastAppointment'", TextView.class);
    target.svPhoneNumberPastAppointment = Utils.findRequiredViewAsType(source, R.id.sv_phone_number_pastAppointment, "field 'svPhoneNumberPastAppointment'", HorizontalScrollView.class);
    target.svCityDistancePastAppointment = Utils.findRequiredViewAsType(source, R.id.sv_cityDistance_pastAppointment, "field 'svCityDistancePastAppointment'", HorizontalScrollView.class);
    target.lyPastAppointment2 = Utils.findRequiredViewAsType(source, R.id.ly_pastAppointment2, "field 'lyPastAppointment2'", LinearLayout.class);
    target.imgeView7 = Utils.findRequiredViewAsType(source, R.id.imgeView7, "field 'imgeView7'", ImageView.class);
    target.lyPastAppointment3 = Utils.findRequiredViewAsType(source, R.id.ly_pastAppointment3, "field 'lyPastAppointment3'", LinearLayout.class);
    target.imageView8 = Utils.findRequiredViewAsType(source, R.id.imageView8, "field 'imageView8'", ImageView.class);
    target.lyPastAppointment4 = Utils.findRequiredViewAsType(source, R.id.ly_pastAppointment4, "field 'lyPastAppointment4'", LinearLayout.class);
    target.lyPastAppointment5 = Utils.findRequiredViewAsType(source, R.id.ly_pastAppointment5, "field 'lyPastAppointment5'", LinearLayout.class);
  }

  /**
   * Copies target to a local and nulls the field before any other work, so a second call hits the
   * check and throws IllegalStateException instead of touching stale views.
   */
  @Override
  public void unbind() {
    UpcomingAppointmentParent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's view fields lets the views be collected once the screen is gone, even
    // if the target object lives on.
    target.ivBackBtn = null;
    target.tvAppointmentSummary = null;
    target.toolbar = null;
    target.btn_addToCalendar = null;
    target.btn_cancelAppointment = null;
    target.tv_dateAppointment = null;
    target.tv_totalPrice = null;
    target.tv_pricePerH = null;
    target.tv_title_appointmentDetails = null;
    target.tv_pricePerH_babySitter = null;
    target.tv_city_distance = null;
    target.tv_nameAndYears_BabySitter = null;
    target.img_babySitter = null;
    target.img_icon_face = null;
    target.tv_title_addToFav = null;
    target.img_addToFav = null;
    target.tv_title_familyDetails = null;
    target.tv_familyDetails = null;
    target.tv_yourFamilyHome = null;
    target.rv_toDoList = null;
    target.tvToDoList = null;
    target.llSitterInfo = null;
    target.tvDeco2 = null;
    target.lyPastAppointment1 = null;
    target.rlPastAppointment1 = null;
    target.svNameItemPastAppointment = null;
    target.tvPhoneNumberPastAppointment = null;
    target.svPhoneNumberPastAppointment = null;
    target.svCityDistancePastAppointment = null;
    target.lyPastAppointment2 = null;
    target.imgeView7 = null;
    target.lyPastAppointment3 = null;
    target.imageView8 = null;
    target.lyPastAppointment4 = null;
    target.lyPastAppointment5 = null;

    // The listeners are removed because each anonymous listener captures target; without this, a
    // view kept alive elsewhere could still reach the target.
    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
    view7f0a03f0.setOnClickListener(null);
    view7f0a03f0 = null;
    view7f0a0380.setOnClickListener(null);
    view7f0a0380 = null;
    view7f0a0366.setOnClickListener(null);
    view7f0a0366 = null;
    view7f0a0196.setOnClickListener(null);
    view7f0a0196 = null;
  }
}
