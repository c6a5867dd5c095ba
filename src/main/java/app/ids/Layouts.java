/*
 * Re-exports the R.layout ids of the shared dialogs and the billing layout. Each constant is a
 * layout id to inflate, and all are set once when the class first loads.
 */
package app.ids;

import com.obdeto.healthcalculator.R;

public final class Layouts {
    public static final int dialog_pro_feature_info;
    public static final int dialog_rate_application;
    public static final int dialog_simple_alert;
    public static final int dialog_social_share;
    public static final int layout_base_billing;

    public Layouts() {
    }

    static {
        dialog_pro_feature_info = R.layout.dialog_pro_feature_info;
        dialog_rate_application = R.layout.dialog_rate_application;
        dialog_simple_alert = R.layout.dialog_simple_alert;
        dialog_social_share = R.layout.dialog_social_share;
        layout_base_billing = R.layout.layout_base_billing;
    }
}
