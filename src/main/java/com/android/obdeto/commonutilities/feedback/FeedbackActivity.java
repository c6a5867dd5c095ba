/*
 * Lets the user write feedback and send it by e-mail. The toolbar's send action first checks that
 * the input is not empty. It then builds an ACTION_SENDTO mailto intent to the feedback address,
 * with the app name in the subject and the message as the body. The activity closes only when some
 * app can take the intent; otherwise a snackbar says that no e-mail app exists.
 */
package com.android.obdeto.commonutilities.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.obdeto.commonutilities.widgets.basic.InputText;
import com.obdeto.healthcalculator.R;

import app.base.BaseActivity;
import app.ids.MenuIds;
import utils.StringUtils;

/**
 * Hands the user's message to an e-mail app.
 */
public class FeedbackActivity extends BaseActivity {
    InputText feedbackInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, this);
        setContentView(R.layout.layout_feedback);
        setupToolbar(R.id.app_toolbar, R.string.title_feedback, true);
        trackScreen("Feedback");
        feedbackInput = findViewById(R.id.feedback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            sendFeedback();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendFeedback() {
        // An empty input shows the error on the field and sends nothing.
        if (StringUtils.isEmpty(feedbackInput)) {
            feedbackInput.setError(getString(R.string.error_enter_the_field));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_feedback) + " - " + getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, StringUtils.getText(feedbackInput));
        // The handler is checked first, because startActivity with no matching activity would
        // throw ActivityNotFoundException.
        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            startActivity(intent);
            finish();
        } else {
            showSnackbarRes(R.string.error_no_email_app);
        }
    }
}
