package toggle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obdeto.healthcalculator.R;

/**
 * A two-sided toggle: the left side is checked at first, and each tap moves the check to the
 * other side. Subclasses supply the two sides' views.
 */
public class ToggleSwitch extends LinearLayout implements View.OnClickListener {

    public enum Side {
        LEFT, RIGHT
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(Side side);
    }

    private Side checked = Side.LEFT;
    private CheckedChangeListener listener;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.utils_toggle_background);
        }
        setOnClickListener(this);
    }

    /**
     * Adds the views of the left and the right side, each taking half of the width.
     */
    protected void addSides(View left, View right) {
        addView(left, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(right, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        refresh();
    }

    @Override
    public void onClick(View v) {
        flip();
    }

    /**
     * Moves the check to the other side, then tells the listener.
     */
    protected void flip() {
        checked = checked == Side.LEFT ? Side.RIGHT : Side.LEFT;
        refresh();
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            View side = getChildAt(i);
            boolean selected = (i == 0) == (checked == Side.LEFT);
            side.setSelected(selected);
            side.setBackgroundResource(selected ? R.drawable.utils_toggle_selected : 0);
            side.setAlpha(selected ? 1f : 0.6f);
        }
    }

    public Side getChecked() {
        return checked;
    }

    public void setCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }
}
