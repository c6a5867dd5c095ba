/*
 * Offers BaseEditText under this package with the constructor used for XML inflation, adding
 * nothing.
 */
package com.android.obdeto.commonutilities.widgets.basic;

import base.BaseEditText;

import android.content.Context;
import android.util.AttributeSet;

public class InputText extends BaseEditText {

    public InputText(Context c, AttributeSet attrs) {
        super(c, attrs);
    }
}
