package utils;

import android.content.Context;
import android.content.Intent;

import com.obdeto.healthcalculator.R;

public class ShareUtils {

    /**
     * Offers the text to the apps that share plain text, in a chooser.
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.label_share)));
    }
}
