/*
 * Subclasses ScaleView2 only to offer it under this package with the inflation constructor;
 * nothing else changes.
 */
package com.android.obdeto.commonutilities.widgets.advanced;

import android.content.Context;
import android.util.AttributeSet;

import scale.widget.ScaleView2;

public class ScaleView extends ScaleView2 {

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
