/*
 * Borderless text button that draws its own touch feedback: a translucent circle centred on the
 * view, which pulses while pressed and grows on release. dispatchTouchEvent moves the shared state
 * field between normal, pressed and disabled. It also starts or cancels animators that change
 * radius through setRadius, and onDraw reads state and radius to paint the circle under the text.
 * onLayout sets the width, height and radii that the animators and the drawing use, so it must run
 * before the first touch. Colours come from the Button styleable with theme defaults.
 */
package com.android.obdeto.commonutilities.widgets.basic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatButton;

import com.obdeto.healthcalculator.R.color;
import com.obdeto.healthcalculator.R.styleable;

import utils.ThemeHelper;

public class FlatButton extends AppCompatButton {

    /**
     * The protected codes are final and initialised with constants, so RaisedButton can use them
     * as switch case labels.
     */
    protected final int statePressed = 2;
    protected final int stateReleased = 3;
    protected final int elevation = 4;
    private final int stateNormal = 0;
    private final int stateDisabled = 1;
    protected AnimatorSet animatorSet;
    protected RectF bounds;
    protected ObjectAnimator rippleAnimator;
    protected Paint backgroundPaint;
    protected Paint ripplePaint;
    protected int normalTextColor, disabledTextColor, textColor, backgroundColor, rippleColor;
    protected int width, height;
    /**
     * radius is the ripple circle's current size in pixels. alpha is the background opacity, 0 to
     * 255, that RaisedButton applies.
     */
    protected float radius = 10, startRadius, endRadius, alpha = 255;
    protected int state = stateNormal;
    private PaintFlagsDrawFilter drawFilter;

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Kept through code shrinking because ObjectAnimator finds this setter by reflection from the
     * property name radius; each call redraws so the animation shows.
     */
    @Keep
    private void setRadius(float rad) {
        radius = rad;
        invalidate();
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        animatorSet = new AnimatorSet();
        bounds = new RectF();
        // Turns on anti-aliasing and bitmap filtering for everything drawn on the canvas in
        // onDraw.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Removes the standard button background, so only this class's drawing and the text show.
        setBackgroundResource(0);
        TypedArray a = context.obtainStyledAttributes(attrs, styleable.Button);
        // Defaults when an attribute is absent: accent colour for text, a disabled-text colour, a
        // transparent background and a ripple colour resource.
        normalTextColor = a.getColor(styleable.Button_bt_normalTextColor, ThemeHelper.getAccentColor(getContext()));
        disabledTextColor = a.getColor(styleable.Button_bt_disabledTextColor, ThemeHelper.getColor(context, color.utils_disabled_text));
        backgroundColor = a.getColor(styleable.Button_bt_backgroundColor, Color.TRANSPARENT);
        rippleColor = a.getColor(styleable.Button_bt_rippleColor, ThemeHelper.getColor(context, color.utils_ripple));
        a.recycle();
        textColor = normalTextColor;
        setTextColor(textColor);

        /* Pre initialization */
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        ripplePaint.setColor(rippleColor);
        // The layout editor preview skips the typeface lookup.
        if (!isInEditMode()) {
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            setTypeface(ThemeHelper.getRobotoMediumTypeface(context));
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A disabled button consumes every event without passing it on, so no ripple starts and no
        // click fires.
        if (!isEnabled())
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                state = statePressed;
                // Pulses between startRadius and endRadius over one second each way, repeating for
                // as long as the finger stays down.
                rippleAnimator = ObjectAnimator.ofFloat(this, "radius", startRadius, endRadius).setDuration(1000);
                rippleAnimator.setRepeatMode(ValueAnimator.REVERSE);
                rippleAnimator.setRepeatCount(Integer.MAX_VALUE);
                rippleAnimator.start();
                break;
            case MotionEvent.ACTION_UP:
                // A touch that was cancelled or left the view has already reset state. Its release
                // gets no expanding ripple, and the event isn't passed on, so no click fires.
                if (state != statePressed)
                    return true;
                rippleAnimator.cancel();
                // On release the circle grows to twice its current radius over 500 ms, in a new
                // set so that the animators and listener of earlier releases don't run again.
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(ObjectAnimator
                                .ofFloat(this, "radius", radius, radius * 2),
                        ObjectAnimator.ofFloat(this, "bgAlpha", 0));
                animatorSet.setDuration(500);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A setEnabled(false) during the animation keeps the disabled state.
                        // Otherwise the circle stops drawing, and radius and alpha are reset for
                        // the next press.
                        if (state != stateDisabled)
                            state = stateNormal;
                        alpha = 255;
                        setRadius(0f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the ripple without the release animation.
                state = stateNormal;
                rippleAnimator.cancel();
                setRadius(0f);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Leaving the view's rectangle ends the press, which also makes the later
                // ACTION_UP return early.
                if (x < 0 || x > width || y > height || y < 0) {
                    state = stateNormal;
                    rippleAnimator.cancel();
                    setRadius(0f);
                }
                break;
        }
        // Events that reach this line still go through normal button handling, so clicks and
        // pressed-state changes work as usual.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cleared on every draw so that no background set elsewhere is drawn under the ripple.
        setBackgroundResource(0);
        canvas.setDrawFilter(drawFilter);
        // Only the pressed and released states draw the circle, and it is drawn before
        // super.onDraw so the text stays on top. setAlpha(20) replaces the alpha of the configured
        // ripple colour.
        if (state != stateNormal && state != stateDisabled) {
            ripplePaint.setAlpha(20);
            canvas.drawCircle(width / 2, height / 2, radius, ripplePaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        // Base radius is three eighths of the longer side, in integer arithmetic. For example, 200
        // wide by 48 high gives 75, so the pulse runs from 75 to 85.
        if (getWidth() > getHeight()) {
            startRadius = width * 3 / 8;
        } else {
            startRadius = height * 3 / 8;
        }
        endRadius = startRadius + 10;
        // bounds covers the whole view; RaisedButton fills it as its rounded background.
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;
    }

    @Override
    public void setBackgroundColor(int bg) {
        backgroundColor = bg;
        backgroundPaint.setColor(bg);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling sets state to normal and disabling sets it to disabled, so onDraw stops drawing
        // the circle either way.
        if (enabled) {
            state = stateNormal;
            textColor = normalTextColor;
        } else {
            state = stateDisabled;
            textColor = disabledTextColor;
        }
        setTextColor(textColor);
        invalidate();
    }


}
