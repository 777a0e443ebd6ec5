/*
 * Keeps two ARGB_8888 copies of the input bitmap. The mutable working copy is edited by strokes
 * and drawn, and the read-only original supplies colours for repair and for the magic threshold.
 * In erase or repair mode a touch is mapped to bitmap coordinates and the brush is run along the
 * finger's path. In zoom mode a touch only updates pan and scale, which both that mapping and
 * onDraw read. setMode clears the touching flag, so the cursor circle stays hidden until the next
 * DOWN.
 */
package evrarix.valentinedayphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture centred in the view and lets a finger erase it to transparent, repair it from
 * the original, or zoom and move it.
 *
 * A touch (x, y) in view coordinates maps to the bitmap point
 * bx = (x - left - panX) / scale, by = (y - circleSpace - top - panY) / scale,
 * where left = (viewWidth - bitmapWidth) / 2 and top = (viewHeight - bitmapHeight) / 2 (integer
 * division), and panX, panY, scale come from Zoom mode (0, 0 and 1 at the start). The brush is a
 * circle of radius eraseOffset / 2 bitmap pixels around that point: pixel (i, j) is in it when
 * (i - bx)^2 + (j - by)^2 <= radius^2.
 */
public class EraseView extends View {
    public static final int ERASE_MODE = 0;
    public static final int REPAIR_MODE = 1;
    public static final int ZOOM_MODE = 2;

    /**
     * Edited in place by brush and returned as is by getResultBitmap.
     */
    private final Bitmap working;
    /**
     * Only read, as the colour source for repair and for the threshold test, so erasing never
     * loses the picture.
     */
    private final Bitmap original;
    /**
     * Computed once from the sizes passed to the constructor; the view's measured size is never
     * read.
     */
    private final int left, top;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mode = ERASE_MODE;
    /**
     * Brush radius in bitmap pixels, 25 until setEraseOffset is called.
     */
    private float radius = 25;
    private int circleSpace;
    private int threshold;
    /**
     * Original colour under the brush at the stroke's DOWN; near compares every pixel of the
     * stroke against it.
     */
    private int strokeColor;

    private float scale = 1, panX, panY;
    /**
     * restart makes the next zoom event only record its reference point, with no pan or zoom.
     */
    private boolean touching, restart;
    private float touchX, touchY, lastBx, lastBy;
    /**
     * Finger midpoint and finger spread at the previous zoom event; the spread is 0 with one
     * finger.
     */
    private float lastFx, lastFy, lastDist;

    /**
     * The bitmap is expected to be bitmapWidth x bitmapHeight; it is copied, never changed.
     */
    public EraseView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(context);
        working = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Marks the copy's alpha as meaningful, so pixels set to transparent show through when
        // drawn.
        working.setHasAlpha(true);
        original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Integer division, e.g. a 1080-pixel view and an 801-pixel bitmap give left = 279 / 2 =
        // 139.
        left = (viewWidth - bitmapWidth) / 2;
        top = (viewHeight - bitmapHeight) / 2;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setColor(Color.RED);
    }

    /** ERASE_MODE, REPAIR_MODE or ZOOM_MODE. */
    public void setMode(int mode) {
        this.mode = mode;
        // Dropping touching hides the brush circle until the next DOWN in erase or repair mode.
        touching = false;
        invalidate();
    }

    /** Sets the brush diameter in bitmap pixels; the radius is size / 2. */
    public void setEraseOffset(int size) {
        // Keeps the half pixel, e.g. a size of 51 gives a radius of 25.5.
        radius = size / 2f;
    }

    /** Sets how many view pixels the brush centre sits above the finger. */
    public void setCircleSpace(int space) {
        circleSpace = space;
    }

    /**
     * 0 erases every pixel under the brush; t > 0 erases only pixels whose original R, G and B
     * each differ by at most t from the original colour under the brush where the stroke began.
     */
    public void setMagicThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** Returns the working bitmap itself (bitmap size, erased pixels transparent), not a copy. */
    public Bitmap getResultBitmap() {
        return working;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == ZOOM_MODE) {
            zoomTouch(event);
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        float bx = (touchX - left - panX) / scale;
        float by = (touchY - circleSpace - top - panY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clamped so a DOWN outside the picture still samples a colour, e.g. bx = -12
                // reads column 0.
                int sx = Math.min(Math.max(Math.round(bx), 0), original.getWidth() - 1);
                int sy = Math.min(Math.max(Math.round(by), 0), original.getHeight() - 1);
                strokeColor = original.getPixel(sx, sy);
                touching = true;
                brush(bx, by);
                break;
            case MotionEvent.ACTION_MOVE:
                // Fill the segment from the last point, stepping by about radius / 2.
                float dx = bx - lastBx, dy = by - lastBy;
                // Step count so brush calls are at most radius / 2 apart, e.g. radius 25 and a
                // 40-pixel move give ceil(3.2) = 4 calls, 10 pixels apart. Math.max keeps the
                // divisor at least 1 for tiny radii. No movement gives 0 steps and no brush call.
                int steps = (int) Math.ceil(Math.hypot(dx, dy) / Math.max(radius / 2, 1));
                for (int i = 1; i <= steps; i++) {
                    brush(lastBx + dx * i / steps, lastBy + dy * i / steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        // Stored on every action, UP included, so the next MOVE measures its segment from this
        // point.
        lastBx = bx;
        lastBy = by;
        invalidate();
        return true;
    }

    /** Erases or repairs the pixels within radius of (cx, cy) in bitmap coordinates. */
    private void brush(float cx, float cy) {
        // Bounding box of the circle clipped to the bitmap. If the brush lies fully outside, e.g.
        // cx = -40 with radius 25 gives x0 = 0 and x1 = -15, the loops do not run.
        int x0 = Math.max((int) Math.floor(cx - radius), 0);
        int x1 = Math.min((int) Math.ceil(cx + radius), working.getWidth() - 1);
        int y0 = Math.max((int) Math.floor(cy - radius), 0);
        int y1 = Math.min((int) Math.ceil(cy + radius), working.getHeight() - 1);
        for (int j = y0; j <= y1; j++) {
            for (int i = x0; i <= x1; i++) {
                // Skips the box's corners that fall outside the circle.
                if ((i - cx) * (i - cx) + (j - cy) * (j - cy) > radius * radius) {
                    continue;
                }
                // Colours always come from the original, so in erase mode pixels already cleared
                // still match strokeColor.
                int color = original.getPixel(i, j);
                if (mode == REPAIR_MODE) {
                    working.setPixel(i, j, color);
                } else if (threshold == 0 || near(color, strokeColor)) {
                    working.setPixel(i, j, Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Compares R, G and B only, ignoring alpha. For example, with a threshold of 30, (200, 100,
     * 50) and (220, 90, 60) differ by 20, 10 and 10, so they count as near.
     */
    private boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= threshold
                && Math.abs(Color.green(a) - Color.green(b)) <= threshold
                && Math.abs(Color.blue(a) - Color.blue(b)) <= threshold;
    }

    /**
     * Moving the first finger (or the midpoint of two) pans; changing the distance between two
     * fingers zooms, keeping the picture point under the midpoint in place.
     */
    private void zoomTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP) {
            // Whenever the set of fingers changes, the next usable event only records a new
            // reference, so the midpoint jumping between fingers does not move the picture.
            restart = true;
        }
        // Only DOWN and MOVE are measured. UP, CANCEL and pointer changes end here, after setting
        // restart where that applies.
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_DOWN) {
            return;
        }
        // With one finger the spread stays 0, which turns off zooming below.
        float fx = event.getX(0), fy = event.getY(0), dist = 0;
        if (event.getPointerCount() >= 2) {
            fx = (fx + event.getX(1)) / 2;
            fy = (fy + event.getY(1)) / 2;
            dist = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        }
        if (!restart) {
            // Pans by how far the finger or midpoint moved since the last event.
            panX += fx - lastFx;
            panY += fy - lastFy;
            if (dist > 0 && lastDist > 0) {
                float k = dist / lastDist;
                // Rescales the offset of the midpoint from the picture origin so the picture point
                // under it stays put. For example, fx - left = 300, panX = 100 and k = 2 give panX
                // = 300 - 200 * 2 = -100, and that point is still at -100 + 400 = 300.
                panX = fx - left - (fx - left - panX) * k;
                panY = fy - top - (fy - top - panY) * k;
                scale *= k;
            }
        }
        lastFx = fx;
        lastFy = fy;
        lastDist = dist;
        restart = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Bitmap point b lands at left + panX + b * scale, the reverse of the touch mapping apart
        // from circleSpace.
        canvas.translate(left + panX, top + panY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(working, 0, 0, null);
        canvas.restore();
        if (touching) {
            // The brush radius is scaled to view pixels so the circle matches the area being
            // edited at any zoom.
            canvas.drawCircle(touchX, touchY - circleSpace, radius * scale, circlePaint);
        }
    }
}
