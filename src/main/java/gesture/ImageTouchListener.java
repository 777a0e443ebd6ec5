/*
 * Works on a private Matrix copied from the view's image matrix at each first DOWN, so changes
 * made elsewhere between gestures are kept. Each MOVE either zooms about the midpoint of pointers
 * 0 and 1 or, with one finger, pans, and then sets the matrix on the view. resetReference runs on
 * every DOWN and every finger change, so the next MOVE measures from the fingers now down.
 */
package gesture;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves an ImageView's image with one finger and zooms it with two, through the image matrix.
 * The view's scale type must be MATRIX.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private final Matrix matrix = new Matrix();
    private float lastX, lastY;
    private float lastDistance;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts the gesture from whatever the view currently shows.
                matrix.set(imageView.getImageMatrix());
                resetReference(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                resetReference(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                resetReference(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event, 0, 1);
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // A spread of 0 means the reference was taken with one finger, so this move
                    // only records the spread.
                    if (lastDistance > 0) {
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, midX, midY);
                    }
                    // Two fingers zoom without panning. lastX and lastY are not updated here;
                    // POINTER_UP resets them before one-finger panning starts again.
                    lastDistance = distance;
                } else {
                    // getX() is pointer 0, the same finger that resetReference stored.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                imageView.setImageMatrix(matrix);
                break;
        }
        return true;
    }

    /**
     * Takes the current finger positions, without the lifting finger at skip, as the new
     * reference for the next move.
     */
    private void resetReference(MotionEvent event, int skip) {
        // Pointer 0 is used unless it is the one lifting, in which case pointer 1 is.
        int first = skip == 0 ? 1 : 0;
        lastX = event.getX(first);
        lastY = event.getY(first);
        int second = -1;
        // Finds the next pointer not being lifted, e.g. with three pointers and skip 1, first is 0
        // and second is 2. With two pointers, one of them lifting, none is found and the spread
        // becomes 0.
        for (int i = first + 1; i < event.getPointerCount() && second < 0; i++) {
            if (i != skip) {
                second = i;
            }
        }
        lastDistance = second < 0 ? 0 : distance(event, first, second);
    }

    private static float distance(MotionEvent event, int a, int b) {
        float dx = event.getX(a) - event.getX(b);
        float dy = event.getY(a) - event.getY(b);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
