// Stand-in for the ViewSwitch of the "customswitchlibrary" (lj.customswitchlibrary): no package
// registry serves that library, so this is our own two-state switch with just the members that
// ui.SignUp calls. It is a real view: the user taps it and it flips, drawn as an AppCompat switch.
package lj.customswitchlibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Two-state switch that reports each change of state to its status listener.
 */
public class ViewSwitch extends SwitchCompat {

    /**
     * Called on every change of state, with the new state (true = on).
     */
    public interface OnStatusChangeListener {
        void onStatusChange(boolean status);
    }

    public ViewSwitch(Context context) {
        super(context);
    }

    public ViewSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the listener told of every change; null removes it.
     */
    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        setOnCheckedChangeListener(listener == null ? null
                : (buttonView, isChecked) -> listener.onStatusChange(isChecked));
    }
}
