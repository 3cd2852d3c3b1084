/*
 * Ties a BabySitterForKids screen to its layout, filling the screen's view fields and routing four
 * of those views' clicks to its onViewClicked. The constructor looks each view up by id under the
 * source view, stores it on the target and, for the clickable ones, adds a debouncing listener.
 * unbind undoes this by nulling the target's fields and detaching the listeners. It must follow
 * the constructor once: a second call throws.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

/**
 * Binds BabySitterForKids's views and routes clicks on the send button, the to-do count and its
 * title, and the back button to onViewClicked.
 */
public class BabySitterForKids_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already released.
   */
  private BabySitterForKids target;

  /**
   * These four views are kept apart from the target's fields so unbind can still reach them to
   * remove their listeners after those fields are cleared.
   */
  private View tvBtnSendRequestView;
  private View tvCountToDoItemsView;
  private View titleToDoListCountView;
  private View ivBackBtnView;

  public BabySitterForKids_ViewBinding(BabySitterForKids target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BabySitterForKids_ViewBinding(final BabySitterForKids target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType fails when the id is absent under source, naming the
    // field from the description in its message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rcBForKids = Utils.findRequiredViewAsType(source, R.id.rc_bForKids, "field 'rcBForKids'", RecyclerView.class);
    // The lookup and the cast are split because the same View object is also needed for the
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.tv_btn_send_request_to_babySitters, "field 'tv_btn_sendRequest' and method 'onViewClicked'");
    target.tv_btn_sendRequest = Utils.castView(view, R.id.tv_btn_send_request_to_babySitters, "field 'tv_btn_sendRequest'", TextView.class);
    tvBtnSendRequestView = view;
    // The debouncing listener keeps a rapid double tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners call the same method, and the target tells them apart by the clicked
        // view's id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toDoCountItems_bForKids, "field 'tv_countToDoItems' and method 'onViewClicked'");
    target.tv_countToDoItems = Utils.castView(view, R.id.toDoCountItems_bForKids, "field 'tv_countToDoItems'", TextView.class);
    tvCountToDoItemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_toDoListCount_bForKids, "field 'title_toDoListCount' and method 'onViewClicked'");
    target.title_toDoListCount = Utils.castView(view, R.id.title_toDoListCount_bForKids, "field 'title_toDoListCount'", TextView.class);
    titleToDoListCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    ivBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views are only stored and get no listener.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date_searchDetails, "field 'tv_date'", TextView.class);
    target.tv_hours = Utils.findRequiredViewAsType(source, R.id.tv_hours_searchDetails, "field 'tv_hours'", TextView.class);
    target.tv_resultsCount = Utils.findRequiredViewAsType(source, R.id.tv_resultsCount, "field 'tv_resultsCount'", TextView.class);
    target.tv_title_toolbar = Utils.findRequiredViewAsType(source, R.id.tv_appointment_summary, "field 'tv_title_toolbar'", TextView.class);
    target.nscScroll = Utils.findRequiredViewAsType(source, R.id.nsc_scroll, "field 'nscScroll'", NestedScrollView.class);
    target.buttonFilter = Utils.findRequiredViewAsType(source, R.id.button_filter, "field 'buttonFilter'", ImageView.class);
    target.editSearchUser = Utils.findRequiredViewAsType(source, R.id.edit_search_user, "field 'editSearchUser'", EditText.class);
    target.progress1 = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'progress1'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BabySitterForKids target = this.target;
    // A second unbind fails loudly rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind sees null and throws.
    this.target = null;

    target.toolbar = null;
    target.rcBForKids = null;
    target.tv_btn_sendRequest = null;
    target.tv_countToDoItems = null;
    target.title_toDoListCount = null;
    target.ivBackBtn = null;
    target.tv_date = null;
    target.tv_hours = null;
    target.tv_resultsCount = null;
    target.tv_title_toolbar = null;
    target.nscScroll = null;
    target.buttonFilter = null;
    target.editSearchUser = null;
    target.progress1 = null;

    // Removing each listener drops its anonymous class's hold on the target, so these views stop
    // keeping the screen reachable.
    tvBtnSendRequestView.setOnClickListener(null);
    tvBtnSendRequestView = null;
    tvCountToDoItemsView.setOnClickListener(null);
    tvCountToDoItemsView = null;
    titleToDoListCountView.setOnClickListener(null);
    titleToDoListCountView = null;
    ivBackBtnView.setOnClickListener(null);
    ivBackBtnView = null;
  }
}
