/*
 * Wires a PendingAppointment screen to the views under a root view, and tears that wiring down
 * again. The constructor looks up every view by id, stores each one in a field of the target, and
 * attaches one tap handler to three of them. All three taps go to the target's single
 * onViewClicked method. unbind reverses this: it clears each target field, detaches the three
 * handlers and forgets the target, so the instance can be used only once.
 */
package es.solnobex.kidsitt.ui.parent_my_babysitters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class PendingAppointment_ViewBinding implements Unbinder {
  /**
   * The screen being filled. It is non-null from construction until the first unbind, and unbind
   * uses its null state to detect a second call.
   */
  private PendingAppointment target;

  /**
   * The three clickable views are also kept here, not only in the target, so that unbind can still
   * reach them to remove their listeners after the target's fields are cleared.
   */
  private View view7f0902bf;

  private View view7f090352;

  private View view7f0902b3;

  @UiThread
  public PendingAppointment_ViewBinding(final PendingAppointment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler. The description string names
    // both uses, so a failure message points at the right member.
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    view7f0902bf = view;
    // The debouncing listener drops taps that arrive in quick succession, so one press does not
    // run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same handler, which tells them apart by the view passed
        // in.
        target.onViewClicked(p0);
      }
    });
    // Views that take no taps use a lookup that also checks the view's type in the same step.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date_pa_parent, "field 'tvDate'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price_pa_parent, "field 'tvPrice'", TextView.class);
    target.tvTitleStatus = Utils.findRequiredViewAsType(source, R.id.tv_title_status_pa_parent, "field 'tvTitleStatus'", TextView.class);
    target.tvAceDecPen = Utils.findRequiredViewAsType(source, R.id.tv_ace_dec_pen_pa_parent, "field 'tvAceDecPen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_seeSearchDetails_btn_pa, "field 'tvSeeSearchDetailsBtn' and method 'onViewClicked'");
    target.tvSeeSearchDetailsBtn = Utils.castView(view, R.id.tv_seeSearchDetails_btn_pa, "field 'tvSeeSearchDetailsBtn'", TextView.class);
    view7f090352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancelAppointment_btn_pa, "field 'tvCancelAppointmentBtn' and method 'onViewClicked'");
    target.tvCancelAppointmentBtn = Utils.castView(view, R.id.tv_cancelAppointment_btn_pa, "field 'tvCancelAppointmentBtn'", TextView.class);
    view7f0902b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleAcepteds = Utils.findRequiredViewAsType(source, R.id.tv_title_acepteds_pa, "field 'tvTitleAcepteds'", TextView.class);
    target.rvAcepted = Utils.findRequiredViewAsType(source, R.id.rv_acepteds_pa, "field 'rvAcepted'", RecyclerView.class);
    target.lyPaAcepted = Utils.findRequiredViewAsType(source, R.id.ly_pa_acepted, "field 'lyPaAcepted'", LinearLayout.class);
    target.tvTitleDeclineds = Utils.findRequiredViewAsType(source, R.id.tv_title_declineds_pa, "field 'tvTitleDeclineds'", TextView.class);
    target.rvDeclined = Utils.findRequiredViewAsType(source, R.id.rv_declineds_pa, "field 'rvDeclined'", RecyclerView.class);
    target.lyPaDeclined = Utils.findRequiredViewAsType(source, R.id.ly_pa_declined, "field 'lyPaDeclined'", LinearLayout.class);
    target.tvTitlePending = Utils.findRequiredViewAsType(source, R.id.tv_title_pending_pa, "field 'tvTitlePending'", TextView.class);
    target.rvPending = Utils.findRequiredViewAsType(source, R.id.rv_pending_pa, "field 'rvPending'", RecyclerView.class);
    target.lyPaPending = Utils.findRequiredViewAsType(source, R.id.ly_pa_pending, "field 'lyPaPending'", LinearLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingAppointment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the object no longer refers to the
    // screen.
    this.target = null;

    target.ivBackBtn = null;
    target.tvDate = null;
    target.tvPrice = null;
    target.tvTitleStatus = null;
    target.tvAceDecPen = null;
    target.tvSeeSearchDetailsBtn = null;
    target.tvCancelAppointmentBtn = null;
    target.tvTitleAcepteds = null;
    target.rvAcepted = null;
    target.lyPaAcepted = null;
    target.tvTitleDeclineds = null;
    target.rvDeclined = null;
    target.lyPaDeclined = null;
    target.tvTitlePending = null;
    target.rvPending = null;
    target.lyPaPending = null;
    target.tvToolbarTitle = null;

    // Removing the listeners breaks the link from each view back to the target through the
    // anonymous classes above, so the views no longer keep the screen reachable.
    view7f0902bf.setOnClickListener(null);
    view7f0902bf = null;
    view7f090352.setOnClickListener(null);
    view7f090352 = null;
    view7f0902b3.setOnClickListener(null);
    view7f0902b3 = null;
  }
}
