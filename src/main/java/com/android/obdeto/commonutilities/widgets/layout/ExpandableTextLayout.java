/*
 * Shows a text cut to two lines with an ellipsis, or every line when expanded, and a tap anywhere
 * on the layout flips the state. The state lives in the SparseBooleanArray the caller passes to
 * setText, keyed by list position. A recycled row that is rebound to a new position therefore
 * takes that position's state, not the old one's. With no states a tap does nothing and the text
 * stays collapsed.
 */
package com.android.obdeto.commonutilities.widgets.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeto.healthcalculator.R;

import utils.ThemeHelper;

/**
 * A description that shows its first lines and expands to the whole text on a tap (and
 * collapses on the next). The state is kept per list position in the states the caller hands in.
 */
public class ExpandableTextLayout extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 2;
    private final TextView textView;
    private SparseBooleanArray expandedStates;
    private int position;

    public ExpandableTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(ThemeHelper.getColor(context, R.color.utils_primary_text));
        textView.setTypeface(ThemeHelper.getRobotoRegularTypeface(context));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setText(CharSequence text, SparseBooleanArray expandedStates, int position) {
        this.expandedStates = expandedStates;
        this.position = position;
        textView.setText(text);
        applyState();
    }

    private boolean isExpanded() {
        // A position that was never set reads as false, so every row starts collapsed.
        return expandedStates != null && expandedStates.get(position, false);
    }

    private void applyState() {
        textView.setMaxLines(isExpanded() ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    @Override
    public void onClick(View view) {
        if (expandedStates == null)
            return;
        // The toggle is written back into the caller's array, so it outlasts this view's reuse for
        // another row.
        expandedStates.put(position, !isExpanded());
        applyState();
    }
}
