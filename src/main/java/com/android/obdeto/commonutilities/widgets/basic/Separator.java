/*
 * Plain view used as a divider: at least one density-independent pixel tall and filled with the
 * divider colour resource at construction. The height is only a minimum, so layout params can make
 * it taller.
 */
package com.android.obdeto.commonutilities.widgets.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.obdeto.healthcalculator.R.color;

import utils.Dimensions;

public class Separator extends View {

    public Separator(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults();
    }

    private void applyDefaults() {
        setMinimumHeight(Dimensions.dpToPx(1, getResources()));
        setBackgroundColor(ResourcesCompat.getColor(getResources(), color.utils_divider, null));
    }

}
