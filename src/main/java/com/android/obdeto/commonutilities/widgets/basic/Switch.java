/*
 * Offers BaseSwitch under this package through the inflation constructor, adding no behaviour.
 */
package com.android.obdeto.commonutilities.widgets.basic;

import base.BaseSwitch;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends BaseSwitch {

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
