/*
 * Checks the pure bitmap helpers in ImageEffects: the alpha ramp that computeAlphaSteps builds
 * from full opacity, the downscale and shrink sizes, the output size of the four strip composers,
 * and that a zero-degree rotation keeps the bitmap's size. Each test builds its own bitmaps, so no
 * state is shared and no call order matters.
 */
package app.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The alpha steps and sizes that the echo composites rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEffectsTest {

    @Test
    public void alphaStepsRunFromFullDownTowardFinalAlpha() {
        // Each expected array falls by a fixed step of (100 - finalAlpha) / (count - 1): here (100
        // - 60) / 2 = 20 gives 100, 80, 60, and in the next line (100 - 50) / 4 = 12 gives 100,
        // 88, 76, 64, 52.
        assertArrayEquals(new int[]{100, 80, 60}, ImageEffects.computeAlphaSteps(60, 3));
        // Integer division can stop above finalAlpha.
        assertArrayEquals(new int[]{100, 88, 76, 64, 52}, ImageEffects.computeAlphaSteps(50, 5));
        // With finalAlpha 100 the step is zero, so every layer stays fully opaque.
        assertArrayEquals(new int[]{100, 100, 100, 100}, ImageEffects.computeAlphaSteps(100, 4));
    }

    @Test
    public void scalingAndComposeSizes() {
        Bitmap photo = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        // downscaleBitmap divides both sides by the factor, 900 / 3 = 300 and 600 / 3 = 200, while
        // shrinkBitmap(…, 10) takes 10 percent off each side, 300 to 270 and 200 to 180.
        assertSize(300, 200, ImageEffects.downscaleBitmap(photo, 3));
        assertSize(270, 180, ImageEffects.shrinkBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), 10));

        Bitmap[] composites = {
                ImageEffects.composeStrip(photo, 30, 40),
                ImageEffects.composeFlippedStrip(photo, 30, 40),
                ImageEffects.composeMirroredStrip(photo, 30, 40),
                ImageEffects.composeLayeredStrip(photo, 30, 40),
        };
        // Every composer gives twice the photo's width (2 × 900 = 1800) at its full height of 600,
        // whatever the two spacing and alpha arguments are.
        for (Bitmap b : composites) {
            assertSize(1800, 600, b);
        }
    }

    @Test
    public void rotatingAnImmutableBitmapByZeroReturnsIt() {
        // A bitmap built from a pixel array is immutable, and rotating it by 0 degrees must still
        // give a bitmap of the same 4x3 size.
        Bitmap decoded = Bitmap.createBitmap(new int[12], 4, 3, Bitmap.Config.ARGB_8888);
        assertSize(4, 3, ImageEffects.rotateBitmap(decoded, 0f, 2, 3));
    }

    private static void assertSize(int w, int h, Bitmap b) {
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
    }
}
