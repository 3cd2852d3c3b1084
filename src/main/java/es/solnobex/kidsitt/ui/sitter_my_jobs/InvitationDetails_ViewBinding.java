/*
 * Binds the views of InvitationDetails' layout to its fields and routes clicks on four of them to
 * its onViewClicked. The constructor looks up each view by id in source, checks its type and
 * assigns it. unbind later nulls every field and removes the four click listeners. The four
 * clickable views are also kept in fields of their own so that unbind can reach them.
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

public class InvitationDetails_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind, so a second unbind call finds it null and throws
     * IllegalStateException.
     */
    private InvitationDetails target;

    /**
     * These four views are the ones given click listeners, and they are kept only so unbind can
     * remove those listeners.
     */
    private View view2131362220;
    private View view2131362657;
    private View view2131362709;
    private View view2131362730;

    public InvitationDetails_ViewBinding(final InvitationDetails target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, using the quoted
        // description in its message; castView then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
        target.ivBackBtn = Utils.castView(view, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
        view2131362220 = view;
        // DebouncingOnClickListener drops further clicks until the main thread has moved past the
        // current one, so a quick double tap on accept or decline reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are looked up and type-checked in a single call.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_decline_appointment_btn, "field 'tvDeclineAppointmentBtn' and method 'onViewClicked'");
        target.tvDeclineAppointmentBtn = Utils.castView(view, R.id.tv_decline_appointment_btn, "field 'tvDeclineAppointmentBtn'", TextView.class);
        view2131362730 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_accept_appointment_btn, "field 'tvAcceptAppointmentBtn' and method 'onViewClicked'");
        target.tvAcceptAppointmentBtn = Utils.castView(view, R.id.tv_accept_appointment_btn, "field 'tvAcceptAppointmentBtn'", TextView.class);
        view2131362657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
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
        target.rvAppointmentToDoList = Utils.findRequiredViewAsType(source, R.id.rv_appointment_to_do_list, "field 'rvAppointmentToDoList'", RecyclerView.class);
        target.tvNoToDoList = Utils.findRequiredViewAsType(source, R.id.tv_no_to_do_list, "field 'tvNoToDoList'", TextView.class);
        target.ivFamilyDetails = Utils.findRequiredViewAsType(source, R.id.iv_family_details, "field 'ivFamilyDetails'", ImageView.class);
    }

    @Override
    public void unbind() {
        InvitationDetails target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop the view hierarchy after onDestroyView; the
        // reply callbacks in InvitationDetails rely on these nulls to skip the snackbar.
        target.ivBackBtn = null;
        target.tvDate = null;
        target.tvDeclineAppointmentBtn = null;
        target.tvAcceptAppointmentBtn = null;
        target.tvDetailName = null;
        target.tvDetailAddress = null;
        target.tvFamilyDetails = null;
        target.tvFamilyDetailsTitle = null;
        target.tvToDoList = null;
        target.rvAppointmentToDoList = null;
        target.tvNoToDoList = null;
        target.ivFamilyDetails = null;

        // The listeners capture target, so each one is removed before the view reference is
        // dropped.
        view2131362220.setOnClickListener(null);
        view2131362220 = null;
        view2131362730.setOnClickListener(null);
        view2131362730 = null;
        view2131362657.setOnClickListener(null);
        view2131362657 = null;
        view2131362709.setOnClickListener(null);
        view2131362709 = null;
    }
}
