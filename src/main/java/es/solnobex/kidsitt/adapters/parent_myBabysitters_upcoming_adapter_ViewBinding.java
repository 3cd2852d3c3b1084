/*
 * Looks up the cancel and finish buttons by ID inside the given view and stores them in the
 * adapter's two button fields. unbind() nulls those fields and forgets the adapter, so a second
 * unbind() throws IllegalStateException.
 */
package es.solnobex.kidsitt.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class parent_myBabysitters_upcoming_adapter_ViewBinding implements Unbinder {
    private parent_myBabysitters_upcoming_adapter target;

    public parent_myBabysitters_upcoming_adapter_ViewBinding(parent_myBabysitters_upcoming_adapter target, View source) {
        this.target = target;

        // Each lookup is required: it throws if the ID is missing from source or the view is not a
        // TextView, instead of leaving the field null.
        target.tvCancelBtn = Utils.findRequiredViewAsType(source, R.id.tv_cancel_btn, "field 'tvCancelBtn'", TextView.class);
        target.tvFinishBtn = Utils.findRequiredViewAsType(source, R.id.tv_finish_btn, "field 'tvFinishBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        parent_myBabysitters_upcoming_adapter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancelBtn = null;
        target.tvFinishBtn = null;
    }
}
