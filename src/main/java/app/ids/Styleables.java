/*
 * Re-exports the ScaleView styleable: its attribute array and the index of each of its attributes,
 * which cover the line colours and sizes, the mark line, the text colour, the unit text and the
 * min and max values. A view reads its XML attributes by passing ScaleView to
 * obtainStyledAttributes and handing the indexes to the getters of the returned TypedArray.
 */
package app.ids;

import com.obdeto.healthcalculator.R;

public final class Styleables {
    public static final int[] ScaleView;
    public static final int ScaleView_sv_largeLineColor;
    public static final int ScaleView_sv_largeLineSize;
    public static final int ScaleView_sv_markLineColor;
    public static final int ScaleView_sv_markLineSize;
    public static final int ScaleView_sv_mediumLineColor;
    public static final int ScaleView_sv_mediumLineSize;
    public static final int ScaleView_sv_maxValue;
    public static final int ScaleView_sv_minValue;
    public static final int ScaleView_sv_smallLineColor;
    public static final int ScaleView_sv_smallLineSize;
    public static final int ScaleView_sv_textColor;
    public static final int ScaleView_sv_unitText;

    public Styleables() {
    }

    static {
        // Only the reference is assigned, so this is the same array as R.styleable.ScaleView, and
        // writing into it changes both.
        ScaleView = R.styleable.ScaleView;
        // Each ScaleView_sv_ constant is a position in the TypedArray, not an attribute id.
        ScaleView_sv_largeLineColor = R.styleable.ScaleView_sv_largeLineColor;
        ScaleView_sv_largeLineSize = R.styleable.ScaleView_sv_largeLineSize;
        ScaleView_sv_markLineColor = R.styleable.ScaleView_sv_markLineColor;
        ScaleView_sv_markLineSize = R.styleable.ScaleView_sv_markLineSize;
        ScaleView_sv_mediumLineColor = R.styleable.ScaleView_sv_mediumLineColor;
        ScaleView_sv_mediumLineSize = R.styleable.ScaleView_sv_mediumLineSize;
        ScaleView_sv_maxValue = R.styleable.ScaleView_sv_maxValue;
        ScaleView_sv_minValue = R.styleable.ScaleView_sv_minValue;
        ScaleView_sv_smallLineColor = R.styleable.ScaleView_sv_smallLineColor;
        ScaleView_sv_smallLineSize = R.styleable.ScaleView_sv_smallLineSize;
        ScaleView_sv_textColor = R.styleable.ScaleView_sv_textColor;
        ScaleView_sv_unitText = R.styleable.ScaleView_sv_unitText;
    }
}
