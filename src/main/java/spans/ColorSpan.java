package spans;

import android.text.style.ForegroundColorSpan;

/**
 * Colours the text it spans.
 */
public class ColorSpan extends ForegroundColorSpan {

    public ColorSpan(int color) {
        super(color);
    }
}
