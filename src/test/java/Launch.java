/*
 * Walks the app's screens as a launcher would under Robolectric: starts the activity the manifest
 * marks as launcher, saves a PNG of its window, then follows whatever activity it starts next.
 * Implicit intents are resolved through the package manager, and when a screen starts nothing at
 * once, its own timers are run before giving up.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the host's part only. Starts the manifest's launcher activity as the system
 * would, follows each activity it starts, writes a PNG of each screen to ${buildDir}/screens/.
 * Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // The output folder defaults to "target/screens" unless the buildDir system property is
        // set.
        File dir = new File(System.getProperty("buildDir", "target"), "screens");
        dir.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Resolving MAIN plus LAUNCHER within the app's own package gives the same activity the
        // home screen would open.
        ActivityInfo info = pm.resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // At most ten screens are visited, so two activities that keep starting each other cannot
        // loop forever.
        for (int n = 1; intent != null && n <= 10; n++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs posted work such as layout passes and queued messages before the screen is
            // captured.
            shadowOf(Looper.getMainLooper()).idle();
            // Numbering keeps the files in visit order, for example "01-" followed by the
            // activity's simple name.
            File png = new File(dir, String.format("%02d-%s.png", n, cls.getSimpleName()));
            save(activity.getWindow().getDecorView(), png);
            System.out.println("screen " + n + ": " + cls.getName() + " -> " + png);
            intent = shadowOf(activity).getNextStartedActivity();
            // Thirty steps of 500 ms let delayed launches, such as a splash screen's timer, fire
            // within 15 s of simulated time.
            for (int s = 0; s < 30 && intent == null; s++) { // let the screen's own timers run, up to 15 s
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() == null) { // implicit intent: resolve it
                ResolveInfo r = pm.resolveActivity(intent, 0);
                // An intent that matches no activity ends the walk.
                intent = r == null ? null : intent.setClassName(r.activityInfo.packageName, r.activityInfo.name);
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // A window that was never laid out has zero width, which Bitmap.createBitmap rejects, so
        // it is laid out at a fixed 1080 by 1920 first.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Drawing real pixels needs the native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
