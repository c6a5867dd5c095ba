/*
 * Material floating action button that sets its elevation from a dimension resource when
 * constructed, replacing any elevation given by the theme or XML attributes.
 */
package com.android.obdeto.commonutilities.widgets.basic;

import android.content.Context;
import android.util.AttributeSet;

import com.obdeto.healthcalculator.R.dimen;

public class FloatingActionButton extends com.google.android.material.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyElevation();
    }

    void applyElevation() {
        float elevation = getResources().getDimension(dimen.utils_widget_elevation);
        setElevation(elevation);
    }

}
