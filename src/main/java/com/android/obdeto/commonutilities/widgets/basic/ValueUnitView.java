/*
 * Offers BaseValueUnitView under this package with the constructor XML inflation calls, adding
 * nothing.
 */
package com.android.obdeto.commonutilities.widgets.basic;

import base.BaseValueUnitView;

import android.content.Context;
import android.util.AttributeSet;

public class ValueUnitView extends BaseValueUnitView {

    public ValueUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
