/*
 * Drop-down choice of the widget library on AppCompatSpinner, with one alias for selecting by
 * position.
 */
package com.android.obdeto.commonutilities.widgets.selection;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Drop-down choice of the widget library.
 */
public class Spinner extends AppCompatSpinner {

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as setSelection; SettingsActivity uses it to select a saved preference index.
     */
    public void setSelectedItemPosition(int position) {
        setSelection(position);
    }
}
