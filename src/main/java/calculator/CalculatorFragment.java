/*
 * Lists the current user's health results in a RecyclerView. onCreateView inflates the layout,
 * sets the toolbar title and screen tracking, then calls onLoadData to set up the list and
 * onRefresh to fill it. onVisible refills it too, so the list is recomputed from the stored user
 * each time that callback runs.
 */
package calculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeto.healthcalculator.R;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.database.UserDao;
import app.ui.adapters.ResultAdapter;
import calculators.MetricsCalculator;
import decorations.MarginDecoration;
import model.CalculationResult;
import model.HealthRecord;

/**
 * The main screen's default section: the health results of the current user.
 */
public class CalculatorFragment extends BaseFragment {
    View rootView;
    RecyclerView recyclerView;

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // This needs rootView, so onLoadData must run only after the inflate in onCreateView.
        recyclerView = rootView.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MarginDecoration(getBaseActivity(), R.dimen.utils_layout_recycler_view_margin));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        HealthRecord user = UserDao.getCurrentUser();
        // Without a current user the list is empty, and the age handed to the adapter is 0.
        ArrayList<CalculationResult> results = user == null ? new ArrayList<>() : MetricsCalculator.calculate(user);
        // Each refresh sets a new adapter, which replaces the old results whole.
        recyclerView.setAdapter(new ResultAdapter(getBaseActivity(), results, user == null ? 0 : user.getAge()));
    }

    @Override
    public void onVisible() {
        super.onVisible();
        onRefresh();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The platform's Fragment.onCreate is not called, only the base class's initFragment, and
        // lint's MissingSuperCall check is silenced for this.
        super.initFragment(savedInstanceState, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_calculator, container, false);
        getBaseActivity().setToolbarTitleRes(R.string.menu_health_calculator);
        getBaseActivity().trackScreen("Health Calculator");
        onLoadData();
        onRefresh();
        return rootView;
    }
}
