/*
 * Builds its message TextView in code. It reads esl_message from the XML attributes, falls back to
 * the default empty-state string, and adds the text as the first child of a vertical, centred
 * column. show and hide switch the whole layout between VISIBLE and GONE, so a hidden layout takes
 * no space.
 */
package com.android.obdeto.commonutilities.widgets.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeto.healthcalculator.R;

import app.ids.StringResources;
import utils.ThemeHelper;

/**
 * Shown in place of an empty list: its message (esl_message, or a default one) and any child
 * views, centred.
 */
public class EmptyStateLayout extends LinearLayout {

    public EmptyStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyStateLayout);
        CharSequence message = a.getText(R.styleable.EmptyStateLayout_esl_message);
        // recycle releases the TypedArray. The message was read out before this call, so it stays
        // usable.
        a.recycle();
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(ThemeHelper.getColor(context, R.color.utils_primary_text));
        text.setText(message != null ? message : context.getText(StringResources.info_empty_state_default));
        addView(text);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
