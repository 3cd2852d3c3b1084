/*
 * Wires the history fragment's view fields to the views in its inflated layout, and clears them
 * again when unbound. The constructor looks up each view by id and type and stores it on the
 * target; unbind drops the target and nulls every field it set.
 */
package es.solnobex.kidsitt.ui.parent_my_babysitters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class MyBabySittersHistory_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private MyBabySittersHistory target;

  /**
   * Each lookup is required, so a layout lacking any of these nine ids, or holding a view of
   * another type, throws here, naming the field, rather than failing later.
   */
  public MyBabySittersHistory_ViewBinding(MyBabySittersHistory target, View source) {
    this.target = target;

    target.nscScroll = Utils.findRequiredViewAsType(source, R.id.nsc_scroll, "field 'nscScroll'", NestedScrollView.class);
    target.rvFavoritesBabysitters = Utils.findRequiredViewAsType(source, R.id.rv_fav_babySitters_history, "field 'rvFavoritesBabysitters'", RecyclerView.class);
    target.rvHistoryBabysitters = Utils.findRequiredViewAsType(source, R.id.rv_lastApo_history_babySitters, "field 'rvHistoryBabysitters'", RecyclerView.class);
    target.tvLastAppointments = Utils.findRequiredViewAsType(source, R.id.tv_last_appointments, "field 'tvLastAppointments'", TextView.class);
    target.tvFavourites = Utils.findRequiredViewAsType(source, R.id.tv_favourites, "field 'tvFavourites'", TextView.class);
    target.progress_favBabySitters = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'progress_favBabySitters'", ProgressBar.class);
    target.tvNoFavBabysitters = Utils.findRequiredViewAsType(source, R.id.tv_no_fav_babysitters, "field 'tvNoFavBabysitters'", TextView.class);
    target.progress_lastAppointments = Utils.findRequiredViewAsType(source, R.id.progress_2, "field 'progress_lastAppointments'", ProgressBar.class);
    target.tvNoLastAppointments = Utils.findRequiredViewAsType(source, R.id.tv_no_lastAppointments, "field 'tvNoLastAppointments'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the clears below can still reach the
    // fragment.
    MyBabySittersHistory target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the references lets the destroyed view tree be collected while the fragment lives
    // on.
    target.nscScroll = null;
    target.rvFavoritesBabysitters = null;
    target.rvHistoryBabysitters = null;
    target.tvLastAppointments = null;
    target.tvFavourites = null;
    target.progress_favBabySitters = null;
    target.tvNoFavBabysitters = null;
    target.progress_lastAppointments = null;
    target.tvNoLastAppointments = null;
  }
}
