/*
 * Builds and shows a non-cancelable alert with a title, message and one or two buttons. Callers
 * set fields through chained setters, then call buildDialog, which reads them once to fill the
 * inflated layout and wire the buttons, and then call show. The static helpers wrap this sequence
 * for yes/no, delete-confirm and OK-only cases. Any button with no listener falls back to
 * dismissing the dialog.
 */
package app.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.android.obdeto.commonutilities.widgets.basic.FlatButton;
import com.android.obdeto.commonutilities.widgets.basic.LabelView;
import com.android.obdeto.commonutilities.widgets.basic.TitleView;

import app.base.BaseActivity;
import app.ids.Layouts;
import app.ids.StringResources;
import app.ids.ViewIds;

import java.util.Locale;

public class SimpleAlertDialog {
    /**
     * Null until buildDialog runs; calling show before that raises inside its try block, prints
     * the trace and returns null.
     */
    private AlertDialog dialog;
    private String message;
    private String title;
    private String acceptText;

    private String cancelText;
    /**
     * When true, buildDialog ignores acceptText, showCancel and the cancel button, and shows only
     * an OK button.
     */
    private boolean okOnly = false;
    private boolean showCancel;
    private View.OnClickListener acceptListener;
    /**
     * Read only in buildDialog when the cancel button is visible; null there means the button just
     * dismisses.
     */
    private View.OnClickListener cancelListener;

    public static AlertDialog showChoiceDialog(BaseActivity activity, String title, String message,
                                               View.OnClickListener listener) {
        SimpleAlertDialog dialog = new SimpleAlertDialog();
        dialog.setMessage(message);
        dialog.setOkOnly(false);
        dialog.setShowCancel(true);
        dialog.setTitle(title);
        // Picks the _en resource when the default locale's language is en and the other resource
        // for any other language; the no label follows the same rule.
        dialog.setAcceptText(activity.getString(Locale.getDefault().getLanguage().equals("en") ? StringResources.label_yes_en : StringResources.label_yes));
        dialog.setCancelText(activity.getString(Locale.getDefault().getLanguage().equals("en") ? StringResources.label_no_en : StringResources.label_no));
        dialog.setAcceptListener(listener);
        dialog.buildDialog(activity);
        return dialog.show();
    }

    /**
     * Title and message come from fixed resources; only the accept listener varies.
     */
    public static AlertDialog showDeleteConfirmation(BaseActivity activity, View.OnClickListener listener) {
        SimpleAlertDialog dialog = new SimpleAlertDialog();
        dialog.setTitle(activity.getString(StringResources.info_are_you_sure));
        dialog.setMessage(activity.getString(StringResources.error_delete_confirmation));
        dialog.setOkOnly(false);
        dialog.setShowCancel(true);
        dialog.setAcceptText(activity.getString(Locale.getDefault().getLanguage().equals("en") ? StringResources.label_yes_en : StringResources.label_yes));
        dialog.setCancelText(activity.getString(Locale.getDefault().getLanguage().equals("en") ? StringResources.label_no_en : StringResources.label_no));
        dialog.setAcceptListener(listener);
        dialog.buildDialog(activity);
        return dialog.show();
    }

    public static AlertDialog showMessageDialog(BaseActivity activity, String message) {
        // A null listener makes the OK button simply dismiss the dialog.
        return SimpleAlertDialog.showOkDialog(activity, message, null);
    }

    public static AlertDialog showOkDialog(BaseActivity activity, String alertMessage, View.OnClickListener listener) {
        SimpleAlertDialog dialog = new SimpleAlertDialog();
        dialog.setMessage(alertMessage);
        // With okOnly set, buildDialog labels the single button from label_ok and hides cancel.
        dialog.setOkOnly(true);
        dialog.setShowCancel(false);
        dialog.setAcceptListener(listener);
        dialog.buildDialog(activity);
        return dialog.show();
    }

    public SimpleAlertDialog setAcceptListener(View.OnClickListener acceptListener) {
        this.acceptListener = acceptListener;
        return this;
    }

    /**
     * Setters called after this have no effect on the built views, since each field is read here
     * once.
     */
    public SimpleAlertDialog buildDialog(BaseActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(Layouts.dialog_simple_alert, null);
        builder.setView(layout)
                .setCancelable(false);
        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        TitleView textViewTitle;
        LabelView textViewMessage;
        FlatButton buttonAccept, buttonCancel;

        textViewTitle = layout.findViewById(ViewIds.title);
        // A null title hides the title view entirely instead of showing empty text.
        if (title != null) {
            textViewTitle.setVisibility(View.VISIBLE);
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }
        textViewMessage = layout.findViewById(ViewIds.message);
        textViewMessage.setText(message);
        buttonAccept = layout.findViewById(ViewIds.button_accept);
        buttonCancel = layout.findViewById(ViewIds.button_cancel);
        if (okOnly) {
            // Uses the label_ok resource constant, not acceptText.
            buttonAccept.setText(StringResources.label_ok);
            buttonCancel.setVisibility(View.GONE);
            buttonAccept.setVisibility(View.VISIBLE);

            // A caller's listener replaces the default dismiss, so it must close the dialog itself
            // if that is wanted.
            if (acceptListener != null) {
                buttonAccept.setOnClickListener(acceptListener);
            } else {
                buttonAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Exceptions from dismiss are caught and dropped.
                            dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        } else {
            // A null acceptText keeps whatever text the layout defines for the button.
            if (acceptText != null) {
                buttonAccept.setText(acceptText);
            }
            if (acceptListener != null) {
                buttonAccept.setOnClickListener(acceptListener);
            } else {
                buttonAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
            // showCancel is consulted only in this branch, the one without okOnly.
            if (!showCancel) {
                buttonCancel.setVisibility(View.GONE);
            } else {
                buttonCancel.setVisibility(View.VISIBLE);
                if (cancelText != null) {
                    buttonCancel.setText(cancelText);
                }
                if (cancelListener != null) {
                    buttonCancel.setOnClickListener(cancelListener);
                } else {
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }
        }
        return this;
    }

    public SimpleAlertDialog setAcceptText(String acceptText) {
        this.acceptText = acceptText;
        return this;
    }

    public SimpleAlertDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public SimpleAlertDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public SimpleAlertDialog setOkOnly(boolean okOnly) {
        this.okOnly = okOnly;
        return this;
    }

    public SimpleAlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public SimpleAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Shows the dialog built earlier and returns it, catching any exception from show and printing
     * its trace.
     */
    public AlertDialog show() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
