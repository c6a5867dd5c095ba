/*
 * Builds a two-sided ToggleSwitch from the first two strings of android:entries, the left one at
 * position 0. Each flip through flip() is reported to the listener with the side that is now
 * chosen. isChecked and getCheckedPosition both derive from ToggleSwitch.getChecked(), so they
 * always agree.
 */
package com.android.obdeto.commonutilities.widgets.selection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.obdeto.healthcalculator.R;

import toggle.ToggleSwitch;
import utils.ThemeHelper;

/**
 * A toggle between two texts, the first two of android:entries (e.g. kg and lb). The left text,
 * position 0, is the checked one; a tap moves to the other text and then reports isChecked().
 */
public class TextSwitch extends ToggleSwitch {

    public interface OnClickCheckedListener {
        void onClickChecked(boolean isChecked);
    }

    /**
     * Null until set; flips before that are not reported.
     */
    private OnClickCheckedListener clickListener;

    public TextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextSwitch);
        CharSequence[] entries = a.getTextArray(R.styleable.TextSwitch_android_entries);
        a.recycle();
        // The first state set that matches wins: selected text is white, and the empty set, which
        // matches every state, must stay last to give the primary text colour otherwise.
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, ThemeHelper.getColor(context, R.color.utils_primary_text)});
        addSides(createText(entries, 0, colors), createText(entries, 1, colors));
    }

    private TextView createText(CharSequence[] entries, int position, ColorStateList colors) {
        TextView text = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.utils_toggle_padding);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(colors);
        // Entries are null when the attribute is absent; with fewer than two entries the missing
        // side keeps an empty text.
        if (entries != null && entries.length > position) {
            text.setText(entries[position]);
        }
        return text;
    }

    @Override
    protected void flip() {
        // The base flip runs first, so the listener sees the side chosen after the flip.
        super.flip();
        if (clickListener != null) {
            clickListener.onClickChecked(isChecked());
        }
    }

    public boolean isChecked() {
        // True when the left side, position 0, is chosen.
        return getChecked() == Side.LEFT;
    }

    public int getCheckedPosition() {
        // Maps the chosen side to the entries index: left is 0, right is 1.
        return isChecked() ? 0 : 1;
    }

    public void setOnClickCheckedListener(OnClickCheckedListener listener) {
        clickListener = listener;
    }
}
