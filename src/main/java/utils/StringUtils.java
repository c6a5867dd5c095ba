/*
 * Converts between the text of views and numbers, so that input fields read forgivingly and labels
 * always show one decimal place with a dot.
 */
package utils;

import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the numbers and texts that the input fields and labels show.
 */
public class StringUtils {
    /**
     * An optional minus sign, digits, then an optional fraction after a dot or a comma, so both
     * "1.5" and "1,5" match.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+([.,]\\d+)?");

    public static boolean isEmpty(String text) {
        // Text made only of spaces counts as empty, unlike isNullOrEmpty below.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmpty(TextView view) {
        return isEmpty(getText(view));
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public static String getString(TextView view) {
        return getText(view);
    }

    /**
     * The first number in the view's text ("70.5 kg" gives 70.5); 0 when there is none.
     */
    public static float getFloat(TextView view) {
        return parseFloat(getText(view));
    }

    public static int getInt(TextView view) {
        // Truncates toward zero: "-2.7" gives -2 and "3.9" gives 3.
        return (int) getFloat(view);
    }

    public static float readFloat(TextView view) {
        return getFloat(view);
    }

    private static float parseFloat(String text) {
        Matcher matcher = NUMBER.matcher(text);
        // Text with no digits, including an empty field, reads as 0 rather than failing.
        if (!matcher.find()) {
            return 0;
        }
        // The comma becomes a dot so Float.parseFloat accepts it: "1,5 m" gives 1.5.
        return Float.parseFloat(matcher.group().replace(',', '.'));
    }

    public static void setFloat(TextView view, float value) {
        view.setText(formatValue(value));
    }

    public static void setInt(TextView view, int value) {
        view.setText(String.valueOf(value));
    }

    public static void setNumber(TextView view, int value) {
        view.setText(String.valueOf(value));
    }

    public static void setValue(TextView view, float value, String unit) {
        view.setText(formatValue(value) + " " + unit);
    }

    public static void reset(TextView view) {
        view.setText("");
    }

    public static String formatValue(float value) {
        // Locale.US keeps the separator a dot whatever the device language, so the result can be
        // parsed back by parseFloat.
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            // BigDecimal cannot hold NaN or infinity, so those go straight to the formatter.
            return format.format(value);
        }
        // Going through Float.toString rounds the shortest decimal form: 0.35f is stored just
        // below 0.35 but prints as "0.35", so HALF_UP gives "0.4" instead of "0.3".
        return format.format(new BigDecimal(Float.toString(value)));
    }

    public static String formatWeight(float value) {
        return formatValue(value);
    }

    /**
     * The text without the white space at its ends, its styles kept.
     */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        // A text made only of white space ends with start equal to end, giving an empty sequence.
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }
}
