/*
 * Shows a cancelable pro-feature dialog whose only button dismisses it and opens the purchase
 * screen through an intent that carries only an action.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.android.obdeto.commonutilities.widgets.basic.FlatButton;
import com.android.obdeto.commonutilities.widgets.basic.LabelView;

import app.base.BaseActivity;
import app.ids.Layouts;
import app.ids.StringResources;
import app.ids.StyleRes;
import app.ids.ViewIds;

@SuppressLint("InflateParams")
public class ProFeatureDialogs {

    public static void openPurchaseDetail(BaseActivity activity) {
        // Only an action is set, so the system resolves the handler; startActivity throws
        // ActivityNotFoundException if none matches.
        Intent intent = new Intent("com.obdeto.healthcalculator.intent.PURCHASE_DETAIL");
        activity.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    public static AlertDialog showProFeatureDialog(final BaseActivity activity, String message) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(Layouts.dialog_pro_feature_info, null);
        // The transparent theme and the layout's own views stand in for a default title and
        // buttons; back press or an outside touch can cancel, since setCancelable is true.
        final AlertDialog dialog = new AlertDialog.Builder(activity, StyleRes.TransparentTheme)
                .setView(layout)
                .setCancelable(true)
                .create();
        // Requested before show, because window features must be set before the dialog installs
        // its content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        FlatButton button = layout.findViewById(ViewIds.button);
        LabelView messageView = layout.findViewById(ViewIds.message);
        // The message is the info string, one space, then the caller's text.
        messageView.setText(activity.getString(StringResources.info_pro_feature) + " " + message);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openPurchaseDetail(activity);
            }
        });

        dialog.show();
        return dialog;
    }
}
