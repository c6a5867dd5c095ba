/*
 * Draws a horizontal bar of coloured segments, each segment's label under it, and a downward
 * triangle above the bar at the current value. setSegmentItems and setValue store their input and
 * ask for a redraw, and onDraw maps every segment edge and the value from the range [first
 * segment's from, last segment's to] onto the padded width. onMeasure reserves room for the
 * marker, the bar, two gaps and two text rows, because labels alternate between two rows by index.
 */
package com.android.obdeto.commonutilities.widgets.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import segments.SegmentItem;
import utils.Dimensions;
import utils.ThemeHelper;

/**
 * A bar of coloured ranges (segments) with their labels under them (on two staggered rows, so
 * that narrow neighbours don't overlap), and a marker above the bar at the current value.
 */
public class SegmentedProgressBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path marker = new Path();
    /**
     * Pixel sizes from 8dp, 8dp and 4dp, fixed at construction; onMeasure and onDraw both use
     * them, so their layouts stay in step.
     */
    private final int barHeight, markerSize, gap;
    /**
     * Read in order: the first item gives the range start and the last gives its end, so items are
     * expected in ascending order.
     */
    private List<SegmentItem> segmentItems = new ArrayList<>();
    private float value;

    public SegmentedProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = Dimensions.dpToPx(8, getResources());
        markerSize = Dimensions.dpToPx(8, getResources());
        gap = Dimensions.dpToPx(4, getResources());
        // The text size sets the row height (descent minus ascent) used both to measure the view
        // and to place the second label row.
        textPaint.setTextSize(Dimensions.dpToPx(12, getResources()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(ThemeHelper.getRobotoRegularTypeface(context));
    }

    public void setValue(float value) {
        this.value = value;
        // Only a redraw is needed, since the measured height does not depend on the value.
        invalidate();
    }

    public void setSegmentItems(List<SegmentItem> segmentItems) {
        this.segmentItems = segmentItems;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Top padding + marker + gap + bar + gap + two label rows + bottom padding; each row is
        // rounded up to whole pixels.
        int height = getPaddingTop() + markerSize + gap + barHeight + gap
                + 2 * (int) Math.ceil(textPaint.descent() - textPaint.ascent()) + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segmentItems.isEmpty())
            return;
        float min = segmentItems.get(0).getFrom();
        float max = segmentItems.get(segmentItems.size() - 1).getTo();
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float barTop = getPaddingTop() + markerSize + gap;
        // Ascent is negative, so subtracting it moves the baseline down by the text's height above
        // the baseline, putting the tops of the first row's glyphs one gap below the bar.
        float textBaseline = barTop + barHeight + gap - textPaint.ascent();
        float rowHeight = textPaint.descent() - textPaint.ascent();
        for (int i = 0; i < segmentItems.size(); i++) {
            SegmentItem item = segmentItems.get(i);
            // Linear mapping of the range onto the width: with min 0, max 40, left 16 and width
            // 400, a segment from 18.5 to 25 spans x 201 to 266.
            float start = left + width * (item.getFrom() - min) / (max - min);
            float end = left + width * (item.getTo() - min) / (max - min);
            paint.setColor(item.getColor());
            canvas.drawRect(start, barTop, end, barTop + barHeight, paint);
            textPaint.setColor(item.getColor());
            // The label is centred over its segment; even indexes go on the first row and odd ones
            // one row lower, so adjacent labels never share a row.
            canvas.drawText(item.getLabel(), (start + end) / 2, textBaseline + (i % 2) * rowHeight, textPaint);
        }
        // The value is clamped, so a value outside the range puts the marker at the bar's left or
        // right end.
        float position = Math.max(min, Math.min(max, value));
        float x = left + width * (position - min) / (max - min);
        marker.reset();
        // A triangle markerSize wide at the top, with its tip touching the bar's top edge at x.
        marker.moveTo(x - markerSize / 2f, barTop - markerSize);
        marker.lineTo(x + markerSize / 2f, barTop - markerSize);
        marker.lineTo(x, barTop);
        marker.close();
        // The same paint draws bars and marker, so its colour is set again just before each use.
        paint.setColor(ThemeHelper.getMarkerColor(getContext()));
        canvas.drawPath(marker, paint);
    }
}
