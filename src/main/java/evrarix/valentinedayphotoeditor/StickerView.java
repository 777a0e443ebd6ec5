/*
 * Keeps one Matrix that maps bitmap coordinates to view coordinates; drawing, the frame, the
 * handles and hit tests all go through it. onDown picks a gesture mode: delete, drag, scale and
 * rotate, or none. Each following MOVE post-applies a transform measured from the previous touch
 * point, and UP or CANCEL ends the gesture. setBitmap must be called before the view is drawn or
 * touched, because onDraw and onDown read the bitmap. Centring is put off until onSizeChanged when
 * the view has no size yet.
 */
package evrarix.valentinedayphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one bitmap that can be dragged, scaled and rotated with a finger. In edit mode it draws
 * a frame, a delete handle at the top-left corner and a scale/rotate handle at the bottom-right.
 */
public class StickerView extends View {

    /** Receives the sticker's select and delete actions. */
    public interface OperationListener {
        /** Meant for an edit request on the sticker; this view never calls it. */
        void onEdit(StickerView stickerView);

        /** Called when a touch goes down on the bitmap. */
        void onSelect(StickerView stickerView);

        /** Called when the delete handle is touched in edit mode. */
        void onDelete();
    }

    private static final float HANDLE_RADIUS = 30f;
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    /**
     * Holds every drag, scale and rotation so far; only centreBitmap replaces it.
     */
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /**
     * Set when setBitmap runs before layout, so onSizeChanged centres the bitmap later.
     */
    private boolean centrePending;
    /**
     * Also decides whether the handles can be hit, not only whether they are drawn.
     */
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = MODE_NONE;
    /**
     * Touch position in view pixels at the DOWN or the last handled MOVE.
     */
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.RED);
    }

    /** Sets the bitmap and centres it in the view, or once the view gets its size. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Width and height are 0 before the first layout, and centring then would use those zeros.
        centrePending = getWidth() == 0 || getHeight() == 0;
        if (!centrePending) {
            centreBitmap();
        }
        invalidate();
    }

    /** Turns the frame and handles on or off. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (centrePending && w > 0 && h > 0) {
            centrePending = false;
            centreBitmap();
        }
    }

    private void centreBitmap() {
        // setTranslate drops any earlier transform. For example, a 1000 x 800 view and a 400 x 200
        // bitmap put the top-left at (300, 300).
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f,
                (getHeight() - bitmap.getHeight()) / 2f);
    }

    /** Returns the 4 mapped corners: top-left, top-right, bottom-right, bottom-left. */
    private float[] mappedCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // In this order, entries 0 and 1 hold the top-left corner (the delete handle) and entries
        // 4 and 5 the bottom-right corner (the scale and rotate handle).
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    /** Returns the bitmap centre through the matrix. */
    private float[] mappedCentre() {
        float[] pt = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(pt);
        return pt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = mappedCorners();
            for (int i = 0; i < 4; i++) {
                // The index wraps from 3 to 0, so the last line closes the frame.
                int j = (i + 1) % 4;
                canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], framePaint);
            }
            // Both handles sit on mapped corners, so they follow the sticker as it moves, scales
            // and rotates.
            canvas.drawCircle(p[0], p[1], HANDLE_RADIUS, handlePaint);
            canvas.drawCircle(p[4], p[5], HANDLE_RADIUS, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(x, y);
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_SCALE_ROTATE) {
                    // Centre taken from the current matrix on every move, so it stays correct
                    // after earlier drags.
                    float[] c = mappedCentre();
                    float oldDist = (float) Math.hypot(lastX - c[0], lastY - c[1]);
                    float newDist = (float) Math.hypot(x - c[0], y - c[1]);
                    // Ratio of finger distances from the centre, e.g. moving from 100 to 150
                    // pixels away scales by 1.5.
                    float scale = newDist / oldDist;
                    // Change in the finger's angle around the centre, turned from radians into
                    // degrees for postRotate.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0])
                            - Math.atan2(lastY - c[1], lastX - c[0]));
                    // Scaling and rotating both keep the centre fixed, so the sticker grows and
                    // turns in place.
                    matrix.postScale(scale, scale, c[0], c[1]);
                    matrix.postRotate(degrees, c[0], c[1]);
                } else {
                    // No gesture was started at DOWN, so the move is not consumed.
                    return false;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether this touch was used, then clears the mode for the next gesture.
                boolean active = mode != MODE_NONE;
                mode = MODE_NONE;
                return active;
            default:
                // Extra-finger events are consumed only while a gesture is running; they change
                // nothing.
                return mode != MODE_NONE;
        }
    }

    /** Decides what a DOWN hits: delete handle, scale/rotate handle, the bitmap, or nothing. */
    private boolean onDown(float x, float y) {
        float[] p = mappedCorners();
        // Tested first, so where the delete handle overlaps the picture, delete wins. The mode
        // stays none, so the rest of that touch is ignored.
        if (inEdit && Math.hypot(x - p[0], y - p[1]) <= HANDLE_RADIUS) {
            operationListener.onDelete();
            return true;
        }
        // Stored before the handle test, so scale and rotate measure from the point where the
        // finger went down.
        lastX = x;
        lastY = y;
        if (inEdit && Math.hypot(x - p[4], y - p[5]) <= HANDLE_RADIUS) {
            mode = MODE_SCALE_ROTATE;
            return true;
        }
        // Maps the touch back into bitmap space, so the hit test follows a rotated or scaled
        // sticker exactly; the edges count as inside.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        if (pt[0] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] >= 0 && pt[1] <= bitmap.getHeight()) {
            operationListener.onSelect(this);
            mode = MODE_DRAG;
            return true;
        }
        // Returning false on DOWN means this view gets no more events for that touch, so it can
        // reach views below.
        return false;
    }
}
