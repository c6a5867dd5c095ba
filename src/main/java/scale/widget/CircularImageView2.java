/*
 * Turns each non-null bitmap handed to the view into a 1000×1000 ARGB copy clipped to a circle,
 * then shows that copy with center-crop scaling. A null bitmap is passed straight through, which
 * clears the image.
 */
package scale.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class CircularImageView2 extends ImageView {
    public CircularImageView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public Bitmap makeCircular(Bitmap bitmap) {
        Bitmap circularBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circularBitmap);
        Path path = new Path();
        float size = 1000f;
        float center = (size - 1.0f) / 2.0f;
        path.addCircle(center, center, size / 2.0f, Path.Direction.CCW);
        canvas.clipPath(path);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The whole source rectangle is stretched into the full 1000×1000 target, so a non-square
        // source is distorted before the circle clips it rather than cropped.
        canvas.drawBitmap(bitmap, rect, new Rect(0, 0, 1000, 1000), null);
        return circularBitmap;
    }

    @Override // android.widget.ImageView
    public void setImageBitmap(Bitmap bitmap) {
        setScaleType(ScaleType.CENTER_CROP);
        super.setImageBitmap(bitmap == null ? null : makeCircular(bitmap));
    }
}
