package base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a value and its unit as one text, "value unit" (StringUtils.setValue writes it,
 * StringUtils.getFloat reads the value back).
 */
public class BaseValueUnitView extends AppCompatTextView {

    public BaseValueUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
