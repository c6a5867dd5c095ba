package units;

import android.widget.AdapterView;
import android.widget.TextView;

import utils.StringUtils;

/**
 * Checks that a body measure lies in a sensible human range for its unit (index 0 metric,
 * 1 imperial): weight kg / lb, height cm / ft, waist and hip cm / in.
 */
public class InputValidator {
    private static final float[][] WEIGHT = {{20, 300}, {44, 660}};
    private static final float[][] HEIGHT = {{90, 250}, {3, 8.2f}};
    private static final float[][] WAIST = {{40, 200}, {16, 79}};
    private static final float[][] HIP = {{50, 200}, {20, 79}};

    public static boolean isValidWeight(float value, int unitIndex) {
        return inRange(value, WEIGHT[unitIndex]);
    }

    public static boolean isValidHeight(float value, int unitIndex) {
        return inRange(value, HEIGHT[unitIndex]);
    }

    public static boolean isValidWeight(TextView input, AdapterView<?> unit) {
        return isValidWeight(StringUtils.getFloat(input), unit.getSelectedItemPosition());
    }

    public static boolean isValidHeight(TextView input, AdapterView<?> unit) {
        return isValidHeight(StringUtils.getFloat(input), unit.getSelectedItemPosition());
    }

    /**
     * An empty optional field is valid.
     */
    public static boolean isValidWaist(TextView input, AdapterView<?> unit, boolean optional) {
        return (optional && StringUtils.isEmpty(input))
                || inRange(StringUtils.getFloat(input), WAIST[unit.getSelectedItemPosition()]);
    }

    public static boolean isValidHip(TextView input, AdapterView<?> unit, boolean optional) {
        return (optional && StringUtils.isEmpty(input))
                || inRange(StringUtils.getFloat(input), HIP[unit.getSelectedItemPosition()]);
    }

    private static boolean inRange(float value, float[] range) {
        return value >= range[0] && value <= range[1];
    }
}
