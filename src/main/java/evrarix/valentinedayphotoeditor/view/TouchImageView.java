/*
 * Keeps its own Matrix, sets it as the image matrix, and changes it only in onTouchEvent. Each
 * event stores the fingers' midpoint and spread through measure. A MOVE compares the new values
 * with the stored ones and pans by the midpoint shift. When two fingers were down both times, it
 * also zooms about the new midpoint, keeping the zoom between 1 and 5. DOWN, POINTER_DOWN and
 * POINTER_UP only reset these values, so adding or lifting a finger does not make the picture
 * jump.
 */
package evrarix.valentinedayphotoeditor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture through a matrix, starting at scale 1 with its top-left at the view's
 * top-left. Two fingers zoom about their midpoint and pan; one finger pans only when pan is on.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 5f;

    private final Matrix matrix = new Matrix();
    /**
     * Reused buffer for reading the matrix, so the getters create no array.
     */
    private final float[] values = new float[9];
    private boolean pan = true;

    /** Midpoint and distance of the fingers at the last event; distance is 0 with one finger. */
    private float midX;
    private float midY;
    private float distance;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw through the matrix set on the next line.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    /** Turns one-finger panning on or off. */
    public void setPan(boolean pan) {
        this.pan = pan;
    }

    /** Returns the matrix scale. */
    public float getCurrentZoom() {
        matrix.getValues(values);
        // This view only pans and scales evenly, so the X scale entry is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Returns the matrix translation. */
    public PointF getTransForm() {
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                measure(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting finger is left out, so the fingers still down form the reference for
                // the next MOVE.
                measure(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                float oldX = midX;
                float oldY = midY;
                float oldDistance = distance;
                measure(event, -1);
                // measure has already run, so a one-finger move with pan off still updates the
                // reference, and turning pan on later causes no jump.
                if (event.getPointerCount() < 2 && !pan) {
                    break;
                }
                matrix.postTranslate(midX - oldX, midY - oldY);
                if (oldDistance > 0 && distance > 0) {
                    float zoom = getCurrentZoom();
                    // Clamped, e.g. zoom 4 with the spread going from 100 to 150 gives 6, which
                    // becomes 5.
                    float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * distance / oldDistance));
                    // postScale multiplies the current scale, so it gets the ratio, here 5 / 4 =
                    // 1.25.
                    matrix.postScale(newZoom / zoom, newZoom / zoom, midX, midY);
                }
                setImageMatrix(matrix);
                break;
        }
        return true;
    }

    /**
     * Stores the midpoint and distance of the first two fingers still down, leaving out the
     * pointer at index skip (the one being lifted), or -1 to keep all.
     */
    private void measure(MotionEvent event, int skip) {
        int first = -1;
        int second = -1;
        // Takes the first two indexes that are not skipped, e.g. three pointers with skip 0 give
        // first 1 and second 2.
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            if (first < 0) {
                first = i;
            } else if (second < 0) {
                second = i;
            }
        }
        // With one finger, distance 0 stops zooming on the next MOVE until a second finger is
        // measured.
        if (second < 0) {
            midX = event.getX(first);
            midY = event.getY(first);
            distance = 0;
            return;
        }
        float dx = event.getX(second) - event.getX(first);
        float dy = event.getY(second) - event.getY(first);
        midX = (event.getX(first) + event.getX(second)) / 2;
        midY = (event.getY(first) + event.getY(second)) / 2;
        distance = (float) Math.sqrt(dx * dx + dy * dy);
    }
}
