package calculators;

import java.util.ArrayList;

import model.CalculationResult;
import model.HealthRecord;
import units.UnitConverter;

/**
 * The health results of a record, by the standard published formulas, computed in metric units.
 * The result types are the indexes of the array health_calculator_result_type; the ones that
 * need the waist or the hip appear only when the record has them.
 */
public class MetricsCalculator {
    public static final int BMI = 0, IDEAL_WEIGHT = 1, BODY_FAT = 2, PONDERAL_INDEX = 3,
            LEAN_BODY_MASS = 4, WAIST_TO_HEIGHT = 5, WAIST_TO_HIP = 6, BODY_ROUNDNESS = 7,
            CONICITY = 8, CALORIES = 9, WATER = 10, MAX_HEART_RATE = 11;

    // Activity factors of the activity_level entries, sedentary to extra active.
    private static final float[] ACTIVITY_FACTORS = {1.2f, 1.375f, 1.55f, 1.725f, 1.9f};
    private static final float CM_PER_INCH = 2.54f;

    public static ArrayList<CalculationResult> calculate(HealthRecord record) {
        ArrayList<CalculationResult> results = new ArrayList<>();
        boolean male = record.getGender() == 0;
        int age = record.getAge();
        float weight = record.getWeightUnit() == 0 ? record.getWeight() : UnitConverter.toMetricWeight(record.getWeight());
        float heightCm = record.getHeightUnit() == 0 ? record.getHeight() : UnitConverter.toMetricHeight(record.getHeight());
        float waistCm = record.getWaistUnit() == 0 ? record.getWaist() : record.getWaist() * CM_PER_INCH;
        float hipCm = record.getHipUnit() == 0 ? record.getHip() : record.getHip() * CM_PER_INCH;
        float height = heightCm / 100;
        float bmi = weight / (height * height);
        results.add(new CalculationResult(BMI, bmi));

        // Devine: 50 kg (men) or 45.5 kg (women) plus 2.3 kg per inch over 5 feet
        float inchesOver5Feet = heightCm / CM_PER_INCH - 60;
        results.add(new CalculationResult(IDEAL_WEIGHT, (male ? 50 : 45.5f) + 2.3f * inchesOver5Feet));

        // Deurenberg (1991): its formula for children up to 15, and for adults
        int sex = male ? 1 : 0;
        float bodyFat = age <= 15 ? 1.51f * bmi - 0.70f * age - 3.6f * sex + 1.4f
                : 1.20f * bmi + 0.23f * age - 10.8f * sex - 5.4f;
        results.add(new CalculationResult(BODY_FAT, bodyFat));

        // Rohrer's ponderal index, kg/m3
        results.add(new CalculationResult(PONDERAL_INDEX, bmi / height));

        // Boer lean body mass
        float leanMass = male ? 0.407f * weight + 0.267f * heightCm - 19.2f
                : 0.252f * weight + 0.473f * heightCm - 48.3f;
        results.add(new CalculationResult(LEAN_BODY_MASS, leanMass));

        if (waistCm > 0) {
            float waist = waistCm / 100;
            results.add(new CalculationResult(WAIST_TO_HEIGHT, waist / height));
            if (hipCm > 0)
                results.add(new CalculationResult(WAIST_TO_HIP, waistCm / hipCm));
            // Thomas body roundness index: the body as an ellipse of the waist's girth and the height
            double radius = waist / (2 * Math.PI);
            double halfHeight = 0.5 * height;
            double eccentricity = Math.sqrt(1 - (radius * radius) / (halfHeight * halfHeight));
            results.add(new CalculationResult(BODY_ROUNDNESS, (float) (364.2 - 365.5 * eccentricity)));
            // Valdez conicity index
            results.add(new CalculationResult(CONICITY, (float) (waist / (0.109 * Math.sqrt(weight / height)))));
        }

        // Mifflin-St Jeor resting energy times the activity factor
        float restingEnergy = 10 * weight + 6.25f * heightCm - 5 * age + (male ? 5 : -161);
        results.add(new CalculationResult(CALORIES, restingEnergy * ACTIVITY_FACTORS[record.getActivityLevel()]));

        // Holliday-Segar: 100 ml/kg for the first 10 kg, 50 ml/kg for the next 10, 20 ml/kg above
        float water = 100 * Math.min(weight, 10) + 50 * Math.max(0, Math.min(weight, 20) - 10)
                + 20 * Math.max(0, weight - 20);
        results.add(new CalculationResult(WATER, water / 1000));

        // Tanaka maximum heart rate
        results.add(new CalculationResult(MAX_HEART_RATE, (2080 - 7 * age) / 10f));
        return results;
    }
}
