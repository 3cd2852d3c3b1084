/*
 * Finds the target's view fields by id under a source view, stores them on the target and routes
 * clicks on three of them to the target's single onViewClicked(View) handler, which must tell them
 * apart by the view it receives. All lookups run in the constructor, which throws as soon as one
 * id is missing or has the wrong class. unbind reverses this work and may run only once.
 */
package es.solnobex.kidsitt.ui.sitter_my_jobs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

/**
 * Binds UpcomingDetails' annotated fields and its three click handlers to views found under a
 * source view.
 */
public class UpcomingDetails_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null here means the binding is already
     * undone.
     */
    private UpcomingDetails target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View view2131362220;
    private View view2131362663;
    private View view2131362709;

    /**
     * There is no constructor taking only the target, so the caller always passes the root view
     * that holds every bound id.
     */
    public UpcomingDetails_ViewBinding(final UpcomingDetails target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the field and method when the id is
        // absent; castView then requires an ImageView or a subclass.
        view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
        target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
        view2131362220 = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvDetailName = Utils.findRequiredViewAsType(source, R.id.tv_detail_name, "field 'tvDetailName'", TextView.class);
        target.tvDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tvDetailAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_family_details, "field 'tvFamilyDetails' and method 'onViewClicked'");
        target.tvFamilyDetails = Utils.castView(view, R.id.tv_family_details, "field 'tvFamilyDetails'", TextView.class);
        view2131362709 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvFamilyDetailsTitle = Utils.findRequiredViewAsType(source, R.id.tv_family_details_title, "field 'tvFamilyDetailsTitle'", TextView.class);
        target.tvToDoList = Utils.findRequiredViewAsType(source, R.id.tv_to_do_list, "field 'tvToDoList'", TextView.class);
        // Only the view is stored here; its adapter and layout manager are left to the target.
        target.rvAppointmentToDoList = Utils.findRequiredViewAsType(source, R.id.rv_appointment_to_do_list, "field 'rvAppointmentToDoList'", RecyclerView.class);
        target.tvNoToDoList = Utils.findRequiredViewAsType(source, R.id.tv_no_to_do_list, "field 'tvNoToDoList'", TextView.class);
        target.ivFamilyDetails = Utils.findRequiredViewAsType(source, R.id.iv_family_details, "field 'ivFamilyDetails'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel_appointment_btn, "field 'tvCancelAppointmentBtn' and method 'onViewClicked'");
        target.tvCancelAppointmentBtn = Utils.castView(view, R.id.tv_cancel_appointment_btn, "field 'tvCancelAppointmentBtn'", TextView.class);
        view2131362663 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UpcomingDetails target = this.target;
        // Calling unbind a second time fails here, because the first call nulled this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field writes, so the binding counts as unbound even if a later step
        // throws.
        this.target = null;

        target.ivBackBtn = null;
        target.tvDate = null;
        target.tvDetailName = null;
        target.tvDetailAddress = null;
        target.tvFamilyDetails = null;
        target.tvFamilyDetailsTitle = null;
        target.tvToDoList = null;
        target.rvAppointmentToDoList = null;
        target.tvNoToDoList = null;
        target.ivFamilyDetails = null;
        target.tvCancelAppointmentBtn = null;

        // Removing the listeners drops their hold on target, so views that outlive it neither keep
        // it reachable nor call into it.
        view2131362220.setOnClickListener(null);
        view2131362220 = null;
        view2131362709.setOnClickListener(null);
        view2131362709 = null;
        view2131362663.setOnClickListener(null);
        view2131362663 = null;
    }
}
