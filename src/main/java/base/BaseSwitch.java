package base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the widget library.
 */
public class BaseSwitch extends SwitchCompat {

    public BaseSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
