/*
 * Offers RuledTextView under this package through the Context and AttributeSet constructor used by
 * inflation, with nothing added.
 */
package com.android.obdeto.commonutilities.widgets.advanced;

import android.content.Context;
import android.util.AttributeSet;

import scale.widget.RuledTextView;

public class NotepadInputText extends RuledTextView {

    public NotepadInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
