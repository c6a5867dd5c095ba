/*
 * Handles a JSON settings response. On success it stores appSettingsJson in the runtime settings;
 * in every case it reports the outcome to the handler and passes handler.l() to the store.
 */
package ads.settings;

import com.google.android.gms.internal.ads.fa3;
import com.google.android.gms.internal.ads.ft2;
import com.google.android.gms.internal.ads.l93;
import com.google.android.gms.internal.ads.pa3;
import com.google.android.gms.internal.ads.tt2;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsLoadCallback implements l93 {
    public final tt2 settingsStore;
    public final ft2 settingsHandler;

    public SettingsLoadCallback(tt2 store, ft2 handler) {
        this.settingsStore = store;
        this.settingsHandler = handler;
    }

    @Override
    public final pa3 a(Object object) throws JSONException {
        JSONObject json = (JSONObject) object;
        // A missing or non-boolean isSuccessful counts as false. When it is true, getString throws
        // JSONException if appSettingsJson is absent, and the handler and store are then left
        // unchanged.
        boolean isSuccessful = json.optBoolean("isSuccessful", false);
        if (isSuccessful) {
            String settingsJson = json.getString("appSettingsJson");
            AdServices.runtime().settings().setAppSettingsJson(settingsJson);
        }
        this.settingsHandler.G0(isSuccessful);
        this.settingsStore.b(this.settingsHandler.l());
        return fa3.h(null);
    }
}
