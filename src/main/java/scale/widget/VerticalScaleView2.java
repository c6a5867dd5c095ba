/*
 * Draws a ruler that can be dragged vertically, with a fixed mark one third of the way down; tick
 * t sits at scrollOffset + (t - minValue) × tickSpacing. Every tenth tick is long and labelled
 * t/10 plus the unit text, and every fifth is medium. A value v corresponds to tick 10v, so
 * placing v at the mark means scrollOffset = centerPosition - 10v × tickSpacing. onSizeChanged
 * sets the spacing and mark from the height, values set in code are applied later in onSizeChanged
 * or onDraw, and drags shift scrollOffset. The listener receives the value at the mark minus
 * valueOffset.
 */
package scale.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.ids.Colors;
import app.ids.Dimens;
import app.ids.Styleables;
import utils.ThemeHelper;

public class VerticalScaleView2 extends View {

    /**
     * Default spacing until onSizeChanged replaces it with height / 40; bandWidth is derived from
     * this default.
     */
    private float tickSpacing = 480 / 67.0f;
    /**
     * Public and static, so a change affects every instance; it is subtracted from each reported
     * value, e.g. 2 becomes 1.95.
     */
    public static float valueOffset = .05f;
    private int smallTickLength;
    private int mediumTickLength;
    private int largeTickLength;
    private Paint tickPaint;
    private Paint gradientPaint;
    private Paint textPaint;
    private Paint markPaint;
    private float tickPosition;
    private int textOffset;
    /**
     * Screen y of tick minValue; downward drags are clamped so it never goes above 0.
     */
    private float scrollOffset = 0;
    private int markLineWidth;
    /**
     * Cleared when a downward drag hits the clamp, blocking further downward scrolling until the
     * next ACTION_DOWN.
     */
    private boolean dragActive;
    /**
     * Thickness of the background band, fixed at construction as ten default spacings (about 71.6
     * px) and not recomputed on resize.
     */
    private float bandWidth = 0;
    private ValueListener listener;

    float baseX = 0, anchorY = 0, touchY = 0, lastTouchY = 0;
    /**
     * pendingStart defers setStartingPoint to the next onSizeChanged, once spacing and mark
     * position are known.
     */
    boolean movedUp = false, movedDown = false, pendingStart = false;
    int minValue = 0, maxValue = 5000, viewWidth, viewHeight, centerPosition, textColor, smallLineColor, mediumLineColor, largeLineColor, markLineColor;
    float currentValue = -1f, smallLineSize, mediumLineSize, largeLineSize, markLineSize;
    String unitText;

    public interface ValueListener {
        void onValueChanged(float value);
    }

    public VerticalScaleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode nothing is initialised, which is why onDraw and onSizeChanged return early
        // there.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            initPaints();
        }
    }

    int scaleHeight = 480;
    private void initPaints() {
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bandWidth = tickSpacing * 10f;

        // Ticks
        tickPaint = new Paint();
        // Here the ticks are filled and stroked at the full mark line width.
        tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tickPaint.setStrokeWidth(markLineWidth);
        tickPaint.setAntiAlias(false);

        // Text (units)
        textPaint = new TextPaint();
        textPaint.setTypeface(ThemeHelper.getTypeface(getContext()));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(Dimens.utils_hint_text_size));
        textPaint.setColor(textColor);

        // Mark
        markPaint = new Paint();
        markPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        markPaint.setColor(markLineColor);
        markPaint.setStrokeWidth(markLineWidth);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setPathEffect(new CornerPathEffect(10));
        markPaint.setAntiAlias(true);

        smallTickLength = (int) smallLineSize;
        mediumTickLength = (int) mediumLineSize;
        largeTickLength = (int) largeLineSize;
        textOffset = (int) (largeLineSize * 2);
    }

    /**
     * Falls back to theme colors and dimension resources for every attribute that is not set; the
     * TypedArray is recycled at the end.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.ScaleView);

        minValue = ta.getInt(Styleables.ScaleView_sv_minValue, minValue);
        maxValue = ta.getInt(Styleables.ScaleView_sv_maxValue, maxValue);
        textColor = ta.getColor(Styleables.ScaleView_sv_textColor, ResourcesCompat.getColor(getContext().getResources(), Colors.utils_primary_text, getContext().getTheme()));
        if ((unitText = ta.getString(Styleables.ScaleView_sv_unitText)) == null) {
            unitText = "";
        }
        if (currentValue == -1f) currentValue = 0f;
        smallLineSize = ta.getDimension(Styleables.ScaleView_sv_smallLineSize, getResources().getDimension(Dimens.utils_scale_view_small_line_size));
        mediumLineSize = ta.getDimension(Styleables.ScaleView_sv_mediumLineSize, getResources().getDimension(Dimens.utils_scale_view_medium_line_size));
        largeLineSize = ta.getDimension(Styleables.ScaleView_sv_largeLineSize, getResources().getDimension(Dimens.utils_scale_view_large_line_size));
        markLineSize = ta.getDimension(Styleables.ScaleView_sv_markLineSize, getResources().getDimension(Dimens.utils_scale_view_mark_line_height));
        markLineWidth = (int) getResources().getDimension(Dimens.utils_scale_view_mark_line_width);
        smallLineColor = ta.getColor(Styleables.ScaleView_sv_smallLineColor, ResourcesCompat.getColor(getResources(), Colors.utils_icon_color, getContext().getTheme()));
        mediumLineColor = ta.getColor(Styleables.ScaleView_sv_mediumLineColor, ResourcesCompat.getColor(getContext().getResources(), Colors.utils_icon_color, getContext().getTheme()));
        largeLineColor = ta.getColor(Styleables.ScaleView_sv_largeLineColor, ResourcesCompat.getColor(getContext().getResources(), Colors.utils_icon_color, getContext().getTheme()));
        markLineColor = ta.getColor(Styleables.ScaleView_sv_markLineColor, ThemeHelper.getMarkerColor(getContext()));
        ta.recycle();
    }

    /**
     * Set by setCurrentValue and consumed by the next onDraw, which recomputes scrollOffset.
     */
    boolean pendingUpdate = false;
    public void setCurrentValue(float currentValue, boolean notify) {
        this.currentValue = currentValue;
        pendingUpdate = true;
        invalidate();
        if (notify && listener != null) listener.onValueChanged(this.currentValue - valueOffset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) return;

        // The band is a full-width horizontal strip centered on the mark.
        float startY = centerPosition - bandWidth / 2f;
        float endY = centerPosition + bandWidth / 2f;
        canvas.drawRect(0, startY, viewWidth, endY, gradientPaint);

        if (pendingUpdate) {
            pendingUpdate = false;
            // Example: height 800 gives spacing 20 and mark at 266; value 2 gives scrollOffset 266
            // - 400 = -134, putting tick 20 at -134 + 400 = 266.
            scrollOffset = centerPosition - ((currentValue * 10) * tickSpacing);
        }

        tickPosition = scrollOffset;
        // Stops at maxValue or once a tick would land below the bottom edge; ticks above the view
        // are still drawn off-screen.
        for (int tick = minValue; tick <= maxValue && !(tickPosition > scaleHeight); tick++) {
            int tickLength;
            if (tick % 10 == 0) {
                tickPaint.setColor(largeLineColor);
                tickLength = largeTickLength;
                canvas.drawLine(baseX, tickPosition, baseX + tickLength, tickPosition, tickPaint);

                String text = (tick / 10) + " " + unitText;
                // The label sits to the right of the long tick, raised by half the text size.
                canvas.drawText(text, baseX + textOffset, tickPosition - textPaint.getTextSize() / 2, textPaint);
            } else {
                if (tick % 5 == 0) {
                    tickPaint.setColor(mediumLineColor);
                    tickLength = mediumTickLength;
                } else {
                    tickPaint.setColor(smallLineColor);
                    tickLength = smallTickLength;
                }
                canvas.drawLine(baseX, tickPosition, baseX + tickLength, tickPosition, tickPaint);
            }
            tickPosition += tickSpacing;
        }
        canvas.drawLine(baseX, centerPosition, baseX + markLineSize, centerPosition, markPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (isInEditMode()) return;
        viewWidth = w;
        viewHeight = h;
        scaleHeight = h;
        // With height 800, about 1.33 units show above the mark and 2.67 below it.
        tickSpacing = h / 40f;
        centerPosition = h / 3;
        if (pendingStart) {
            pendingStart = false;
            scrollOffset = centerPosition - ((currentValue * 10) * tickSpacing);
        }
        // Gradient
        gradientPaint.setShader(new LinearGradient(0, 0, viewWidth, bandWidth, ThemeHelper.getColor(getContext(), Colors.transparent), ThemeHelper.getColor(getContext(), Colors.transparent), Shader.TileMode.MIRROR));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Report the value currently under the center mark
        if (listener != null) listener.onValueChanged((centerPosition - scrollOffset) / (tickSpacing * 10) - valueOffset);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragActive = true;
                movedUp = false;
                movedDown = false;
                anchorY = event.getY();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                touchY = event.getY();
                // Finger moving up scrolls the ruler up and raises the value at the mark; this
                // direction has no clamp and ignores dragActive.
                if (lastTouchY > touchY) {
                    if (movedDown) {
                        anchorY = event.getY();
                        lastTouchY = anchorY;
                    }
                    movedUp = true;
                    movedDown = false;

                    // Moves of 1 px or less leave lastTouchY unchanged, so slow drags add up until
                    // they pass the threshold.
                    if (lastTouchY - touchY > 1f) {
                        float dy = lastTouchY - touchY;
                        scrollOffset += -dy;
                        lastTouchY = touchY;
                        invalidate();
                    }
                } else {
                    if (dragActive) {
                        if (movedUp) {
                            anchorY = event.getY();
                            lastTouchY = anchorY;
                        }
                        movedUp = false;
                        movedDown = true;

                        // The threshold is measured from the anchor, but the shift is the distance
                        // from the previous sample.
                        if (touchY - anchorY > 1f) {
                            float dy = touchY - lastTouchY;
                            scrollOffset += dy;
                            lastTouchY = touchY;
                            // Keeps tick minValue from moving below the top edge and stops
                            // downward drags until the next ACTION_DOWN.
                            if (scrollOffset > 0) {
                                scrollOffset = 0;
                                dragActive = false;
                            }
                            invalidate();
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Lets setStartingPoint notify the listener only on its first call; later calls change the
     * value silently.
     */
    boolean pendingNotify = true;
    /**
     * The ruler moves only at the next onSizeChanged, so a call after layout waits for a resize.
     */
    public void setStartingPoint(float startingPoint) {
        this.currentValue = startingPoint;
        pendingStart = true;
        if (pendingNotify) {
            pendingNotify = false;
            if (listener != null) listener.onValueChanged(this.currentValue - valueOffset);
        }
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
        invalidate();
    }

    public void setUpdateListener(ValueListener listener) {
        this.listener = listener;
    }
}
