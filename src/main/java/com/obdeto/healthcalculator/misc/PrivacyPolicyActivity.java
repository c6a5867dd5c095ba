/*
 * Screen showing the privacy policy string in the shared plain-text layout, with a toolbar titled
 * title_privacy_policy.
 */
package com.obdeto.healthcalculator.misc;

import android.os.Bundle;
import android.widget.TextView;

import com.obdeto.healthcalculator.R;

import app.base.BaseActivity;

/**
 * The privacy policy, as plain text.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class setup runs first, before the content view is set.
        super.initActivity(savedInstanceState, this);
        setContentView(R.layout.layout_plain_text);
        setupToolbar(R.id.app_toolbar, R.string.title_privacy_policy, true);
        ((TextView) findViewById(R.id.text)).setText(R.string.info_privacy_policy);
        // Reported to screen tracking under this name.
        trackScreen("Privacy Policy");
    }
}
