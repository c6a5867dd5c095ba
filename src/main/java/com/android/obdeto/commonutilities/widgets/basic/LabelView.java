/*
 * Text view that switches to ThemeHelper's regular-weight Roboto typeface and turns on subpixel
 * text positioning when constructed. In the layout editor preview the typeface step is skipped and
 * the default font remains.
 */
package com.android.obdeto.commonutilities.widgets.basic;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import utils.ThemeHelper;

public class LabelView extends AppCompatTextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public void applyTypeface() {
        if (!isInEditMode()) {
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            setTypeface(ThemeHelper.getRobotoRegularTypeface(getContext()));
        }
    }
}
