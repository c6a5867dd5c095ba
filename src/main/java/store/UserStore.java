package store;

import calculators.MetricsCalculator;
import model.CalculationResult;
import model.HealthRecord;

/**
 * Readies a record for the profile list: its BMI from its metrics.
 */
public class UserStore {

    public static void prepare(HealthRecord record) {
        if (record.metrics == null)
            record.metrics = MetricsCalculator.calculate(record);
        record.bmi = 0;
        for (CalculationResult result : record.metrics) {
            if (result.getType() == MetricsCalculator.BMI)
                record.bmi = result.getValue();
        }
    }
}
