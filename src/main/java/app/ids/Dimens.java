/*
 * Re-exports the R.dimen ids of the hint text size and of the scale view's line and mark line
 * sizes, so code in other packages reads them from app.ids. These are resource ids, not pixel
 * sizes; a caller resolves them through Resources, for example with getDimension.
 */
package app.ids;

import com.obdeto.healthcalculator.R;

public final class Dimens {
    public static final int utils_hint_text_size;
    public static final int utils_scale_view_large_line_size;
    public static final int utils_scale_view_mark_line_height;
    public static final int utils_scale_view_mark_line_width;
    public static final int utils_scale_view_medium_line_size;
    public static final int utils_scale_view_small_line_size;

    public Dimens() {
    }

    static {
        utils_hint_text_size = R.dimen.utils_hint_text_size;
        utils_scale_view_large_line_size = R.dimen.utils_scale_view_large_line_size;
        utils_scale_view_mark_line_height = R.dimen.utils_scale_view_mark_line_height;
        utils_scale_view_mark_line_width = R.dimen.utils_scale_view_mark_line_width;
        utils_scale_view_medium_line_size = R.dimen.utils_scale_view_medium_line_size;
        utils_scale_view_small_line_size = R.dimen.utils_scale_view_small_line_size;
    }
}
