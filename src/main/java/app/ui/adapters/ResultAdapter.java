/*
 * Binds calculation results to RecyclerView rows, looking up each row's title and description by
 * the result's type index. Every bind first hides the unit label and the segmented bar, then a
 * block per result type shows them again, converts units and sets the displayed value. The BMI and
 * waist-to-height types draw a segmented bar with fixed ranges. Unit choices come from preferences
 * read once when the adapter is built.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.obdeto.commonutilities.widgets.basic.LabelView;
import com.android.obdeto.commonutilities.widgets.basic.TitleView;
import com.android.obdeto.commonutilities.widgets.layout.ExpandableTextLayout;
import com.android.obdeto.commonutilities.widgets.progress.SegmentedProgressBarView;
import com.obdeto.healthcalculator.R;

import java.util.ArrayList;
import java.util.List;

import calculators.MetricsCalculator;
import model.CalculationResult;
import prefs.Preferences;
import segments.SegmentItem;
import units.UnitConverter;
import utils.StringUtils;
import utils.ThemeHelper;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
    private final ArrayList<CalculationResult> results;
    private final Context context;
    /**
     * resultTypes and resultDescriptions are indexed by CalculationResult.getType(), so every type
     * value must be a valid index into both arrays.
     */
    private String[] resultTypes;
    private final String[] resultDescriptions, bmiCategories, weightUnits, waterUnits;
    /**
     * weightUnit and waterUnit are read from preferences only in the constructor, so a preference
     * change applies only to adapters created afterwards; each is also used as an index into its
     * unit-name array.
     */
    private final int weightUnit, waterUnit, age;
    /**
     * One map is shared by every row, keyed by adapter position, and handed to the description
     * layout on each bind.
     */
    private final SparseBooleanArray expandedStates;
    private final String labelIdeal, labelCritical;

    public ResultAdapter(Context context, ArrayList<CalculationResult> results, int age) {
        this.context = context;
        this.results = results;
        this.age = age;
        this.resultTypes = context.getResources().getStringArray(R.array.health_calculator_result_type);
        this.resultDescriptions = context.getResources().getStringArray(R.array.health_calculator_result_desc);
        this.bmiCategories = context.getResources().getStringArray(R.array.bmi_categories);
        this.weightUnits = context.getResources().getStringArray(R.array.weight_unit);
        this.waterUnits = context.getResources().getStringArray(R.array.water_unit);
        this.weightUnit = Preferences.getInt("default_weight_unit", 0);
        this.waterUnit = Preferences.getInt("default_water_unit", 0);
        this.expandedStates = new SparseBooleanArray();
        labelIdeal = context.getString(R.string.label_ideal);
        labelCritical = context.getString(R.string.label_critical);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        CalculationResult result = results.get(position);
        holder.typeView.setText(resultTypes[result.getType()]);
        holder.valueView.setText(StringUtils.formatValue(result.getValue()));
        holder.descLayout.setText(resultDescriptions[result.getType()], expandedStates, position);
        // Reset because holders are recycled: without it, a calorie row reused for a BMI row would
        // keep its unit label and the bar from before.
        StringUtils.reset(holder.unitView);
        holder.unitView.setVisibility(View.INVISIBLE);
        holder.segmentedView.setVisibility(View.GONE);
        // BMI segments are 0 to 18.4, 18.5 to 24.9, 25 to 29.9 and 30 to 45, labelled by
        // bmiCategories entries 0 to 3, so that array needs at least four entries.
        if (result.getType() == MetricsCalculator.BMI) {
            holder.segmentedView.setVisibility(View.VISIBLE);
            List<SegmentItem> segmentItems = new ArrayList<>();
            segmentItems.add(new SegmentItem(0.0f, 18.4f, bmiCategories[0], ThemeHelper.getColor(context, R.color.color_less)));
            segmentItems.add(new SegmentItem(18.5f, 24.9f, bmiCategories[1], ThemeHelper.getColor(context, R.color.color_ideal)));
            segmentItems.add(new SegmentItem(25.0f, 29.9f, bmiCategories[2], ThemeHelper.getColor(context, R.color.color_high)));
            segmentItems.add(new SegmentItem(30.0f, 45.0f, bmiCategories[3], ThemeHelper.getColor(context, R.color.color_very_high)));
            // The bar's value is taken from the value view, which at this point holds the
            // formatted text set above.
            holder.segmentedView.setValue(StringUtils.readFloat(holder.valueView));
            holder.segmentedView.setSegmentItems(segmentItems);
        }
        if (result.getType() == MetricsCalculator.WAIST_TO_HEIGHT) {
            holder.segmentedView.setVisibility(View.VISIBLE);
            // The ideal band ends at 0.5, or at 0.6 from age 40 up; for age 45 the bands are 0 to
            // 0.6 ideal and 0.6 to 0.7 critical, for age 39 they are 0 to 0.5 and 0.5 to 0.7.
            float ratio = .5f;
            if(age >= 40)
                ratio = .6f;
            List<SegmentItem> segmentItems = new ArrayList<>();
            segmentItems.add(new SegmentItem(0.0f, ratio, labelIdeal, ThemeHelper.getColor(context, R.color.color_ideal)));
            segmentItems.add(new SegmentItem(ratio, .7f, labelCritical, ThemeHelper.getColor(context, R.color.color_high)));
            holder.segmentedView.setValue(StringUtils.readFloat(holder.valueView));
            holder.segmentedView.setSegmentItems(segmentItems);
        }
        if (result.getType() == MetricsCalculator.IDEAL_WEIGHT) {
            holder.unitView.setVisibility(View.VISIBLE);
            float value;
            // Unit index 0 shows the result as stored; any other index converts it with
            // convertWeight.
            if (weightUnit == 0)
                value = result.getValue();
            else
                value = UnitConverter.convertWeight(result.getValue());

            // Shows a range from the value to 5% above it; a value of 60 gives 60 and 63 before
            // formatting.
            holder.valueView.setText(StringUtils.formatWeight(value) + " - " + StringUtils.formatWeight(value + value * .05f));
            holder.unitView.setText(weightUnits[weightUnit]);
        }
        if (result.getType() == MetricsCalculator.BODY_FAT) {
            holder.unitView.setVisibility(View.VISIBLE);
            holder.unitView.setText("%");
        }
        if (result.getType() == MetricsCalculator.LEAN_BODY_MASS) {
            holder.unitView.setVisibility(View.VISIBLE);
            // The unit choice applies as for ideal weight, without the range.
            if (weightUnit == 0)
                holder.valueView.setText(StringUtils.formatWeight(result.getValue()));
            else
                holder.valueView.setText(StringUtils.formatWeight(UnitConverter.convertWeight(result.getValue())));
            holder.unitView.setText(weightUnits[weightUnit]);
        }
        if (result.getType() == MetricsCalculator.CALORIES) {
            holder.unitView.setVisibility(View.VISIBLE);
            holder.unitView.setText(R.string.label_calorie_unit);
        }
        if (result.getType() == MetricsCalculator.WATER) {
            holder.unitView.setVisibility(View.VISIBLE);
            // Water works the same way: index 0 keeps the stored value, any other index converts
            // it with convertWater.
            if (waterUnit == 0)
                holder.valueView.setText(StringUtils.formatValue(result.getValue()));
            else
                holder.valueView.setText(StringUtils.formatValue(UnitConverter.convertWater(result.getValue())));
            holder.unitView.setText(waterUnits[waterUnit]);
        }
        if (result.getType() == MetricsCalculator.MAX_HEART_RATE) {
            holder.unitView.setVisibility(View.VISIBLE);
            // The cast truncates, so 187.9 is shown as 187.
            StringUtils.setNumber(holder.valueView, (int) result.getValue());
            holder.unitView.setText(R.string.label_bpm);
        }
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_health_calculator_result_item, parent, false);
        return new ResultViewHolder(view);
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        TitleView typeView, valueView;
        LabelView unitView;
        ExpandableTextLayout descLayout;
        SegmentedProgressBarView segmentedView;

        ResultViewHolder(View view) {
            super(view);
            typeView = view.findViewById(R.id.calculation_type);
            valueView = view.findViewById(R.id.result_value);
            unitView = view.findViewById(R.id.result_unit);
            descLayout = view.findViewById(R.id.result_desc);
            segmentedView = view.findViewById(R.id.segmented_result_view);
        }
    }
}
