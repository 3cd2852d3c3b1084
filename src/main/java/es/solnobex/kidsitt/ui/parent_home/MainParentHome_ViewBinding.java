/*
 * Binds MainParentHome's frame view for ButterKnife: the constructors look up the frame by id and
 * store it on the activity, and unbind clears it again.
 */
package es.solnobex.kidsitt.ui.parent_home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.solnobex.kidsitt.R;

public class MainParentHome_ViewBinding implements Unbinder {
    private MainParentHome target;

    @UiThread
    public MainParentHome_ViewBinding(MainParentHome target) {
        // Uses the window's decor view as the search root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainParentHome_ViewBinding(MainParentHome target, View source) {
        this.target = target;

        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainParentHome target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
    }
}
