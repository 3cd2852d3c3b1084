/*
 * Binds the single TabLayout of a BabySitter fragment into its field, failing at once if the id is
 * missing or the view is not a TabLayout, and clears it on unbind.
 */
package es.solnobex.kidsitt.ui.parent_my_babysitters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import es.solnobex.kidsitt.R;

public class BabySitter_ViewBinding implements Unbinder {
  private BabySitter target;

  @UiThread
  public BabySitter_ViewBinding(BabySitter target, View source) {
    this.target = target;

    target.babySittersTab = Utils.findRequiredViewAsType(source, R.id.babySittersTab, "field 'babySittersTab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabySitter target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.babySittersTab = null;
  }
}
