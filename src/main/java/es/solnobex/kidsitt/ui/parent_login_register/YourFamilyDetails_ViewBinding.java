/*
 * Connects a YourFamilyDetails screen to its layout. The constructor looks up each view by id,
 * stores it in the matching target field and gives six of them a click listener that forwards to
 * target.onViewClicked. Each lookup checks that the id exists and that the view has the expected
 * type, so the layout must already be in place when binding starts. unbind later drops the field
 * references and takes the six listeners off again, using the View fields kept for that purpose.
 */
package es.solnobex.kidsitt.ui.parent_login_register;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class YourFamilyDetails_ViewBinding implements Unbinder {
  /**
   * Set for the whole life of the binding; unbind nulls it, which also marks the bindings as
   * cleared.
   */
  private YourFamilyDetails target;

  private View view7f0a01ac;

  private View view7f0a03df;

  private View view7f0a02f2;

  private View view7f0a00ca;

  private View view7f0a03fc;

  private View view7f0a0050;

  @UiThread
  public YourFamilyDetails_ViewBinding(final YourFamilyDetails target) {
    // Uses the window's decor view as the root, so the whole window is searched for the ids and
    // its content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YourFamilyDetails_ViewBinding(final YourFamilyDetails target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is not under source; the description
    // string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, so a layout change of view type fails
    // here and not at first use.
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    // Kept only so unbind can remove this view's listener.
    view7f0a01ac = view;
    // The debouncing listener ignores a further click that arrives before the first one's handling
    // is reset on the next main-thread pass, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All six listeners pass the tapped view, so onViewClicked has to tell the sources apart
        // by view id.
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pet_type, "field 'tvPetType' and method 'onViewClicked'");
    target.tvPetType = Utils.castView(view, R.id.tv_pet_type, "field 'tvPetType'", TextView.class);
    view7f0a03df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The street and city text fields also route taps to onViewClicked, the same as the buttons.
    view = Utils.findRequiredView(source, R.id.street, "field 'street' and method 'onViewClicked'");
    target.street = Utils.castView(view, R.id.street, "field 'street'", EditText.class);
    view7f0a02f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.city, "field 'city' and method 'onViewClicked'");
    target.city = Utils.castView(view, R.id.city, "field 'city'", EditText.class);
    view7f0a00ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_btn, "field 'tvSaveBtn' and method 'onViewClicked'");
    target.tvSaveBtn = Utils.castView(view, R.id.tv_save_btn, "field 'tvSaveBtn'", TextView.class);
    view7f0a03fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_child, "field 'addChild' and method 'onViewClicked'");
    target.addChild = Utils.castView(view, R.id.add_child, "field 'addChild'", TextView.class);
    view7f0a0050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views get only the lookup and type check, with no listener, so unbind just
    // nulls them.
    target.tvYourChildrenDetails = Utils.findRequiredViewAsType(source, R.id.tv_your_children_details, "field 'tvYourChildrenDetails'", TextView.class);
    target.tvYourChildrenDetailsText = Utils.findRequiredViewAsType(source, R.id.tv_your_children_details_text, "field 'tvYourChildrenDetailsText'", TextView.class);
    target.rcKidsYfd = Utils.findRequiredViewAsType(source, R.id.rc_kids_yfd, "field 'rcKidsYfd'", RecyclerView.class);
    target.nstChilds = Utils.findRequiredViewAsType(source, R.id.nst_childs, "field 'nstChilds'", NestedScrollView.class);
    target.tvYourPets = Utils.findRequiredViewAsType(source, R.id.tv_your_pets, "field 'tvYourPets'", TextView.class);
    target.tvYourPetsText = Utils.findRequiredViewAsType(source, R.id.tv_your_pets_text, "field 'tvYourPetsText'", TextView.class);
    target.tvYourAddress = Utils.findRequiredViewAsType(source, R.id.tv_your_address, "field 'tvYourAddress'", TextView.class);
    target.tvYourAddressText = Utils.findRequiredViewAsType(source, R.id.tv_your_address_text, "field 'tvYourAddressText'", TextView.class);
    target.tvWellSearch = Utils.findRequiredViewAsType(source, R.id.tv_well_search, "field 'tvWellSearch'", TextView.class);
    target.etLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'etLocation'", EditText.class);
    target.etLocationReal = Utils.findRequiredViewAsType(source, R.id.et_location_real, "field 'etLocationReal'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YourFamilyDetails target = this.target;
    // A second unbind throws, because target is nulled on the first call before any field is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackBtn = null;
    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.tvPetType = null;
    target.street = null;
    target.city = null;
    target.tvSaveBtn = null;
    target.addChild = null;
    target.tvYourChildrenDetails = null;
    target.tvYourChildrenDetailsText = null;
    target.rcKidsYfd = null;
    target.nstChilds = null;
    target.tvYourPets = null;
    target.tvYourPetsText = null;
    target.tvYourAddress = null;
    target.tvYourAddressText = null;
    target.tvWellSearch = null;
    target.etLocation = null;
    target.etLocationReal = null;

    // Each anonymous listener captures the final target, so removing the listeners stops the views
    // from keeping the screen reachable.
    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
    view7f0a03df.setOnClickListener(null);
    view7f0a03df = null;
    view7f0a02f2.setOnClickListener(null);
    view7f0a02f2 = null;
    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca = null;
    view7f0a03fc.setOnClickListener(null);
    view7f0a03fc = null;
    view7f0a0050.setOnClickListener(null);
    view7f0a0050 = null;
  }
}
