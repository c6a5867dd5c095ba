/*
 * Paints shadows with ShadowPainter onto a 100×100 ARGB bitmap under Robolectric's native
 * graphics, so real pixels can be read back. It checks where alpha and colour land around a
 * rectangle edge and a quarter-circle corner.
 */
package graphics.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryShadowTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts on a fresh, fully
     * transparent bitmap.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);

    private int alpha(int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void edgeFadesOutAboveTheRect() {
        RectF rect = new RectF(0, 50, 100, 60);
        // drawEdge with size 10 moves the caller's rect top up in place, from 50 to 40, and paints
        // into the band above the original top.
        new ShadowPainter().drawEdge(canvas, new Matrix(), rect, 10);
        assertEquals(40f, rect.top, 0f);
        // The shadow is strongest next to the rect at y 58 and weaker toward the outer edge at y
        // 42; below the band, at y 70, nothing is painted.
        assertTrue(alpha(50, 58) > alpha(50, 42));
        assertTrue(alpha(50, 58) > 0);
        assertEquals(0, alpha(50, 70));
    }

    @Test
    public void cornerShadesTheRingOutsideTheArcOnly() {
        RectF oval = new RectF(20, 20, 60, 60);
        // drawCorner grows the oval by 10 on every side, from 20..60 to 10..70. It shades only the
        // ring between the two ovals, for the sweep from 180 to 270 degrees, which on Android's
        // clockwise angles is the upper-left quarter.
        new ShadowPainter(Color.BLUE).drawCorner(canvas, new Matrix(), oval, 10, 180, 90);
        assertEquals(new RectF(10, 10, 70, 70), oval);
        // ring just outside the arc, up-left of the centre (40, 40)
        assertTrue(alpha(24, 24) > 0);
        // The colour given to the constructor tints the shadow: blue with no red.
        assertTrue(Color.red(bitmap.getPixel(24, 24)) == 0 && Color.blue(bitmap.getPixel(24, 24)) > 200);
        // inside the arc itself: clipped away
        assertEquals(0, alpha(33, 33));
        // outside the sweep
        assertEquals(0, alpha(56, 56));
    }
}
