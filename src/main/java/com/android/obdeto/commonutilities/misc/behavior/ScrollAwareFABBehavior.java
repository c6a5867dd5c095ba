/*
 * Hides a floating action button while a nested scroll moves content vertically, in either
 * direction, and shows it again when the scroll stops. CoordinatorLayout calls onStartNestedScroll
 * first. Accepting the vertical axis there makes it send the onNestedScroll and onStopNestedScroll
 * calls that hide and show the button.
 */
package com.android.obdeto.commonutilities.misc.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Any nonzero vertical consumption hides the button, so scrolling up and scrolling down
        // have the same effect. A zero dyConsumed, as in a purely horizontal step, leaves the
        // button as it is.
        if (dyConsumed > 0) {
            child.hide();
        } else if (dyConsumed < 0) {
            child.hide();
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes) {
        // Accepts when the axes value is exactly the vertical flag and otherwise defers to super.
        // Without true here, the layout sends this behavior no further events for the scroll, and
        // the button would never hide.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // Showing on every stop also runs when the button was never hidden.
        child.show();
    }
}
