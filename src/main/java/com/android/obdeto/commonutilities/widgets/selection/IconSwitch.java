/*
 * Builds a two-sided ToggleSwitch whose sides are padded icons. The constructor reads the two icon
 * resources from the XML attributes and passes the resulting ImageViews to addSides, left first.
 */
package com.android.obdeto.commonutilities.widgets.selection;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdeto.healthcalculator.R;

import toggle.ToggleSwitch;

/**
 * A toggle between two icons (is_leftIcon, is_rightIcon; male and female by default).
 */
public class IconSwitch extends ToggleSwitch {

    public IconSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Missing attributes fall back to utils_ic_male for the left side and utils_ic_female for
        // the right one.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconSwitch);
        ImageView left = createIcon(a.getResourceId(R.styleable.IconSwitch_is_leftIcon, R.drawable.utils_ic_male));
        ImageView right = createIcon(a.getResourceId(R.styleable.IconSwitch_is_rightIcon, R.drawable.utils_ic_female));
        // Recycled only after both ids are read, since a recycled TypedArray must not be read
        // again.
        a.recycle();
        addSides(left, right);
    }

    private ImageView createIcon(int drawableRes) {
        ImageView icon = new ImageView(getContext());
        // Every side of each icon gets the same padding, utils_toggle_padding.
        int padding = getResources().getDimensionPixelSize(R.dimen.utils_toggle_padding);
        icon.setPadding(padding, padding, padding, padding);
        icon.setImageResource(drawableRes);
        return icon;
    }
}
