/*
 * Shared base for the app's activities. It applies the app locale at construction and the stored
 * theme in initActivity, and it loads or hides a banner ad depending on two preference values. It
 * also offers toolbar, snackbar and discard-dialog helpers. Subclasses call initActivity from
 * their own onCreate, since that method sets the theme and host and then runs super.onCreate. The
 * lifecycle overrides keep the ad view, snackbar, dialog and a one-second delayed callback in step
 * with the activity: onStart posts onDelayedTask, onPause dismisses UI and pauses the ad, onResume
 * resumes it, and onDestroy releases both the ad and the handler.
 */
package app.base;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.android.obdeto.commonutilities.widgets.basic.TitleView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ids.StringResources;
import app.ids.StyleRes;
import app.ids.ViewIds;

import app.dialogs.SimpleAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import spans.ColorSpan;
import utils.ThemeHelper;
import prefs.Preferences;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Last dialog shown by showDiscardDialog; onPause dismisses it if it is still showing.
     */
    public AlertDialog dialog = null;
    public Toolbar toolbar;
    /**
     * When false, onBackPressed ignores the press, which also silences the toolbar up button
     * because that button calls host.onBackPressed.
     */
    public boolean backEnabled = true;
    /**
     * When false, showDiscardDialog finishes the host at once instead of asking.
     */
    public boolean confirmDiscard = true;
    public AdView adView;
    /**
     * Only the latest snackbar is kept; each show method dismisses it before making a new one.
     */
    public Snackbar snackbar;
    /**
     * Activity set through initActivity; toolbar navigation and the discard dialog act on it
     * rather than on this.
     */
    BaseActivity host;

     /**
      * Starts true so onStart does not reload before the first attempt in onPostCreate; the
      * listener sets it false after a failed load, so the next onStart tries again.
      */
     private boolean adLoaded = true;

    /**
     * Posts delayedTask one second after each onStart; onDestroy removes the callback and sets
     * this to null.
     */
    Handler handler = new Handler();
    Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            onDelayedTask();
        }
    };

    public BaseActivity() {
        super();
        // Applied in the constructor, before onCreate, so the override configuration is set before
        // any resources are loaded.
        applyLocale();
    }

    static {
        // Lets AppCompat load vector drawables referenced from resources on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Converts the display width from pixels to density-independent units, which the adaptive
     * banner size takes; for example 1080 px at density 2.75 gives 392.7, and the int cast makes
     * it 392.
     */
    private AdSize adSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBanner() {
        // Any exception while finding or filling the container is ignored, leaving the banner as
        // it was.
        try {
            LinearLayout banner_ads;
            banner_ads = findViewById(ViewIds.banner_ads);

            if (banner_ads != null) {
                if (Preferences.getBoolean("common_value_1", false)) {
                    banner_ads.setVisibility(View.GONE);
                } else if (System.currentTimeMillis() - Preferences.getLong("common_value_6", 0) < 86400000) {
                    banner_ads.setVisibility(View.GONE);
                } else {
                    banner_ads.setVisibility(View.VISIBLE);
                    // The AdView is built once on the application context and added to the
                    // container; later calls only request a new ad.
                    if (adView == null) {
                        adView = new AdView(MainApplication.getInstance());
                        adView.setAdSize(adSize());
                        adView.setAdUnitId(getString(StringResources.admob_banner));
                        adView.setAdListener(adListener);
                        banner_ads.addView(adView);
                    }

                    AdRequest request = new AdRequest.Builder()
                            .build();

                    adView.loadAd(request);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Logs a screen_view event with the given name and the activity's runtime class name; a null
     * or empty name logs nothing.
     */
    public void trackScreen(String screenName) {
        if (TextUtils.isEmpty(screenName)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("screen_class", getClass().getName());
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", bundle);
    }

    public View getCoordinatorLayout() {
        return findViewById(ViewIds.coordinator_layout);
    }

    /**
     * Field initialisers run at construction, so this listener exists before onPostCreate first
     * calls loadBanner.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            adLoaded = false;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adLoaded = true;
        }
    };

    public BaseActivity getHost() {
        return host;
    }

    /**
     * Builds a configuration holding only the app locale, sets its layout direction so
     * right-to-left languages mirror the layout, and also makes the locale the JVM default; any
     * exception leaves the system configuration in use.
     */
    protected void applyLocale() {
        try {
            Locale locale = MainApplication.getLocale();

            Locale.setDefault(locale);
            Configuration configuration = new Configuration();

            // setLocale exists from API 24 (N); older versions only have the public locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }

            configuration.setLayoutDirection(locale);

            applyOverrideConfiguration(configuration);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before destroy so a late callback cannot change adLoaded.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }

        // Removing delayedTask stops a pending onDelayedTask from running after destruction.
        if (handler != null) {
            handler.removeCallbacks(delayedTask);
            handler = null;
        }

        super.onDestroy();
    }

    /**
     * Hook run about one second after each onStart; empty here, for subclasses to override.
     */
    public void onDelayedTask() {

    }

    @Override
    protected void onPause() {
        // The snackbar and dialog are dismissed on every pause, so they are gone when the activity
        // returns.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The banner is loaded after the subclass's onCreate has run, so the banner container can
        // be found in its layout.
        loadBanner();
    }

    public void onSetup() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        try {

            // This only hides the banner; showing it again happens only in loadBanner.
            if (findViewById(ViewIds.banner_ads) != null && Preferences.getBoolean("common_value_1", false)) {
                findViewById(ViewIds.banner_ads).setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Posted on every start, so each return to the foreground triggers onDelayedTask
            // again.
            handler.postDelayed(delayedTask, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!adLoaded) {
            // Retries the banner only after the listener has reported a failed load.
            loadBanner();
        }
    }

    /**
     * Called from a subclass's onCreate in place of super.onCreate: the theme id stored under
     * selected_theme, or the default style, is set before the base onCreate so that views inflated
     * afterwards use it.
     */
    protected void initActivity(Bundle savedInstanceState, BaseActivity parentActivity) {
        host = parentActivity;
        int theme = Preferences.getInt("selected_theme", StyleRes.ObdeToTheme_2);
        setTheme(theme);
        super.onCreate(savedInstanceState);
    }

    public void onLoadData() {

    }

    public void onReady() {

    }

    public void onBindData() {

    }

    public void refreshViews() {

    }

    public void setToolbarTitleRes(int resId) {
        // Negative ids such as -1 mean no title and are skipped.
        if (resId > -1) {
            setToolbarTitle(getString(resId));
        }
    }

    public void setToolbarTitle(final String title) {
        // Does nothing until setupToolbar has stored the toolbar; the text goes to the TitleView
        // inside it.
        if (toolbar == null) {
            return;
        }

        TitleView titleView = toolbar.findViewById(ViewIds.toolbar_title);
        titleView.setText(title);
    }

    public Toolbar setupToolbar(int toolbarId, int titleId, boolean setNavigation) {
        toolbar = findViewById(toolbarId);
        setSupportActionBar(toolbar);

        // Clears the activity title; the visible title comes from the TitleView set below.
        setTitle("");

        if (titleId > -1) {
            TitleView titleView = toolbar.findViewById(ViewIds.toolbar_title);
            titleView.setText(titleId);
        }

        // The up button calls the host's onBackPressed, so backEnabled on the host decides whether
        // it does anything.
        if (setNavigation && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    host.onBackPressed();
                }
            });
        }

        return toolbar;
    }

    public AlertDialog showDiscardDialog(View.OnClickListener acceptListener) {
        // With confirmDiscard off, the host is finished without a dialog and null is returned, so
        // callers must handle a null result.
        if (!confirmDiscard) {
            host.finish();
            return null;
        }

        SimpleAlertDialog dialog = new SimpleAlertDialog();
        dialog.setTitle(getString(StringResources.info_are_you_sure));
        dialog.setMessage(getString(StringResources.error_discard_changes));
        dialog.setOkOnly(false);
        dialog.setShowCancel(true);
        dialog.setAcceptListener(acceptListener);
        dialog.buildDialog(host);
        // Stored so that onPause can dismiss it; setCancelable lets the back press close it
        // without accepting.
        this.dialog = dialog.show();
        this.dialog.setCancelable(true);
        return this.dialog;
    }

    public void showSnackbarRes(int messageId) {
        showSnackbarRes(messageId, Snackbar.LENGTH_SHORT);
    }

    public void showSnackbarRes(int messageId, int length) {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        String text = getString(messageId);
        SpannableString spannableText = new SpannableString(text);
        // Colours the whole message with the theme's text colour.
        spannableText.setSpan(new ColorSpan(ThemeHelper.getTextColor(this)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // getCoordinatorLayout returns null when the layout lacks that id, and Snackbar.make needs
        // a view to attach to.
        snackbar = Snackbar.make(getCoordinatorLayout(), spannableText, length);
        snackbar.show();
    }

    public void showSnackbar(String message) {
        showSnackbar(message, Snackbar.LENGTH_SHORT);
    }

    public void showSnackbar(String message, int length) {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        // The message must be non-null, because its length sets the span range.
        SpannableString spannableText = new SpannableString(message);
        spannableText.setSpan(new ColorSpan(ThemeHelper.getTextColor(this)), 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        snackbar = Snackbar.make(getCoordinatorLayout(), spannableText, length);
        snackbar.show();
    }
}
