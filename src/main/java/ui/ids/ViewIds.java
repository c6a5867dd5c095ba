/*
 * Re-exposes one generated view ID as a static final field assigned in a static initializer.
 */
package ui.ids;

import com.obdeto.healthcalculator.R;

public final class ViewIds {
    public static final int view_tree_saved_state_registry_owner;

    public ViewIds() {
    }

    static {
        view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;
    }
}
