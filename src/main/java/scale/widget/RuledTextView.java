/*
 * Draws an editable text field over horizontal rules spaced one line height apart, starting at the
 * first line's baseline and filling the view's height below the text. The rule paint is static, so
 * all instances share one color, which is set from the theme by whichever instance was constructed
 * last.
 */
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
        int firstBaseline = getLineBounds(0, this.bounds);
        int lineHeight = getLineHeight();
        int lineCount = getLineCount();
        // Rule the whole view, even below the last line of text
        int ruledLines = Math.max(lineCount, getHeight() / lineHeight);
        for (int i = 0; i < ruledLines; i++) {
            canvas.drawLine(bounds.left, firstBaseline + lineHeight * i, bounds.right, firstBaseline + lineHeight * i, linePaint);
        }
        super.onDraw(canvas);
    }

    static {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
    }
}
