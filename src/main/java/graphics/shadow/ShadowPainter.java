/*
 * Paints soft shadow pieces under a caller-supplied Matrix: drawCorner fills an arc with a radial
 * gradient and drawEdge fills a strip with a linear one. Both fade through three tints of one base
 * color set by setBaseColor, from the strongest at the shape side to fully transparent outside.
 * The gradient stop and color arrays are static, shared by all instances, and refilled on each
 * call before the shader is built.
 */
package graphics.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {

    private static final float[] linearStops = new float[]{0f, 0.5f, 1f};
    private static final int[] linearColors = new int[linearStops.length];

    private static final float[] radialStops = new float[]{0f, 0f, 0.5f, 1f};
    private static final int[] radialColors = new int[radialStops.length];

    private final Paint radialPaint;
    private final Paint linearPaint;

    private final Path arcPath = new Path();
    private final Paint fillPaint = new Paint();
    private Paint clearPaint = new Paint();
    private int primaryShadow;
    private int midShadow;
    private int outerShadow;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    /**
     * setBaseColor only touches fillPaint, which the field initializers have already created, so
     * it can run before the gradient paints exist. linearPaint then copies radialPaint's dither
     * flag and fill style.
     */
    public ShadowPainter(int shadowColor) {
        setBaseColor(shadowColor);

        clearPaint.setColor(Color.TRANSPARENT);
        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);

        linearPaint = new Paint(radialPaint);

    }

    public void drawCorner(Canvas canvas, Matrix matrix, RectF oval, int shadowSize,
                           float startAngle, float sweepAngle) {
        // A negative sweep reverses the gradient so the strongest tint sits at the rim, and it
        // skips both the wedge path and the oval expansion.
        boolean drawHoleRect = sweepAngle < 0;
        if (drawHoleRect) {
            radialColors[0] = 0;
            radialColors[1] = outerShadow;
            radialColors[2] = midShadow;
            radialColors[3] = primaryShadow;
        } else {

            // Builds the pie wedge of the unexpanded oval, which is later clipped away so the
            // shadow lands only outside the corner; the oval is then grown by shadowSize on every
            // side, changing the caller's RectF.
            arcPath.rewind();
            arcPath.moveTo(oval.centerX(), oval.centerY());
            arcPath.arcTo(oval, startAngle, sweepAngle);
            arcPath.close();

            float inset = -shadowSize;
            oval.inset(inset, inset);

            radialColors[0] = 0;
            radialColors[1] = primaryShadow;
            radialColors[2] = midShadow;
            radialColors[3] = outerShadow;

        }


        float radius = oval.width() / 2f;

        if (radius <= 0f) {
            return;
        }

        // E.g. a 20-wide oval with shadowSize 4 is inset to 28 wide, radius 14, so this gives 1 -
        // 4/14 ≈ 0.714 and a middle stop near 0.857.
        float innerRadius = 1f - (shadowSize / radius);

        radialStops[1] = innerRadius;
        radialStops[2] = innerRadius + (1f - innerRadius) / 2f;

        RadialGradient gradient = new RadialGradient(oval.centerX(), oval.centerY(),
                radius, radialColors, radialStops, Shader.TileMode.CLAMP);


        radialPaint.setShader(gradient);
        canvas.save();
        canvas.concat(matrix);
        // The gradient is circular and sized from the width, so scaling vertically by height/width
        // stretches it to the oval's proportions.
        canvas.scale(1f, oval.height() / oval.width());

        if (!drawHoleRect) {

            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcPath, clearPaint);
        }

        canvas.drawArc(oval, startAngle, sweepAngle, true, radialPaint);

        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF rect, int shadowSize) {
        // Moves the top up by shadowSize and keeps the bottom, changing the caller's rect in
        // place: top 10, bottom 10, shadowSize 8 becomes top 2, bottom 10.
        rect.bottom += shadowSize;
        rect.offset(0, -shadowSize);

        linearColors[0] = outerShadow;
        linearColors[1] = midShadow;
        linearColors[2] = primaryShadow;

        LinearGradient gradient = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom,
                linearColors, linearStops, Shader.TileMode.CLAMP);
        linearPaint.setShader(gradient);

        canvas.save();
        canvas.concat(matrix);


        canvas.drawRect(rect, linearPaint);

        canvas.restore();
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setBaseColor(int shadowColor) {

        // Alphas of 68, 20 and 0 out of 255 give the inner, middle and outer tints, and the solid
        // fill uses the inner one.
        primaryShadow = ColorUtils.setAlphaComponent(shadowColor, 68);
        midShadow = ColorUtils.setAlphaComponent(shadowColor, 20);
        outerShadow = ColorUtils.setAlphaComponent(shadowColor, 0);

        fillPaint.setColor(primaryShadow);

    }
}
