/*
 * Draws the ImageView's own content first, then a red stroked circle of the given radius offset
 * pixels above (centerX, centerY), and a filled red dot of radius 10 at that point. Callers set
 * the public fields directly. The view reads them only when it redraws, so a caller must
 * invalidate it after changing them.
 */
package evrarix.valentinedayphotoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Brush cursor drawn over the picture: a circle of the brush radius offset pixels above the
 * finger, where erasing happens, and a small dot at the finger itself.
 */
public class BrushImageView extends ImageView {

    public float offset;
    public float centerX;
    public float centerY;
    public float radius;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context) {
        this(context, null);
    }

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        fingerPaint.setColor(Color.RED);
        fingerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting offset moves the circle up, since y grows downward, e.g. centre (200, 500)
        // with offset 100 draws the circle at (200, 400).
        canvas.drawCircle(centerX, centerY - offset, radius, circlePaint);
        canvas.drawCircle(centerX, centerY, 10, fingerPaint);
    }
}
