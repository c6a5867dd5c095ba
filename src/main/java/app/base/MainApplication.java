/*
 * Application object set up once per process. onCreate stores the instance and analytics,
 * initialises preferences before anything reads them, installs the crash handler, resolves the
 * locale and date formats, and starts a remote config fetch. Static fields hold the resolved
 * locale, the clock setting and the remote values, so other classes can read them without a
 * context. The locale is cached and is recomputed only when a configuration change clears it.
 */
package app.base;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import prefs.Preferences;
import crash.CrashHandler;
import startup.AppInitializer;

public class MainApplication extends Application {
    public static Locale locale;
    public static boolean is24Hour;
    public static int appVersion;
    public static boolean showOfferPrice;
    private static MainApplication instance;
    private static FirebaseAnalytics analytics;
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    private SimpleDateFormat dateOnlyFormat, timeFormat, dateTimeFormat;

    public static Locale getLocale() {
        // Cached after the first call. Setting 0 uses the saved default_language (falling back to
        // the system language) with the system country; any other setting uses English with the
        // system country.
        if (locale == null) {
            if (Preferences.getInt("app_language", 0) == 0) {
                locale = new Locale(Preferences.getString("default_language", getSystemLocale().getLanguage()), getSystemLocale().getCountry());
            } else {
                try {
                    locale = new Locale("en", getSystemLocale().getCountry());
                } catch (Exception e) {
                    locale = Locale.ENGLISH;
                }
            }
        }
        return locale;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    /**
     * The activated values are read at once, so the fields are set before the fetch returns. The
     * fetch accepts cached data up to 3600 seconds old, and after a successful activation both
     * values are read again. On failure the previous values stay.
     */
    private void fetchRemoteConfig() {
        try {
            remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
            appVersion = (int) remoteConfig.getLong("app_version");
            showOfferPrice = remoteConfig.getBoolean("show_offer_price");
            remoteConfig.fetch(3600).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        remoteConfig.activate().addOnSuccessListener(new OnSuccessListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean activated) {
                                appVersion = (int) remoteConfig.getLong("app_version");
                                showOfferPrice = remoteConfig.getBoolean("show_offer_price");
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public static void logEvent(String event, String category, String message) {
        try {
            Bundle params = new Bundle();
            params.putString("category", category);
            params.putString("description", message);
            // Errors are ignored, including a null analytics field before onCreate has run.
            analytics.logEvent(event, params);
        } catch (Exception e) {
        }
    }

    public static void recordException(Throwable throwable) {
        throwable.printStackTrace();
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public long getAdIntervalTime() {
        // Returns 75000 when config has not been created or the key reads 0, which is what an
        // unset long reads as.
        if (remoteConfig == null) {
            return 75000;
        }

        if (remoteConfig.getLong("ad_interval_time") == 0) {
            return 75000;
        }

        return remoteConfig.getLong("ad_interval_time");
    }

    public SimpleDateFormat getDateTimeFormat() {
        if (dateTimeFormat == null) {
            updateDateFormats();
        }

        return dateTimeFormat;
    }

    public SimpleDateFormat getTimeFormat() {
        if (timeFormat == null) {
            updateDateFormats();
        }

        return timeFormat;
    }

    public void updateDateFormats() {
        is24Hour = DateFormat.is24HourFormat(instance);
        // The time format is always 24-hour HH:mm, whatever is24Hour says. These formats read the
        // static locale field directly, so getLocale must fill it first, as onCreate does.
        timeFormat = new SimpleDateFormat("HH:mm", locale);

        // Setting 0 puts the day first; any other value puts the month first.
        if (Preferences.getInt("date_format", 0) == 0) {
            dateOnlyFormat = new SimpleDateFormat("dd-MM-yyyy", locale);
            dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", locale);
        } else {
            dateOnlyFormat = new SimpleDateFormat("MM-dd-yyyy", locale);
            dateTimeFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm", locale);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Preferences.putString("default_language", getSystemLocale().getLanguage());
        // Clearing the cache makes getLocale recompute from the just-saved system language.
        locale = null;
        Locale.setDefault(getLocale());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);

        // Must come before getLocale and updateDateFormats below, which both read preferences.
        Preferences.init(instance);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(instance));
        AppInitializer.initialize();
        initExtras();
        Preferences.putString("default_language", getSystemLocale().getLanguage());

        Locale.setDefault(getLocale());
        updateDateFormats();
        fetchRemoteConfig();
    }

    private void initExtras() {

    }
}
