/*
 * Puts a red 400x300 picture in SharedEffects.originalBitmap, opens EraseBackgroundActivity, and
 * drives its TouchImageView with synthetic touch events. Outcomes are read from the enabled state
 * of the undo and redo buttons, from the zoom level, from SharedEffects.processedBitmap, and from
 * the intent that Done starts. With the 250 px brush offset, the default finger row 350 lands on
 * picture row 100, inside the 240 rows of the display copy. The last two tests cover destroying
 * the screen and the static cropToAlphaBounds helper.
 */
package evrarix.valentinedayphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import evrarix.valentinedayphotoeditor.view.TouchImageView;

/**
 * The background eraser: brush strokes through the touch listener (250 px above the finger,
 * on a 320x240 display copy of the 400x300 picture), undo/redo with ten strokes kept, two-finger
 * zoom, and Done.
 */
@RunWith(RobolectricTestRunner.class)
public class EraseBackgroundTest {

    private EraseBackgroundActivity activity;
    private TouchImageView drawing;
    private View undo;
    private View redo;

    @Before
    public void setUp() {
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFFFF0000);
        SharedEffects.originalBitmap = source;
        // Clearing the result first means doneHandsResultToDash sees only the bitmap this run
        // produced.
        SharedEffects.processedBitmap = null;
        activity = Robolectric.buildActivity(EraseBackgroundActivity.class).setup().get();
        drawing = activity.findViewById(R.id.drawingImageView);
        undo = activity.findViewById(R.id.iv_undo);
        redo = activity.findViewById(R.id.iv_redo);
    }

    private void touch(int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        drawing.dispatchTouchEvent(e);
        // Dispatch runs synchronously, so the event can go back to the pool as soon as it returns.
        e.recycle();
    }

    /** DOWN at (x, downY), MOVEs along moveY, UP; bitmap y is finger y - 250. */
    private void stroke(float downY, float moveY) {
        touch(MotionEvent.ACTION_DOWN, 100, downY);
        touch(MotionEvent.ACTION_MOVE, 120, moveY);
        touch(MotionEvent.ACTION_MOVE, 140, moveY);
        touch(MotionEvent.ACTION_UP, 140, moveY);
    }

    private void stroke() {
        stroke(350, 350);
    }

    private void twoFingers(int action, float x0, float x1) {
        PointerProperties[] props = new PointerProperties[2];
        PointerCoords[] coords = new PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 350;
        }
        // The arguments after the coords are metaState 0, buttonState 0, precisions 1 and 1, then
        // deviceId, edgeFlags, source and flags, all 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        drawing.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void strokeOverPictureEnablesUndo() {
        // Nothing can be undone or redone before the first stroke.
        assertFalse(undo.isEnabled());
        assertFalse(redo.isEnabled());
        stroke();
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
    }

    @Test
    public void undoRedoToggleAndNewStrokeClearsRedo() {
        stroke();
        undo.performClick();
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        redo.performClick();
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        // A new stroke after an undo drops the redo history. After the last undo and redo, only
        // the new stroke comes back, and redo is then empty.
        undo.performClick();
        stroke();
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
        undo.performClick();
        redo.performClick();
        assertFalse("redo kept the stroke undone before the new one", redo.isEnabled());
    }

    @Test
    public void onlyTenOfElevenStrokesCanBeUndone() {
        for (int i = 0; i < 11; i++) {
            stroke();
        }
        // Eleven strokes keep only ten: nine undos still leave one undoable stroke, and the tenth
        // empties the list because the oldest was dropped.
        for (int i = 0; i < 9; i++) {
            undo.performClick();
        }
        assertTrue(undo.isEnabled());
        undo.performClick();
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
    }

    @Test
    public void strokesMissingThePictureCommitNothing() {
        stroke();
        stroke(100, 100);   // bitmap y -150: above the picture
        stroke(350, 250);   // MOVEs on row 0: not strictly inside
        stroke(350, 600);   // only the DOWN is inside; MOVEs below the picture
        // This single undo removes the one valid stroke; since none of the three off-picture
        // strokes was recorded, undo is then disabled.
        undo.performClick();
        assertFalse("an off-picture stroke was committed", undo.isEnabled());
    }

    @Test
    public void twoFingersZoomAndCommitNothing() {
        touch(MotionEvent.ACTION_DOWN, 100, 350);
        touch(MotionEvent.ACTION_MOVE, 110, 350);
        // The pointer index 1 is shifted into the action, so this marks the second finger going
        // down while the first stays down.
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        twoFingers(MotionEvent.ACTION_MOVE, 50, 250);
        twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 250);
        touch(MotionEvent.ACTION_UP, 50, 350);

        // The fingers start 100 px apart (100 to 200) and end 200 px apart (50 to 250), so the
        // zoom is 200 / 100 = 2.
        assertEquals(2f, drawing.getCurrentZoom(), 1e-3f);
        assertFalse(undo.isEnabled());
    }

    @Test
    public void doneHandsResultToDash() {
        stroke();
        // The executor is replaced only after setup, so just the task started by Done runs inline,
        // and idle() then runs what it posts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.iv_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(SharedEffects.processedBitmap);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // When the work has finished, the window must be left without FLAG_NOT_TOUCHABLE, so it
        // takes touches again.
        assertEquals(0, activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void destroyLeavesTheSharedPictureDrawable() {
        // Destroying a screen that showed the 400x300 picture must not recycle the shared source.
        Robolectric.buildActivity(EraseBackgroundActivity.class).setup().destroy();
        assertFalse(SharedEffects.originalBitmap.isRecycled());
        // A picture smaller than the screen is shown unscaled, as the shared bitmap itself.
        SharedEffects.originalBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Robolectric.buildActivity(EraseBackgroundActivity.class).setup().destroy();
        assertFalse(SharedEffects.originalBitmap.isRecycled());
    }

    @Test
    public void cropToAlphaBoundsKeepsOpaqueArea() {
        Bitmap b = Bitmap.createBitmap(30, 12, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has no opaque area, so the helper returns null.
        assertNull(EraseBackgroundActivity.cropToAlphaBounds(b));
        for (int x = 10; x <= 19; x++) {
            for (int y = 5; y <= 7; y++) {
                b.setPixel(x, y, 0xFF00FF00);
            }
        }
        // The opaque block covers x 10 to 19 and y 5 to 7, so the crop is 10 wide and 3 high, and
        // its pixel (0, 0) is picture pixel (10, 5).
        Bitmap c = EraseBackgroundActivity.cropToAlphaBounds(b);
        assertEquals(10, c.getWidth());
        assertEquals(3, c.getHeight());
        assertEquals(0xFF00FF00, c.getPixel(0, 0));
    }
}
