/*
 * Shows a row of dots, one per adapter page of a ViewPager, and keeps the dot for the current page
 * selected. setViewPager builds the dots, selects the current page and then follows each later
 * page change through a page listener.
 */
package com.android.obdeto.commonutilities.widgets.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.obdeto.healthcalculator.R;

/**
 * A row of dots, one per page of a ViewPager; the current page's dot is the selected one.
 */
public class PagerIndicator extends LinearLayout {

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old dots are cleared, so a second call rebuilds the row for the new pager's page count.
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.utils_indicator_dot_size);
        // The pager must already have its adapter; its count, read on each pass, sets how many
        // dots there are.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.utils_indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot's size on each side gives a gap of one full dot between neighbours.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // Selects the current page at once, because the listener only reacts to later changes.
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Sets selected on the matching dot and clears it on all others; a position outside
            // the range leaves every dot unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
