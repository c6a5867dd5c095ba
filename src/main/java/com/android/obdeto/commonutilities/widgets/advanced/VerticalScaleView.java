/*
 * Offers VerticalScaleView2 under this package through the constructor XML inflation calls, adding
 * no behaviour.
 */
package com.android.obdeto.commonutilities.widgets.advanced;

import android.content.Context;
import android.util.AttributeSet;

import scale.widget.VerticalScaleView2;

public class VerticalScaleView extends VerticalScaleView2 {

    public VerticalScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
