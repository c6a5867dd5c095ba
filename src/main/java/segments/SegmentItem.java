/*
 * Immutable value for one segment: the range from from to to, its label and its colour int. The
 * constructor checks neither the order of the bounds nor overlap with other segments.
 */
package segments;

/**
 * One coloured range of a SegmentedProgressBarView, with its label.
 */
public class SegmentItem {
    private final float from, to;
    private final String label;
    private final int color;

    public SegmentItem(float from, float to, String label, int color) {
        this.from = from;
        this.to = to;
        this.label = label;
        this.color = color;
    }

    public float getFrom() {
        return from;
    }

    public float getTo() {
        return to;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
