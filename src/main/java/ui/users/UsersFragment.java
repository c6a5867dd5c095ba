/*
 * Shows the saved user profiles in a list, with an empty state when there are none. onCreateView
 * works in a fixed order: onLoadData looks up the views, onInitialize attaches listeners to them,
 * and onRefresh starts a background load that then fills the list. The add button and a long press
 * open AddUpdateUserActivity, and an OK result from it reloads the list and calls refreshProfile
 * on the host.
 */
package ui.users;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.obdeto.commonutilities.widgets.basic.FloatingActionButton;
import com.android.obdeto.commonutilities.widgets.layout.EmptyStateLayout;
import com.obdeto.healthcalculator.HealthCalculatorActivity;
import com.obdeto.healthcalculator.R;
import com.obdeto.healthcalculator.users.AddUpdateUserActivity;

import java.util.ArrayList;
import java.util.Collections;

import app.ui.adapters.ProfileAdapter;
import app.base.BaseFragment;
import calculators.MetricsCalculator;
import app.database.UserDao;
import decorations.MarginDecoration;
import app.dialogs.ProFeatureDialogs;
import listeners.RecyclerItemClickListener;
import model.HealthRecord;
import prefs.Preferences;
import startup.AppInitializer;
import store.UserStore;
import utils.LayoutUtils;

public class UsersFragment extends BaseFragment {
    /**
     * The view fields are null until onLoadData looks them up, and users stays null until the
     * first LoadUsersTask finishes.
     */
    View rootView;
    RecyclerView recyclerView;
    EmptyStateLayout emptyState;
    FloatingActionButton addButton;
    ArrayList<HealthRecord> users;

    @Override
    protected void onInitialize() {
        super.onInitialize();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the app_value_1 preference, adding is blocked only when exactly one user
                // exists. With one saved user the dialog shows and nothing opens, while zero, two
                // or more users go straight to the add screen.
                if (!Preferences.getBoolean("app_value_1", false)) {
                    if (UserDao.getAllUsers().size() == 1) {
                        ProFeatureDialogs.showProFeatureDialog(getBaseActivity(), getString(R.string.error_pro_multi_user));
                        return;
                    }
                }
                Intent intent = new Intent(getActivity(), AddUpdateUserActivity.class);
                intent.putExtra("intent_type", 0);
                startActivityForResult(intent, 2);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                Intent intent = new Intent(getActivity(), AddUpdateUserActivity.class);
                // The position indexes the reversed list the adapter was built from, so the
                // pressed row's record is sent with type 1.
                intent.putExtra("intent_item", users.get(position));
                intent.putExtra("intent_type", 1);
                startActivityForResult(intent, 2);
                return true;
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        AppInitializer.initialize(getBaseActivity(), true);
    }

    /**
     * Must run before onInitialize, which attaches listeners to the views found here; the empty
     * state stays hidden until a load decides.
     */
    @Override
    protected void onLoadData() {
        super.onLoadData();
        addButton = rootView.findViewById(R.id.add_record);
        recyclerView = rootView.findViewById(R.id.list_view);
        recyclerView.addItemDecoration(new MarginDecoration(getBaseActivity(), R.dimen.utils_layout_recycler_view_margin));
        recyclerView.setHasFixedSize(true);
        emptyState = rootView.findViewById(R.id.empty_state);
        emptyState.hide();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each call starts a new task on the shared thread pool, and its results reach the views
        // through onPostExecute on the main thread.
        new LoadUsersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the list through onVisible, whatever the request code; the cast
        // requires the host to be a HealthCalculatorActivity.
        if (resultCode == Activity.RESULT_OK) {
            onVisible();
            ((HealthCalculatorActivity) getBaseActivity()).refreshProfile();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initFragment(savedInstanceState, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_users, container, false);
        getBaseActivity().setToolbarTitleRes(R.string.title_users);
        getBaseActivity().trackScreen("Users");
        onLoadData();
        // Once per view, so the list gets a single long-press listener.
        onInitialize();
        onRefresh();
        if (getArguments() != null) {
            int type = getArguments().getInt("intent_type", 0);
            // An argument type of 1 opens the add screen once, and resetting it to 0 keeps a
            // recreated view from opening it again.
            if (type == 1) {
                Intent intent = new Intent(getActivity(), AddUpdateUserActivity.class);
                intent.putExtra("intent_type", 0);
                startActivityForResult(intent, 2);
                getArguments().putInt("intent_type", 0);
            }
        }
        return rootView;
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadUsersTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs off the main thread: it assigns the shared users field and computes and
            // prepares each record before reversing the list. The Boolean result is always null
            // and ignored.
            users = UserDao.getAllUsers();
            for (HealthRecord user : users) {
                user.metrics = MetricsCalculator.calculate(user);
                UserStore.prepare(user);
            }
            Collections.reverse(users);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Skips all view updates if the fragment is no longer attached when the load finishes.
            if (!isAdded()) {
                return;
            }

            // Each load builds a new adapter and a layout manager sized by the user count, while
            // an empty list hides the RecyclerView and shows the empty state.
            if (users.size() > 0) {
                ProfileAdapter recordAdapter = new ProfileAdapter(getBaseActivity(), users);
                recyclerView.setLayoutManager(LayoutUtils.createLayoutManager(getBaseActivity(), users.size()));
                recyclerView.setAdapter(recordAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                emptyState.hide();
            } else {
                recyclerView.setVisibility(View.INVISIBLE);
                emptyState.show();
            }
        }
    }
}
