/*
 * Binds ParentHome's seven views for ButterKnife: the constructor finds each one by id inside the
 * inflated fragment view and stores it on the fragment, and unbind sets every one back to null.
 * ParentHome keeps the returned Unbinder and calls it in onDestroyView.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class ParentHome_ViewBinding implements Unbinder {
    private ParentHome target;

    @UiThread
    public ParentHome_ViewBinding(ParentHome target, View source) {
        this.target = target;

        target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_Home, "field 'rvHome'", RecyclerView.class);
        target.tvUpcomingAppointments = Utils.findRequiredViewAsType(source, R.id.tv_upcoming_appointments, "field 'tvUpcomingAppointments'", TextView.class);
        target.tv_goToSearchBabySitter = Utils.findRequiredViewAsType(source, R.id.tv_startSearchBabySitter, "field 'tv_goToSearchBabySitter'", TextView.class);
        target.ivSowa = Utils.findRequiredViewAsType(source, R.id.iv_sowa_round, "field 'ivSowa'", ImageView.class);
        // The spacer is bound as a plain View, since only its layout params are used.
        target.viewFit = Utils.findRequiredView(source, R.id.view, "field 'viewFit'");
        target.progress1 = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'progress1'", ProgressBar.class);
        target.tvNoUpcommingAppointments = Utils.findRequiredViewAsType(source, R.id.tv_no_upcommingAppointments, "field 'tvNoUpcommingAppointments'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ParentHome target = this.target;
        // Clearing twice throws. After the first call, the null fields are what ParentHome's reply
        // callback checks before it touches the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHome = null;
        target.tvUpcomingAppointments = null;
        target.tv_goToSearchBabySitter = null;
        target.ivSowa = null;
        target.viewFit = null;
        target.progress1 = null;
        target.tvNoUpcommingAppointments = null;
    }
}
