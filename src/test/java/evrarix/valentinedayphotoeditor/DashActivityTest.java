/*
 * Opens DashActivity on a 400x300 picture placed in EditorState.resultBitmap. AsyncTask work runs
 * inline and the main looper is idled, so the echo composite is already on the pixels view when
 * each test begins. The helpers read the shown bitmap, check its size against the scaled photo,
 * open the horizontal strips, and read the drawable resource that an image view was built from.
 * The tests then press the tool buttons, move the two bars, drag the photo, and call
 * EffectTask.computeEffect directly for each effect number.
 */
package evrarix.valentinedayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * The echo screen: composite on open, the space and transparency bars, backgrounds, frames,
 * filters, dragging the photo, the ad overlay and createEffectBitmap's branches.
 */
@RunWith(RobolectricTestRunner.class)
public class DashActivityTest {

    private DashActivity activity;
    private ImageView pixels;
    /**
     * The size the activity scales the photo to: at most 320 dp wide, with the height in
     * proportion.
     */
    private int scaledW, scaledH;

    @Before
    public void open() {
        // EffectTask runs at once on the calling thread; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditorState.resultBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // densityDpi / 160 is the density factor, so max is 320 dp in pixels: 320 at 160 dpi, 640
        // at 320 dpi.
        int max = (int) (Resources.getSystem().getDisplayMetrics().densityDpi / 160f * 320f);
        scaledW = max;
        // The height keeps the aspect ratio: with max 320 the factor is 400 / 320 = 1.25, and 300
        // / 1.25 = 240.
        scaledH = (int) (300 / (400f / max));
        activity = Robolectric.buildActivity(DashActivity.class).setup().get();
        // Idling delivers the task result posted during setup, so the composite is on screen
        // before the view is read.
        idle();
        pixels = activity.findViewById(R.id.pixels);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) pixels.getDrawable()).getBitmap();
    }

    private void assertComposite(Bitmap b) {
        // The echo composite is twice the photo's width at the same height, matching the strip
        // sizes in ImageEffectsTest.
        assertEquals(scaledW * 2, b.getWidth());
        assertEquals(scaledH, b.getHeight());
    }

    private View strip(int id, int expectedCount) {
        View list = activity.findViewById(id);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The strip's first child is the row that holds one view per item, so its child count is
        // the number of backgrounds, frames or filters on offer.
        ViewGroup row = (ViewGroup) ((ViewGroup) list).getChildAt(0);
        assertEquals(expectedCount, row.getChildCount());
        return row;
    }

    private int resOf(int imageId) {
        ImageView v = activity.findViewById(imageId);
        // Robolectric records the resource id each drawable was created from, which lets the tests
        // compare views by resource.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openShowsEchoCompositeAndAdOverlayHides() {
        assertComposite(shown());
        View overlay = activity.findViewById(R.id.ll_Ad_Progress);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The no-fill answer hides it after 2 s, well before the 5 s fallback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void spaceAndTransparencyBarsComposeAgain() {
        Bitmap first = shown();
        ((SeekBar) activity.findViewById(R.id.seek_bar_space)).setProgress(30);
        idle();
        Bitmap second = shown();
        // A different object proves that a new composite was built rather than the old one
        // redrawn.
        assertNotSame(first, second);
        assertComposite(second);
        assertEquals(30, activity.spaceProgress);

        ((SeekBar) activity.findViewById(R.id.seek_bar_trans)).setProgress(40);
        idle();
        assertNotSame(second, shown());
        assertComposite(shown());
        // The task is built from this field, so the bar's value reaches the composition.
        assertEquals(40, activity.transparency);
        // Moving the transparency bar must leave the earlier space value in place.
        assertEquals(30, activity.spaceProgress);
    }

    @Test
    public void galleryButtonShowsBackgroundsAndTapSetsOne() {
        // The strip is open at start; the frame button closes it, the gallery button reopens it.
        activity.findViewById(R.id.rel_frame).performClick();
        activity.findViewById(R.id.rel_gallery).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.list_horizontallist_view_frame).getVisibility());
        ((ViewGroup) strip(R.id.list_horizontallist_view_back, 20)).getChildAt(3).performClick();
        assertEquals(R.drawable.img4, resOf(R.id.img_main_background));
    }

    @Test
    public void frameButtonShowsFramesAndTapsSetOrClearFrame() {
        activity.findViewById(R.id.rel_frame).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.list_horizontallist_view_back).getVisibility());
        ViewGroup row = (ViewGroup) strip(R.id.list_horizontallist_view_frame, 13);
        // Child 2 sets border_2, and child 0 sets the trans drawable, clearing any frame.
        row.getChildAt(2).performClick();
        assertEquals(R.drawable.border_2, resOf(R.id.frame));
        row.getChildAt(0).performClick();
        assertEquals(R.drawable.trans, resOf(R.id.frame));
    }

    @Test
    public void effectButtonShowsFiltersAndTapsSetOrClearFilter() {
        activity.findViewById(R.id.rel_echo_effect).performClick();
        ViewGroup row = (ViewGroup) strip(R.id.hlv_effect, 16);
        // Filter 1 puts a colour filter on the photo, and filter 0 removes it again.
        row.getChildAt(1).performClick();
        assertNotNull(pixels.getColorFilter());
        row.getChildAt(0).performClick();
        assertNull(pixels.getColorFilter());
    }

    @Test
    public void oneFingerDragMovesPhoto() {
        long t = SystemClock.uptimeMillis();
        // The finger moves by (30, 15) between DOWN and MOVE, and that delta becomes the image
        // matrix's translation.
        pixels.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pixels.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 25, 0));
        float[] v = new float[9];
        pixels.getImageMatrix().getValues(v);
        assertEquals(30f, v[Matrix.MTRANS_X], 0.01f);
        assertEquals(15f, v[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void createEffectBitmapBranchesBySize() {
        Bitmap photo = activity.originalBitmap;
        assertEquals(scaledW, photo.getWidth());
        assertEquals(scaledH, photo.getHeight());
        // Effect 0 returns the scaled photo itself and sets a left padding of 35. The last two
        // constructor arguments stay the same for every call below.
        assertSame(photo, activity.new EffectTask(activity, 0, 10, 50).computeEffect());
        assertEquals(35, pixels.getPaddingLeft());
        // Effects 1 to 24 each give a double-width composite and leave the left padding at 0.
        for (int effect = 1; effect <= 24; effect++) {
            Bitmap b = activity.new EffectTask(activity, effect, 10, 50).computeEffect();
            assertEquals("effect " + effect, scaledW * 2, b.getWidth());
            assertEquals("effect " + effect, scaledH, b.getHeight());
        }
        assertEquals(0, pixels.getPaddingLeft());
        // An effect number past 24 falls through and returns the photo unchanged.
        assertSame(photo, activity.new EffectTask(activity, 25, 10, 50).computeEffect());
    }
}
