/*
 * Text view that switches to ThemeHelper's medium-weight Roboto typeface and turns on subpixel
 * text positioning when constructed. ScrollAwareHeaderBehavior moves and resizes views of this
 * type, and the editor preview keeps the default font.
 */
package com.android.obdeto.commonutilities.widgets.basic;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import utils.ThemeHelper;

public class TitleView extends AppCompatTextView {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public void applyTypeface() {
        if (!isInEditMode()) {
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            setTypeface(ThemeHelper.getRobotoMediumTypeface(getContext()));
        }
    }

}
