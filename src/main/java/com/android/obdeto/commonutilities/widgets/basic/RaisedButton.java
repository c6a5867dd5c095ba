/*
 * Filled button built on FlatButton's ripple, adding a rounded rectangle background under the
 * ripple and text. The FlatButton constructor reads the Button styleable first. readStyle then
 * reads it again with defaults for a filled look, overwriting the colours and paints, so it must
 * run after super. onDraw chooses the enabled or disabled background colour on every frame and
 * uses the inherited state, alpha and radius to decide what to paint.
 */
package com.android.obdeto.commonutilities.widgets.basic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.obdeto.healthcalculator.R.color;
import com.obdeto.healthcalculator.R.styleable;

import utils.ThemeHelper;

public class RaisedButton extends FlatButton {

    private int disabledBackgroundColor, cornerRadius;

    public RaisedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyle(context, attrs);
    }

    protected void readStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, styleable.Button);
        normalTextColor = a.getColor(styleable.Button_bt_normalTextColor, ThemeHelper.getPrimaryTextColor(getContext()));
        disabledTextColor = a.getColor(styleable.Button_bt_disabledTextColor, ThemeHelper.getColor(context, color.utils_primary_text_dark));
        backgroundColor = a.getColor(styleable.Button_bt_backgroundColor, ThemeHelper.getAccentColor(context));
        rippleColor = a.getColor(styleable.Button_bt_rippleColor, ThemeHelper.getColor(context, color.utils_ripple));
        disabledBackgroundColor = a.getColor(styleable.Button_bt_disabledBackgroundColor, ThemeHelper.getColor(context, color.utils_disabled_widget));
        // The fallback 4 is taken as pixels, because getDimension returns pixels and the default
        // isn't converted; the cast drops any fraction.
        cornerRadius = (int) a.getDimension(styleable.Button_bt_cornerRadius, 4);
        a.recycle();
        textColor = normalTextColor;
        backgroundPaint.setColor(backgroundColor);
        ripplePaint.setColor(rippleColor);
        // A button that is already disabled here starts with the disabled text colour.
        if (!isEnabled()) {
            textColor = disabledTextColor;
        }
        setTextColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isEnabled()) {
            backgroundPaint.setColor(backgroundColor);
        } else {
            backgroundPaint.setColor(disabledBackgroundColor);
        }

        // Pressed uses the animated alpha for the background, released uses full opacity, and
        // normal or disabled paints only the background. super.onDraw then adds FlatButton's
        // layers and the text.
        switch (state) {
            case statePressed:
                backgroundPaint.setAlpha((int) alpha);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
                ripplePaint.setAlpha(20);
                canvas.drawCircle(width / 2, height / 2, radius, ripplePaint);
                break;
            case stateReleased:
                backgroundPaint.setAlpha(255);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
                ripplePaint.setAlpha(20);
                canvas.drawCircle(width / 2, height / 2, radius, ripplePaint);
                break;
            default:
                backgroundPaint.setAlpha((int) alpha);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
                break;
        }
        super.onDraw(canvas);
    }

}
