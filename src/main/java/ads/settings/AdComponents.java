/*
 * Pairs a gi0 and a qg0 in public final fields; createDefault fills them with new gi0 and bh0
 * instances, so bh0 must be a qg0.
 */
package ads.settings;

import com.google.android.gms.internal.ads.bh0;
import com.google.android.gms.internal.ads.gi0;
import com.google.android.gms.internal.ads.qg0;

public final class AdComponents {
    public final gi0 firstService;
    public final qg0 secondService;

    public AdComponents(gi0 firstService, qg0 secondService) {
        this.firstService = firstService;
        this.secondService = secondService;
    }

    public static AdComponents createDefault() {
        return new AdComponents(new gi0(), new bh0());
    }
}
