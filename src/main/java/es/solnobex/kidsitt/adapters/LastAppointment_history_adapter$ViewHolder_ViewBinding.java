/*
 * Wires the annotated view fields of LastAppointment_history_adapter.ViewHolder to the row layout
 * and clears them again. The constructor looks up each of the six views by id and casts it, and
 * fails on a missing view using the field description it was given. unbind nulls the same six
 * fields and may be called only once.
 */
package es.solnobex.kidsitt.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class LastAppointment_history_adapter$ViewHolder_ViewBinding implements Unbinder {
    private LastAppointment_history_adapter.ViewHolder target;

    @UiThread
    public LastAppointment_history_adapter$ViewHolder_ViewBinding(LastAppointment_history_adapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup carries the field's name, so a missing or wrongly typed view reports which
        // field failed.
        target.date = Utils.findRequiredViewAsType(source, R.id.tv_kidsitter_date, "field 'date'", TextView.class);
        target.tvKidsitter = Utils.findRequiredViewAsType(source, R.id.tv_kidsitter, "field 'tvKidsitter'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tv_babySitter_Name_Apo, "field 'name'", TextView.class);
        target.tvTotalPayment = Utils.findRequiredViewAsType(source, R.id.tv_total_payment, "field 'tvTotalPayment'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.tv_babySitter_Price_Apo, "field 'price'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.img_fav_pastAppointment, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LastAppointment_history_adapter.ViewHolder target = this.target;
        // A second unbind throws, since the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.date = null;
        target.tvKidsitter = null;
        target.name = null;
        target.tvTotalPayment = null;
        target.price = null;
        target.image = null;
    }
}
