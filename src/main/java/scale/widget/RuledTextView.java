package scale.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import utils.ThemeHelper;

public class RuledTextView extends AppCompatEditText {
    private static Paint linePaint;
    private Rect bounds = null;

    public RuledTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.bounds = new Rect();
        linePaint.setColor(ThemeHelper.getLineColor(context));
        setTypeface(ThemeHelper.getTypeface(context));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineBounds = getLineBounds(0, this.bounds);
        int lineHeight = getLineHeight();
        int lineCount = getLineCount();
        // Rule the whole view, even below the last line of text
        int max = Math.max(lineCount, getHeight() / lineHeight);
        for (int i2 = 0; i2 < max; i2++) {
            Rect rect = this.bounds;
            canvas.drawLine((float) rect.left, (float) (lineBounds + (lineHeight * i2)), (float) rect.right, (float) (lineBounds + (i2 * lineHeight)), linePaint);
        }
        super.onDraw(canvas);
    }

    static {
        Paint paint = new Paint();
        linePaint = paint;
        paint.setStyle(Paint.Style.STROKE);
    }
}
