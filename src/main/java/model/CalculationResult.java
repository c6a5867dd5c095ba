package model;

/**
 * One health result: its type (an index into health_calculator_result_type) and its value.
 */
public class CalculationResult {
    private final int type;
    private final float value;

    public CalculationResult(int type, float value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public float getValue() {
        return value;
    }
}
