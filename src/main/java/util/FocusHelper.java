package util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obdeto.healthcalculator.R;

import utils.StringUtils;

/**
 * Brings a field that needs the user's attention into view.
 */
public class FocusHelper {

    /**
     * Marks the first empty field with an error and focuses it; false when one is empty.
     */
    public static boolean checkRequired(Activity activity, TextView[] inputs) {
        for (TextView input : inputs) {
            if (StringUtils.isEmpty(input)) {
                input.setError(activity.getString(R.string.error_enter_the_field));
                input.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Scrolls the scroll view so that the target, one of its descendants, shows at the top.
     */
    public static void scrollTo(final View scrollView, final View target) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int y = 0;
                for (View view = target; view != null && view != scrollView;
                     view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                    y += view.getTop();
                }
                scrollView.scrollTo(0, y);
                target.requestFocus();
            }
        });
    }
}
