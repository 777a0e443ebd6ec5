/*
 * Drives the Cropping activity under Robolectric. The picture goes in through the static
 * ThirdSplashActivity.selectedBitmap, and the result comes back through the static
 * Cropping.croppedBitmap. crop() opens the screen, taps the frame or rotation buttons in order,
 * presses Done, checks the hand-off to ImageEditorActivity1, and returns what was cropped. setUp
 * clears both statics so that a picture or crop from one test cannot reach the next.
 */
package evrarix.valentinedayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import evrarix.valentinedayphotoeditor.splashexit.activity.ThirdSplashActivity;

/** The crop screen, its frames, rotation, Done, Cancel and the no-image path. */
@RunWith(RobolectricTestRunner.class)
public class CroppingTest {

    private Cropping activity;

    @Before
    public void setUp() {
        Cropping.croppedBitmap = null;
        ThirdSplashActivity.selectedBitmap = null;
    }

    /**
     * selectedBitmap must be set before setup() runs onCreate, because onCreate reads it: a null
     * here leads to the toast path.
     */
    private Cropping open(Bitmap selected) {
        ThirdSplashActivity.selectedBitmap = selected;
        activity = Robolectric.buildActivity(Cropping.class).setup().get();
        return activity;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Opens a 300x200 (or given) image, taps the buttons, then Done; returns the crop. */
    private Bitmap crop(Bitmap selected, int... ids) {
        open(selected);
        for (int id : ids) {
            click(id);
        }
        click(R.id.buttonDone);
        // getNextStartedActivity pops the intent that Done recorded, so each crop() call sees only
        // its own hand-off.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditorActivity1.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return Cropping.croppedBitmap;
    }

    private static Bitmap image() {
        return Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
    }

    private static void assertSize(int w, int h, Bitmap b) {
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
    }

    @Test
    public void doneAfter5to4HandsCropToEditor() {
        // A 5:4 frame on 300x200 keeps the full height and takes 200 × 5 / 4 = 250 for the width.
        Bitmap out = crop(image(), R.id.ic_crop_5_4);
        assertSize(250, 200, out);
        // Done clears selectedBitmap, so the picture moves on only through croppedBitmap.
        assertNull(ThirdSplashActivity.selectedBitmap);
    }

    @Test
    public void rotateRightThenDoneGivesTurnedCrop() {
        // Turning right swaps the sides, so 300x200 becomes 200x300 under the default frame.
        assertSize(200, 300, crop(image(), R.id.buttonRotateRight));
    }

    @Test
    public void noSelectedImageShowsToastAndCloses() {
        open(null);
        assertEquals("Invalid Image Please Try Another one !!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelCloses() {
        open(image());
        click(R.id.buttonCancel);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void framesFollowTheirModes() {
        // A 16:9 frame keeps the full width: 300 × 9 / 16 = 168.75, truncated to 168.
        assertSize(300, 168, crop(image(), R.id.ic_crop_16_9));
        assertSize(300, 200, crop(image(), R.id.ic_crop_original));
        // Tapping free after 5:4 drops the ratio again, so the whole 300x200 picture comes back.
        assertSize(300, 200, crop(image(), R.id.ic_crop_5_4, R.id.ic_crop_free));

        Bitmap src = image();
        src.eraseColor(Color.RED);
        src.setPixel(150, 100, Color.BLUE);
        // The round frame takes the centred square on the shorter side (200). Picture pixel (150,
        // 100) lands at (100, 100) after the 50 px horizontal offset. The corner (0, 0) lies
        // outside the circle and is made transparent, while (100, 10) is inside it and stays red.
        Bitmap round = crop(src, R.id.ic__crop_round);
        assertSize(200, 200, round);
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
        assertEquals(Color.BLUE, round.getPixel(100, 100));
        assertEquals(Color.RED, round.getPixel(100, 10));
    }
}
