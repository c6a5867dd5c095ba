/*
 * Defines the navigation drawer's content and tells which sibling apps are installed.
 * getMenuGroups builds the ordered list of entries, and isGroupEnabled marks the entries that stay
 * selected or expand. The four install checks ask the running MainApplication's package manager
 * whether a given package is present.
 */
package menu;

import android.content.pm.PackageManager;

import com.obdeto.healthcalculator.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.base.MainApplication;
import navigation.NavigationGroup;
import navigation.NavigationItem;

/**
 * The navigation drawer's entries and the checks for the sibling apps.
 */
public class MenuHelper {

    /**
     * Builds a fresh list on every call, in drawer order. Only the our-apps group has children,
     * its four sibling apps; every other group passes null.
     */
    public static ArrayList<NavigationGroup> getMenuGroups() {
        ArrayList<NavigationGroup> groups = new ArrayList<>();
        groups.add(new NavigationGroup(R.id.navigation_health_calculator, R.string.menu_health_calculator, null));
        groups.add(new NavigationGroup(R.id.navigation_users, R.string.title_users, null));
        groups.add(new NavigationGroup(R.id.navigation_notes, R.string.title_notes, null));
        // Arrays.asList gives a fixed-size list, so this group's children cannot be added or
        // removed later.
        groups.add(new NavigationGroup(R.id.navigation_our_apps, R.string.menu_our_apps, Arrays.asList(
                new NavigationItem(R.id.navigation_weight_loss_coach, R.string.title_weight_loss_coach),
                new NavigationItem(R.id.navigation_health_infinity, R.string.health_infinity),
                new NavigationItem(R.id.navigation_compare_me, R.string.compare_me),
                new NavigationItem(R.id.navigation_weight, R.string.label_weight))));
        groups.add(new NavigationGroup(R.id.navigation_more_apps, R.string.menu_more_apps, null));
        groups.add(new NavigationGroup(R.id.navigation_settings, R.string.title_settings, null));
        groups.add(new NavigationGroup(R.id.navigation_feedback, R.string.title_feedback, null));
        groups.add(new NavigationGroup(R.id.navigation_purchase, R.string.menu_purchase, null));
        groups.add(new NavigationGroup(R.id.navigation_rate_app, R.string.menu_rate_app, null));
        groups.add(new NavigationGroup(R.id.navigation_share, R.string.label_share, null));
        groups.add(new NavigationGroup(R.id.navigation_exit, R.string.menu_exit, null));
        return groups;
    }

    /**
     * True for the entries that stay selected in the drawer (the sections shown in the frame)
     * and for the group of the sibling apps, which opens; the others run an action at once.
     */
    public static boolean isGroupEnabled(int menuId) {
        return menuId == R.id.navigation_health_calculator || menuId == R.id.navigation_users
                || menuId == R.id.navigation_notes || menuId == R.id.navigation_our_apps;
    }

    /**
     * Each check looks up one fixed package name and reflects the moment of the call. A caller
     * that shows or hides entries must ask again after an app is installed or removed.
     */
    public static boolean isWeightLossCoachInstalled() {
        return isInstalled("com.obdeto.weightlosscoach");
    }

    public static boolean isHealthInfinityInstalled() {
        return isInstalled("com.obdeto.healthplus");
    }

    public static boolean isCompareMeInstalled() {
        return isInstalled("com.obdeto.compareapp");
    }

    public static boolean isWeightTrackerInstalled() {
        return isInstalled("com.obdeto.weighttracker");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the system doesn't know, which
     * becomes false; flags 0 asks for no extra details. MainApplication.getInstance() must return
     * the application for this to run.
     */
    private static boolean isInstalled(String packageName) {
        try {
            MainApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
