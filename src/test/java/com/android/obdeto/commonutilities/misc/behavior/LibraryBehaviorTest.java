/*
 * Checks that ScrollAwareFABBehavior accepts only vertical nested scrolls, hides the button when a
 * scroll moves content, and shows it again when the scroll stops. The button sits in a
 * CoordinatorLayout, and the behavior's callbacks are invoked directly, with the button acting as
 * its own scroll target.
 */
package com.android.obdeto.commonutilities.misc.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryBehaviorTest {
    @Test
    public void fabHidesWhileScrollingAndShowsWhenScrollStops() {
        // FloatingActionButton requires a MaterialComponents theme and throws when built with a
        // plain context.
        ContextThemeWrapper ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        CoordinatorLayout parent = new CoordinatorLayout(ctx);
        FloatingActionButton fab = new FloatingActionButton(ctx);
        parent.addView(fab);
        ScrollAwareFABBehavior behavior = new ScrollAwareFABBehavior(ctx, null);

        assertTrue(behavior.onStartNestedScroll(parent, fab, fab, fab, ViewCompat.SCROLL_AXIS_VERTICAL));
        assertFalse(behavior.onStartNestedScroll(parent, fab, fab, fab, ViewCompat.SCROLL_AXIS_HORIZONTAL));
        // No distance consumed on either axis, so the button stays visible.
        behavior.onNestedScroll(parent, fab, fab, 0, 0, 0, 0);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // A consumed vertical distance of −5 px hides the button (GONE), even though the scroll is
        // upward.
        behavior.onNestedScroll(parent, fab, fab, 0, -5, 0, 0);
        assertEquals(View.GONE, fab.getVisibility());
        // Stopping the nested scroll brings the button back whatever state scrolling left.
        behavior.onStopNestedScroll(parent, fab, fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }
}
