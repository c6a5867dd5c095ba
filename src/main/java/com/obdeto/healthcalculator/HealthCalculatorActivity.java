/*
 * Runs the main screen: a navigation drawer whose entries either swap a fragment into
 * frame_container, start another activity, open a store page or share text, plus a drawer panel
 * for switching between stored users. onCreate binds views through onLoadData, builds the drawer
 * adapter in setupNavigation, then picks the first entry from the launch intent, the saved state
 * or the calculator default. Each onStart wires the click listeners in onReady and refreshes the
 * views that depend on the "app_value_1" flag and the current profile. currentMenuId and
 * currentFragment track the entry on screen and are restored after recreation through
 * onSaveInstanceState. The profile list is filled by a background task that reads all users and
 * marks the one stored under "selected_user_id".
 */
package com.obdeto.healthcalculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.obdeto.commonutilities.feedback.FeedbackActivity;
import com.android.obdeto.commonutilities.widgets.advanced.CircularImageView;
import com.android.obdeto.commonutilities.widgets.basic.LabelView;
import com.android.obdeto.commonutilities.widgets.basic.TitleView;
import com.obdeto.healthcalculator.purchases.PurchasesActivity;
import com.obdeto.healthcalculator.settings.SettingsActivity;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.base.MainApplication;
import app.database.UserDao;
import app.dialogs.ProFeatureDialogs;
import app.dialogs.RateDialog;
import app.dialogs.SimpleAlertDialog;
import app.dialogs.SocialShareDialog;
import app.ui.adapters.SimpleProfileAdapter;

import drawer.NavigationAdapter;
import calculator.CalculatorFragment;
import model.HealthRecord;
import notes.ui.NotesListFragment;
import listeners.RecyclerItemClickListener;
import ui.users.UsersFragment;
import menu.MenuHelper;
import navigation.NavigationGroup;
import navigation.NavigationItem;
import prefs.Preferences;
import utils.Dimensions;
import utils.BitmapUtils;
import utils.LaunchInfo;
import utils.ShareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Main host activity with the navigation drawer and the user profile switcher.
 */
public class HealthCalculatorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by the one-shot drawer listener added in setupNavigation, so it only changes while such
     * a listener is attached after a drawer item click.
     */
    public static boolean isDrawerOpen;
    /**
     * Bundle key under which onSaveInstanceState stores currentMenuId and onCreate reads it back.
     */
    private final String currentMenuKey = "ss.key.current_menu_id";
    public DrawerLayout drawerLayout;
    CircularImageView profilePicture;
    LabelView selectedUserName;
    ExpandableListView navigationView;
    RecyclerView profileList;
    View profileView, addUserButton, switchProfileButton;
    View upgradeButton, goProFooter;
    ImageView expandCollapseIcon;
    TitleView userNameView, usersButton;
    /**
     * Filled by LoadUsersTask in reverse of the order returned by UserDao; stays null until the
     * first task run, which the profile click handler checks for.
     */
    ArrayList<HealthRecord> profileUsers;
    private NavigationAdapter navigationAdapter;
    private ArrayList<NavigationGroup> menuGroups;
    private BaseFragment currentFragment;
    /**
     * Kept so onReady can remove the listener it added on the previous start before adding a new
     * one.
     */
    private RecyclerItemClickListener profileClickListener;

    /**
     * -1 means no fragment entry shown yet; only fragment entries update it, so activity, store
     * and share entries leave the previous value in place.
     */
    private int currentMenuId = -1;
    /**
     * Flipped in onClick as soon as the animation starts, not when it ends, so a second tap
     * mid-animation reverses direction at once.
     */
    private boolean isProfileExpanded = false;

    /**
     * Builds the intent that onCreate reads: "switch_menu" tells it to honour "selected_menu_id",
     * and onCreate clears the flag once used. setFlags replaces any flags already on the intent
     * with the exclude-from-recents flag alone.
     */
    public static Intent newIntent(Context context, int menuId) {
        Intent launchIntent = new Intent(context, HealthCalculatorActivity.class);
        launchIntent.putExtra("switch_menu", true);
        launchIntent.putExtra("selected_menu_id", menuId);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return launchIntent;
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Goes through showMenu, so asking for the entry already on screen does nothing.
     */
    private void switchMenu(int menuId) {
        showMenu(menuId, null);
    }

    /**
     * Returns early when menuId equals currentMenuId, so callers that need a fresh fragment for
     * the same entry (for example with new arguments) call showMenuFragment directly.
     */
    private void showMenu(int menuId, Bundle bundle) {
        if (currentMenuId == menuId) {
            return;
        }
        showMenuFragment(menuId, bundle);
    }

    private void setupNavigation() {
        menuGroups = MenuHelper.getMenuGroups();
        // The adapter callback fires with the chosen menuId; the menu is switched only in
        // onDrawerClosed, and the listener removes itself there so each click adds and then drops
        // exactly one listener.
        navigationAdapter = new NavigationAdapter(this, menuGroups, menuId -> {
            closeDrawer();
            // Switch the menu only after the drawer has finished closing
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    isDrawerOpen = true;
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    isDrawerOpen = false;
                    switchMenu(menuId);
                    drawerLayout.removeDrawerListener(this);
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
        });
        navigationView.setAdapter(navigationAdapter);
    }

    /**
     * Decides whether Back on the calculator leaves at once or first shows a rate or share dialog.
     * Within an hour of the first launch, or within a day of "rate_dialog_last_shown" (default 0,
     * so a dialog never shown passes this check), it finishes immediately.
     */
    private void showExitPrompt() {
        if (System.currentTimeMillis() - LaunchInfo.getFirstLaunchTime(getApplicationContext()) < DateUtils.HOUR_IN_MILLIS) {
            finish();
            return;
        }
        if (System.currentTimeMillis() - Preferences.getLong("rate_dialog_last_shown", 0) < DateUtils.DAY_IN_MILLIS) {
            finish();
            return;
        }
        // randomValue is 0 to 999 and the checks run in order, so 0 finishes and 91 (a multiple of
        // both 7 and 13) gets the rate dialog. Counting through 1 to 999 gives 142 multiples of 7,
        // 66 further multiples of 13 and 46 further multiples of 17, so 254 of the 1000 values
        // show a dialog and the rest finish.
        int randomValue = new Random().nextInt(1000);
        if (randomValue == 0) {
            finish();
        } else if (randomValue % 7 == 0) {
            // In the dialog branches the activity is not finished here; what happens after the
            // dialog is left to the dialog code.
            RateDialog.showRateDialog(this, true);
        } else if (randomValue % 13 == 0) {
            // Picks share option 1 when the installed-app check passes, otherwise option 2, the
            // same option the multiple-of-17 branch uses.
            if (SocialShareDialog.isWhatsAppInstalled(this))
                SocialShareDialog.showShareDialog(this, 1, getString(R.string.share_app_content), true);
            else
                SocialShareDialog.showShareDialog(this, 2, getString(R.string.share_app_content), true);
        } else if (randomValue % 17 == 0) {
            SocialShareDialog.showShareDialog(this, 2, getString(R.string.share_app_content), true);
        } else {
            finish();
        }
    }

    /**
     * Handles one drawer entry by id. Only the calculator, users and notes branches create a
     * fragment; every other branch starts an activity, opens a link, shares or shows a dialog, and
     * then falls through the final block without touching currentMenuId.
     */
    private void showMenuFragment(int menuId, Bundle args) {
        BaseFragment fragment = null;

        // Hidden first for every entry, then shown again only for the calculator and only when a
        // user name has already been set by refreshProfile.
        selectedUserName.setVisibility(View.GONE);
        if (menuId == R.id.navigation_health_calculator) {
            if (selectedUserName.getText() != null && selectedUserName.getText().length() > 0)
                selectedUserName.setVisibility(View.VISIBLE);
            fragment = new CalculatorFragment();
            currentFragment = fragment;
        } else if (menuId == R.id.navigation_users) {
            fragment = new UsersFragment();
        } else if (menuId == R.id.navigation_weight_loss_coach) {
            // When the helper reports the app as installed, getPackageInfo throws if the package
            // is actually absent, and the catch replaces the launch intent with a store page
            // intent. queryIntentActivities guards startActivity, which would throw
            // ActivityNotFoundException when nothing can handle the intent.
            if (MenuHelper.isWeightLossCoachInstalled()) {
                Intent launchIntent = null;
                try {
                    PackageManager manager = getPackageManager();
                    manager.getPackageInfo("com.obdeto.weightlosscoach", PackageManager.GET_ACTIVITIES);
                    launchIntent = manager.getLaunchIntentForPackage("com.obdeto.weightlosscoach");
                } catch (Exception e) {
                    Uri uri = Uri.parse("market://details?id=com.obdeto.weightlosscoach&referrer=utm_source%3DHealthCalculator");
                    launchIntent = new Intent(Intent.ACTION_VIEW, uri);
                }
                if (getPackageManager().queryIntentActivities(launchIntent, 0).size() > 0)
                    startActivity(launchIntent);
            } else {
                // The dialog is stored in the field so the confirm handler can dismiss it after
                // opening the store page; the analytics event below is logged whichever branch
                // ran.
                dialog = SimpleAlertDialog.showChoiceDialog(getHost(), getString(R.string.title_weight_loss_coach),
                        getString(R.string.info_install_external_app), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse("market://details?id=com.obdeto.weightlosscoach&referrer=utm_source%3DHealthCalculator");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                                    startActivity(intent);
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
            }
            MainApplication.logEvent("Weight Loss Coach", "Link_Clicked", "");
        } else if (menuId == R.id.navigation_more_apps) {
            Uri link = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID&referrer=utm_source%3DHealthCalculator");
            Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, link);
            MainApplication.logEvent("More Apps", "Link_Clicked", "");
            startActivity(moreAppsIntent);
        } else if (menuId == R.id.navigation_health_infinity) {
            // Same installed-or-store flow as the weight loss coach entry, for a different
            // package.
            if (MenuHelper.isHealthInfinityInstalled()) {
                Intent launchIntent = null;
                try {
                    PackageManager manager = getPackageManager();
                    manager.getPackageInfo("com.obdeto.healthplus", PackageManager.GET_ACTIVITIES);
                    launchIntent = manager.getLaunchIntentForPackage("com.obdeto.healthplus");
                } catch (Exception e) {
                    Uri uri = Uri.parse("market://details?id=com.obdeto.healthplus&referrer=utm_source%3DHealthCalculator");
                    launchIntent = new Intent(Intent.ACTION_VIEW, uri);
                }
                if (getPackageManager().queryIntentActivities(launchIntent, 0).size() > 0)
                    startActivity(launchIntent);
            } else {
                // Same choice dialog flow as above, with this entry's title and package.
                dialog = SimpleAlertDialog.showChoiceDialog(getHost(), getString(R.string.health_infinity),
                        getString(R.string.info_install_external_app), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse("market://details?id=com.obdeto.healthplus&referrer=utm_source%3DHealthCalculator");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                                    startActivity(intent);
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
            }
            MainApplication.logEvent("Health Infinity", "Link_Clicked", "");
        } else if (menuId == R.id.navigation_compare_me) {
            // Same installed-or-store flow as the weight loss coach entry, for a different
            // package.
            if (MenuHelper.isCompareMeInstalled()) {
                Intent launchIntent = null;
                try {
                    PackageManager manager = getPackageManager();
                    manager.getPackageInfo("com.obdeto.compareapp", PackageManager.GET_ACTIVITIES);
                    launchIntent = manager.getLaunchIntentForPackage("com.obdeto.compareapp");
                } catch (Exception e) {
                    Uri uri = Uri.parse("market://details?id=com.obdeto.compareapp&referrer=utm_source%3DHealthCalculator");
                    launchIntent = new Intent(Intent.ACTION_VIEW, uri);
                }
                if (getPackageManager().queryIntentActivities(launchIntent, 0).size() > 0)
                    startActivity(launchIntent);
            } else {
                // Same choice dialog flow as above, with this entry's title and package.
                dialog = SimpleAlertDialog.showChoiceDialog(getHost(), getString(R.string.compare_me),
                        getString(R.string.info_install_external_app), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse("market://details?id=com.obdeto.compareapp&referrer=utm_source%3DHealthCalculator");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                                    startActivity(intent);
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
            }
            MainApplication.logEvent("CompareMe", "Link_Clicked", "");
        } else if (menuId == R.id.navigation_weight) {
            // Same installed-or-store flow as the weight loss coach entry, for a different
            // package.
            if (MenuHelper.isWeightTrackerInstalled()) {
                Intent launchIntent = null;
                try {
                    PackageManager manager = getPackageManager();
                    manager.getPackageInfo("com.obdeto.weighttracker", PackageManager.GET_ACTIVITIES);
                    launchIntent = manager.getLaunchIntentForPackage("com.obdeto.weighttracker");
                } catch (Exception e) {
                    Uri uri = Uri.parse("market://details?id=com.obdeto.weighttracker&referrer=utm_source%3DHealthCalculator");
                    launchIntent = new Intent(Intent.ACTION_VIEW, uri);
                }
                if (getPackageManager().queryIntentActivities(launchIntent, 0).size() > 0)
                    startActivity(launchIntent);
            } else {
                // Same choice dialog flow as above, with this entry's title and package.
                dialog = SimpleAlertDialog.showChoiceDialog(getHost(), getString(R.string.label_weight),
                        getString(R.string.info_install_external_app), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = Uri.parse("market://details?id=com.obdeto.weighttracker&referrer=utm_source%3DHealthCalculator");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                                    startActivity(intent);
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        });
            }
            MainApplication.logEvent("Weight Tracker", "Link_Clicked", "");
        } else if (menuId == R.id.navigation_notes) {
            fragment = new NotesListFragment();
        } else if (menuId == R.id.navigation_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            // Request code 2 is the one onActivityResult matches to refresh the current fragment
            // when settings closes.
            startActivityForResult(intent, 2);
        } else if (menuId == R.id.navigation_feedback) {
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
        } else if (menuId == R.id.navigation_purchase) {
            startActivity(new Intent(this, PurchasesActivity.class));
        } else if (menuId == R.id.navigation_rate_app) {
            // Points the store intent at this app's own package name; the query below keeps
            // startActivity from throwing when no store handler exists.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            MainApplication.logEvent("Rate_Application", "Application", "Overview");
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                startActivity(intent);
        } else if (menuId == R.id.navigation_share) {
            String shareText = getString(R.string.share_app_content) + " \n" + getString(R.string.play_store_link);
            // For a non-English default language the language code is appended to the text, so
            // with "de" the shared text ends in "&hl=de".
            if (!Locale.getDefault().getLanguage().equalsIgnoreCase("en"))
                shareText += "&hl=" + Locale.getDefault().getLanguage();
            ShareUtils.share(this, shareText);
            MainApplication.logEvent("Application", "Share", "Overview");
        } else if (menuId == R.id.navigation_exit) {
            showExitPrompt();
        }

        // currentMenuId and currentFragment are updated before the transaction is committed, so
        // showMenu treats the entry as shown even if the commit later fails inside the try.
        if (fragment != null) {
            try {
                ActionMenuView actionView = findViewById(R.id.action_view);
                // Clears toolbar action views left by the previous fragment before the new one
                // adds its own.
                actionView.removeAllViews();

                currentMenuId = menuId;
                currentFragment = fragment;

                if (args != null)
                    fragment.setArguments(args);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // replace drops whatever fragment is in frame_container; no back stack entry is
                // added, so Back is handled by onBackPressed rather than by the fragment manager.
                transaction.replace(R.id.frame_container, fragment);
                transaction.commit();
            } catch (Exception e) {
                dialog = SimpleAlertDialog.showMessageDialog(this, getString(R.string.error_general));
            }
        }
    }

    /**
     * Highlights the entry in the drawer adapter (false as second argument, unlike the click
     * handlers) and then shows it unless it is already on screen.
     */
    public void selectMenu(int menuId, Bundle args) {
        navigationAdapter.select(menuId, false);
        showMenu(menuId, args);
    }

    /**
     * Starts LoadUsersTask for the drawer list, then reads the current user on this thread to fill
     * the header. With no current user, both the profile container and the toolbar user name are
     * hidden.
     */
    public void refreshProfile() {
        new LoadUsersTask().execute();
        try {
            final HealthRecord user = UserDao.getCurrentUser();
            if (user != null) {
                findViewById(R.id.profile_container).setVisibility(View.VISIBLE);
                userNameView.setText(user.getName());
                selectedUserName.setText(user.getName());
                if (currentMenuId == R.id.navigation_health_calculator)
                    selectedUserName.setVisibility(View.VISIBLE);
                if (user.getPhotoUri() != null) {
                    // Posted to the view's queue so the photo is decoded after the current pass;
                    // on a null bitmap or any error it falls back to the gender drawable, gender 0
                    // giving boy and any other value girl.
                    profilePicture.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = BitmapUtils.load(Uri.parse(user.getPhotoUri()).getPath());
                                if (bitmap != null) {
                                    // A real photo fills the circle with no padding, while the
                                    // placeholder drawables below get 8dp of padding on every
                                    // side.
                                    profilePicture.setPadding(0, 0, 0, 0);
                                    profilePicture.setImageBitmap(bitmap);
                                } else
                                    throw new Exception();
                            } catch (Exception e) {
                                e.printStackTrace();
                                profilePicture.setImageBitmap(BitmapFactory.decodeResource(getResources(), user.getGender() == 0 ? R.drawable.boy : R.drawable.girl));
                            }
                        }
                    });
                } else if (user.getGender() == 0) {
                    profilePicture.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.boy));
                    int padding = Dimensions.dpToPx(8, getResources());
                    profilePicture.setPadding(padding, padding, padding, padding);
                } else {
                    profilePicture.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.girl));
                    int padding = Dimensions.dpToPx(8, getResources());
                    profilePicture.setPadding(padding, padding, padding, padding);
                }
            } else {
                selectedUserName.setVisibility(View.GONE);
                findViewById(R.id.profile_container).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from every onStart, so listeners set here replace those from the previous start.
     */
    @Override
    public void onReady() {
        super.onReady();
        navigationView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                NavigationItem item = menuGroups.get(groupPosition).getItems().get(childPosition);
                int menuId = item.getMenuId();
                // Only highlights the child through the adapter; returning false leaves the click
                // to the list's default handling.
                navigationAdapter.select(menuId, true);
                return false;
            }
        });
        navigationView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // A group with no children that is enabled is handled like a child click through
                // the adapter; a group that is not enabled is switched to directly and the drawer
                // snaps shut without animation. Returning false keeps the list's default expand
                // and collapse behaviour.
                if (menuGroups.get(groupPosition).getItems() == null
                        && MenuHelper.isGroupEnabled(menuGroups.get(groupPosition).getMenuId()))
                    navigationAdapter.select(menuGroups.get(groupPosition).getMenuId(), true);
                if (!MenuHelper.isGroupEnabled(menuGroups.get(groupPosition).getMenuId())) {
                    switchMenu(menuGroups.get(groupPosition).getMenuId());
                    drawerLayout.closeDrawer(GravityCompat.START, false);
                }
                return false;
            }
        });

        findViewById(R.id.profile_container).setOnClickListener(this);
        addUserButton.setOnClickListener(this);
        switchProfileButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        goProFooter.setOnClickListener(this);
        usersButton.setOnClickListener(this);
        // onReady runs on every start: the listener of the previous start goes first.
        profileList.removeOnItemTouchListener(profileClickListener);
        profileList.addOnItemTouchListener(profileClickListener = new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position) {

                        // Taps before the first LoadUsersTask run, or on a null record, are
                        // swallowed.
                        if (profileUsers == null)
                            return true;
                        HealthRecord user = profileUsers.get(position);
                        if (user == null)
                            return true;
                        // Stores the tapped user as current, reloads header and list from it,
                        // collapses the profile panel by simulating a toggle tap, and asks the
                        // current fragment to refresh for the new user.
                        Preferences.putInt("selected_user_id", user.getId());

                        refreshProfile();
                        switchProfileButton.performClick();

                        if (currentFragment != null)
                            currentFragment.onVisible();

                        return true;
                    }
                }));
    }

    @Override
    @SuppressLint("InflateParams")
    public void onLoadData() {
        super.onLoadData();
        drawerLayout = findViewById(R.id.drawer_layout);
        userNameView = findViewById(R.id.user_name);
        profileList = findViewById(R.id.profile_list);
        profileView = findViewById(R.id.profile_view);
        addUserButton = findViewById(R.id.add_user);
        usersButton = findViewById(R.id.users);
        selectedUserName = findViewById(R.id.selected_user_name);
        navigationView = findViewById(R.id.navigation_view);
        switchProfileButton = findViewById(R.id.switch_profile);
        expandCollapseIcon = findViewById(R.id.expand_collapse);
        upgradeButton = findViewById(R.id.upgrade);
        goProFooter = findViewById(R.id.go_pro_footer);
        profilePicture = findViewById(R.id.profile_picture);

        // ORs the underline flag into the existing paint flags so other flags stay set.
        usersButton.setPaintFlags(usersButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from the settings screen
            case 2: {
                // resultCode and data are ignored: any return from settings refreshes the current
                // fragment.
                if (currentFragment != null)
                    currentFragment.onVisible();
                break;
            }
        }
    }

    /**
     * With both drawers closed, Back first returns to the calculator and only asks about exit from
     * there. With a drawer open, an expanded profile panel is collapsed first and the drawers are
     * closed on the next press.
     */
    @Override
    public void onBackPressed() {
        if (!drawerLayout.isDrawerOpen(GravityCompat.START) && !drawerLayout.isDrawerOpen(GravityCompat.END)) {
            if (currentMenuId != R.id.navigation_health_calculator) {
                navigationAdapter.select(R.id.navigation_health_calculator, false);
                switchMenu(R.id.navigation_health_calculator);
            } else
                showExitPrompt();
        } else {
            if (isProfileExpanded) {
                switchProfileButton.performClick();
            } else {
                drawerLayout.closeDrawers();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both views toggle the profile panel: the arrow rotates over 150 ms and the incoming
        // panel is made visible at animation start while the outgoing one is hidden at the end, so
        // one panel is always on screen.
        if (id == R.id.profile_container || id == R.id.switch_profile) {
            try {
                if (isProfileExpanded) {
                    ViewCompat.animate(expandCollapseIcon).rotation(0)
                            .setListener(new ViewPropertyAnimatorListener() {
                                @Override
                                public void onAnimationStart(View view) {
                                    navigationView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(View view) {
                                    profileView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(View view) {

                                }
                            }).setDuration(150)
                            .start();
                } else {
                    ViewCompat.animate(expandCollapseIcon).rotation(180).setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            profileView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            navigationView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    }).setDuration(150).start();
                }
                isProfileExpanded = !isProfileExpanded;
            } catch (Exception e) {
                MainApplication.recordException(e);
            }
        } else if (id == R.id.add_user) {
            // The drawer closes without animation and the profile panel is toggled back before the
            // users screen opens.
            drawerLayout.closeDrawer(GravityCompat.START, false);
            switchProfileButton.performClick();
            // When the "app_value_1" flag is set, the users fragment gets intent_type 1; otherwise
            // the pro-feature dialog is shown and no screen changes.
            if (Preferences.getBoolean("app_value_1", false)) {
                Bundle bundle = new Bundle();
                bundle.putInt("intent_type", 1);
                // showMenu would skip an entry already on screen, so with users already shown
                // showMenuFragment is called directly to build a new fragment carrying the bundle.
                if (currentMenuId == R.id.navigation_users)
                    showMenuFragment(R.id.navigation_users, bundle);
                else
                    selectMenu(R.id.navigation_users, bundle);
            } else {
                ProFeatureDialogs.showProFeatureDialog(this, getString(R.string.error_pro_multi_user));
            }
        } else if (id == R.id.users) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
            switchProfileButton.performClick();
            // Same direct call as for add_user, so tapping users on the users screen rebuilds it
            // with no arguments.
            if (currentMenuId == R.id.navigation_users)
                showMenuFragment(R.id.navigation_users, null);
            else
                selectMenu(R.id.navigation_users, null);
        } else if (id == R.id.go_pro_footer) {
            startActivity(new Intent(getHost(), PurchasesActivity.class));
        } else if (id == R.id.upgrade) {
            // Opens this app's own store page, guarded by the same handler query as the rate
            // entry.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0)
                startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before setupNavigation builds the adapter that menu
        // selection below depends on.
        initActivity(savedInstanceState, this);
        setContentView(R.layout.layout_health_calculator);
        setupToolbar(R.id.app_toolbar, -1, false);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        onLoadData();
        setupNavigation();

        int menuId = -1;
        // Launch intent comes first, saved state overrides it, and a fresh start with neither
        // falls back to the calculator. For example, newIntent with the notes id gives
        // menuSwitched true and menuId the notes id, the default is skipped, and notes is shown.
        boolean menuSwitched = getIntent().getBooleanExtra("switch_menu", false);
        if (menuSwitched)
            menuId = getIntent().getIntExtra("selected_menu_id", -1);
        if (savedInstanceState != null && savedInstanceState.containsKey(currentMenuKey)) {
            menuId = savedInstanceState.getInt(currentMenuKey);
            currentMenuId = menuId;
            // After recreation the fragment manager restores the fragment itself, so only the
            // reference and drawer highlight are restored here instead of building a new fragment.
            currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
            navigationAdapter.select(menuId, false);
        }
        if (savedInstanceState == null && menuId == -1) {
            navigationAdapter.select(R.id.navigation_health_calculator, false);
            switchMenu(R.id.navigation_health_calculator);
        }
        if (menuSwitched && menuId != -1) {
            // Clears the flag on the activity's intent so a later recreation with that intent does
            // not switch the menu again.
            getIntent().putExtra("switch_menu", false);
            navigationAdapter.select(menuId, false);
            switchMenu(menuId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The upgrade button shows only when MainApplication.appVersion is positive and above
            // the installed versionCode; with appVersion 42 and versionCode 40 it shows, with
            // appVersion 0 or 40 it is hidden.
            int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (MainApplication.appVersion > 0 && MainApplication.appVersion > version) {
                upgradeButton.setVisibility(View.VISIBLE);
            } else
                upgradeButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves -1 too when no fragment entry has been shown; onCreate then restores -1 and skips
        // the calculator default because saved state exists.
        outState.putInt(currentMenuKey, currentMenuId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are wired before refreshViews so the refreshed views are already clickable;
        // both run on every start, not only the first.
        onReady();
        refreshViews();
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // A set "app_value_1" flag hides the footer and shows the crown; unset does the reverse.
        // refreshProfile runs in both cases.
        if (Preferences.getBoolean("app_value_1", false)) {
            goProFooter.setVisibility(View.GONE);
            findViewById(R.id.crown).setVisibility(View.VISIBLE);
        } else {
            goProFooter.setVisibility(View.VISIBLE);
            findViewById(R.id.crown).setVisibility(View.GONE);
        }
        refreshProfile();
    }

    /**
     * Reads users off the main thread and binds them to profileList on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadUsersTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // The list is reversed, then the first record whose id equals "selected_user_id" is
            // marked; ids 1, 2, 3 with 2 selected become 3, 2, 1 with the middle record marked.
            profileUsers = UserDao.getAllUsers();
            Collections.reverse(profileUsers);
            for (HealthRecord record : profileUsers) {
                if (record.getId() == Preferences.getInt("selected_user_id", -1)) {
                    record.selected = true;
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (HealthCalculatorActivity.this == null)
                return;
            // An empty list leaves profileList with whatever adapter and visibility it already
            // had; a non-empty one gets a fresh adapter and layout manager on each run.
            if (profileUsers.size() > 0) {
                SimpleProfileAdapter profileAdapter = new SimpleProfileAdapter(getHost(), profileUsers);
                profileList.setLayoutManager(new LinearLayoutManager(HealthCalculatorActivity.this));
                profileList.setAdapter(profileAdapter);
                profileList.setVisibility(View.VISIBLE);
            }
        }
    }
}
