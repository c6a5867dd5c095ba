/*
 * Check box of the widget library; it adds nothing to AppCompatCheckBox and is inflated from XML.
 */
package com.android.obdeto.commonutilities.widgets.selection;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box of the widget library.
 */
public class CheckBox extends AppCompatCheckBox {

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
