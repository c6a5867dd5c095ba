/*
 * Offers CircularImageView2 under this package with the constructor that XML inflation calls,
 * adding no behaviour.
 */
package com.android.obdeto.commonutilities.widgets.advanced;

import android.content.Context;
import android.util.AttributeSet;

import scale.widget.CircularImageView2;

public class CircularImageView extends CircularImageView2 {

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
