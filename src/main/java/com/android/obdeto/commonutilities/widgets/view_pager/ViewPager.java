package com.android.obdeto.commonutilities.widgets.view_pager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Paged view of the widget library, on AndroidX's ViewPager.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
