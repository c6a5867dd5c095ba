/*
 * Moves and resizes a TitleView in step with an AppBarLayout as the bar collapses.
 * CoordinatorLayout calls onDependentViewChanged whenever the app bar moves. That method reads
 * dimension resources into fields and works out how far the bar has collapsed. From that fraction
 * it sets the title's vertical position, left margin and text size, and it sets the title GONE
 * once the bar is fully collapsed. The hidden field carries the visibility between calls, so
 * setVisibility runs only when it changes.
 */
package com.android.obdeto.commonutilities.misc.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.obdeto.commonutilities.widgets.basic.TitleView;
import com.google.android.material.appbar.AppBarLayout;

import com.obdeto.healthcalculator.R.dimen;

public class ScrollAwareHeaderBehavior extends CoordinatorLayout.Behavior<TitleView> {

    /**
     * Pixel values read from dimension resources by loadDimensions; zero means a value has not
     * been read yet.
     */
    private int startMargin, endMargin, bottomMargin, rightMargin;
    private float startTextSize, endTextSize;
    /**
     * True while the title is GONE because the bar was fully collapsed.
     */
    private boolean hidden;
    private Context context;

    public ScrollAwareHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Resolves the theme's action bar height into pixels, or returns 0 when the theme doesn't
     * resolve that attribute.
     */
    private static int getActionBarSize(Context context) {
        int actionBarSize = 0;
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return actionBarSize;
    }

    private void loadDimensions() {
        // Each field is read only while it is still zero, so later calls skip the lookup; a
        // resource that resolves to zero is read again on every call.
        if (startMargin == 0) {
            startMargin = context.getResources().getDimensionPixelOffset(dimen.utils_header_view_start_margin);
        }
        if (endMargin == 0) {
            endMargin = context.getResources().getDimensionPixelOffset(dimen.utils_header_view_end_horizontal_margin);
        }
        if (bottomMargin == 0) {
            bottomMargin = context.getResources().getDimensionPixelOffset(dimen.utils_header_view_start_margin);
        }
        if (rightMargin == 0) {
            rightMargin = context.getResources().getDimensionPixelOffset(dimen.utils_header_view_start_margin);
        }
        if (startTextSize == 0) {
            endTextSize = context.getResources().getDimensionPixelSize(dimen.utils_header_view_end_text_size);
        }
        if (startTextSize == 0) {
            startTextSize = context.getResources().getDimensionPixelSize(dimen.utils_header_view_start_text_size);
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TitleView child, View dependency) {
        // Only an AppBarLayout sibling makes the layout call onDependentViewChanged for this
        // title.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, TitleView child, View dependency) {
        loadDimensions();
        int availableScroll = ((AppBarLayout) dependency).getTotalScrollRange();
        // Runs from 0 when expanded to 1 when the bar's top has moved up by the whole scroll
        // range; getY is negative while collapsing, hence the abs.
        float scrollingPercentage = Math.abs(dependency.getY()) / availableScroll;
        float dependencyBottom = dependency.getHeight() + dependency.getY();
        float toolbarHeight = getActionBarSize(context);
        // At fraction 0 the title sits bottomMargin above the bar's bottom edge. At 1 that term
        // vanishes and the title is centred in a toolbar-high band at the bar's bottom. Example:
        // toolbar 56, title 24 and fraction 1 give y = bottom - 24 - 16, leaving 16 pixels above
        // and below.
        float y = dependencyBottom - child.getHeight() - (toolbarHeight - child.getHeight()) * scrollingPercentage / 2
                - bottomMargin * (1 - scrollingPercentage);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

        // Example: range 200 and y -150 give p = (150 - 100) / 100 = 0.5, so the left margin is
        // startMargin plus half of endMargin. availableScroll / 2 is integer division, so an odd
        // range such as 201 uses 100.
        if (Math.abs(dependency.getY()) >= availableScroll / 2) {
            float p = (Math.abs(dependency.getY()) - availableScroll / 2) / Math.abs(availableScroll / 2);
            lp.leftMargin = (int) (endMargin * p) + startMargin;
            // Text size eases only in this second half; the first half keeps the start size.
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, lerp(startTextSize, endTextSize, p));
        } else {
            lp.leftMargin = startMargin;
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, startTextSize);
        }
        lp.rightMargin = rightMargin;

        // Setting the params back applies the new margins on the next layout.
        child.setLayoutParams(lp);
        child.setY(y);

        // The title hides only when the fraction reaches exactly 1 and shows again as soon as the
        // bar starts to expand.
        if (hidden && scrollingPercentage < 1) {
            child.setVisibility(View.VISIBLE);
            hidden = false;
        } else if (!hidden && scrollingPercentage == 1) {
            child.setVisibility(View.GONE);
            hidden = true;
        }
        // True tells the layout that the child's position or size changed.
        return true;
    }

    /**
     * Linear interpolation: amount 0 gives startValue, 1 gives endValue, and 0.5 the midpoint.
     */
    private float lerp(float startValue, float endValue, float amount) {
        return startValue + (endValue - startValue) * amount;
    }

}
