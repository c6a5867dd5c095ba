/*
 * Binds one spinner to each preference in KEYS, showing the saved index and writing a new index
 * when the user picks a different entry. A language change also resets the app locale, and every
 * change refreshes the date formats and sets RESULT_OK for the caller.
 */
package com.obdeto.healthcalculator.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.android.obdeto.commonutilities.widgets.selection.Spinner;
import com.obdeto.healthcalculator.R;

import java.util.Locale;

import app.base.BaseActivity;
import app.base.MainApplication;
import prefs.Preferences;

/**
 * Edits the preferences that the app reads: language, date format and the default units.
 */
public class SettingsActivity extends BaseActivity {
    /**
     * The three arrays are parallel: index i pairs a preference key with its spinner view and its
     * entries array, so they must keep the same length and order.
     */
    private static final String[] KEYS = {"app_language", "date_format", "default_weight_unit",
            "default_water_unit"};
    private static final int[] SPINNERS = {R.id.app_language, R.id.date_format, R.id.weight_unit,
            R.id.water_unit};
    private static final int[] ARRAYS = {R.array.app_language, R.array.date_format, R.array.weight_unit,
            R.array.water_unit};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, this);
        setContentView(R.layout.layout_settings);
        setupToolbar(R.id.app_toolbar, R.string.title_settings, true);
        trackScreen("Settings");
        onLoadData();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            Spinner spinner = findViewById(SPINNERS[i]);
            spinner.setAdapter(ArrayAdapter.createFromResource(this, ARRAYS[i], R.layout.row_simple_spinner_item));
            // The stored value is an index into the entries, 0 by default.
            spinner.setSelectedItemPosition(Preferences.getInt(key, 0));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner also reports its first selection when it is laid out; this check
                    // keeps that, and any reselection of the same entry, from counting as a
                    // change.
                    if (Preferences.getInt(key, 0) != position) {
                        onPreferenceChanged(key, position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    private void onPreferenceChanged(String key, int value) {
        Preferences.putInt(key, value);
        if (key.equals("app_language")) {
            // Clearing the cached locale makes getLocale work it out again from the new preference
            // before it becomes the default.
            MainApplication.locale = null;
            Locale.setDefault(MainApplication.getLocale());
        }
        // Date formats are refreshed on any change, not only on a date format change.
        MainApplication.getInstance().updateDateFormats();
        // RESULT_OK lets the caller know at least one preference changed.
        setResult(RESULT_OK);
    }
}
