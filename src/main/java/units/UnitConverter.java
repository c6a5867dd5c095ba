package units;

import java.util.Locale;

/**
 * Converts between the metric and the imperial units: kg and lb, cm and ft (decimal feet),
 * litres and US fluid ounces.
 */
public class UnitConverter {
    private static final float KG_PER_LB = 0.45359237f;
    private static final float CM_PER_FOOT = 30.48f;
    private static final float CM_PER_INCH = 2.54f;
    private static final float FL_OZ_PER_LITRE = 33.814f;

    public static float toMetricWeight(float pounds) {
        return pounds * KG_PER_LB;
    }

    public static float toImperialWeight(float kilograms) {
        return kilograms / KG_PER_LB;
    }

    public static float toMetricHeight(float feet) {
        return feet * CM_PER_FOOT;
    }

    public static float toImperialHeight(float centimetres) {
        return centimetres / CM_PER_FOOT;
    }

    /**
     * The height in feet and inches, e.g. 170 cm gives 5' 7".
     */
    public static String formatFeet(int centimetres) {
        int inches = Math.round(centimetres / CM_PER_INCH);
        return String.format(Locale.US, "%d' %d\"", inches / 12, inches % 12);
    }

    /**
     * A weight in kg, in lb.
     */
    public static float convertWeight(float kilograms) {
        return toImperialWeight(kilograms);
    }

    /**
     * An amount of water in litres, in US fluid ounces.
     */
    public static float convertWater(float litres) {
        return litres * FL_OZ_PER_LITRE;
    }
}
