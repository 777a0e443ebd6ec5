/*
 * Transforms Android bitmaps (scale, rotate, fade, flip) and composes strip images from them. All
 * four compose methods follow the same pipeline. Each allocates a transparent ARGB_8888 canvas
 * twice the input's width, then replaces the input with a one-third downscale and makes copies of
 * it. It computes per-layer fade percentages with computeAlphaSteps, then draws the pieces in
 * order, so later draws cover earlier ones. Fading always goes through fadeBitmap, which takes a
 * 0–100 percentage and draws into a new bitmap.
 */
package app.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public final class ImageEffects {

    /**
     * Has no constants and only holds the int codes that flipBitmap compares against.
     */
    private enum FlipMode {
        ;

        public static int VERTICAL = 1;
        public static int HORIZONTAL = 2;

        public static int[] ALL = {FlipMode.VERTICAL, FlipMode.HORIZONTAL};
    }

    /**
     * Grows each side by 1/factor of itself. For a 300x200 input, factor 10 gives 330x220, 5 gives
     * 360x240, 2 gives 450x300 and 1.0 gives 600x400. The sums are truncated to int.
     */
    private static Bitmap stretchBitmap(Bitmap bitmap, double factor) {
        return Bitmap.createScaledBitmap(
                bitmap,
                (int) (bitmap.getWidth() + bitmap.getWidth() / factor),
                (int) (bitmap.getHeight() + bitmap.getHeight() / factor),
                true);
    }

    /**
     * Rotates the whole source through a Matrix around (pivotX, pivotY), with filtering on.
     * createBitmap sizes the result to the rotated bounds.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degree, float pivotX,
                                      float pivotY) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.preRotate(degree, pivotX, pivotY);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        // With no rotation an immutable source comes back as is, and Canvas refuses it.
        if (newBitmap.isMutable()) new Canvas(newBitmap);
        return newBitmap;
    }

    public static Bitmap fadeBitmap(Bitmap source, int alpha) {
        // Maps a 0–100 percentage onto Paint's 0–255 scale with integer math: 50 gives 127, 100
        // gives 255.
        alpha = (alpha * 255) / 100;
        // Draws the source once, through a Paint carrying that alpha, onto a fresh same-size
        // bitmap. The source is only read, and the result keeps per-pixel transparency.
        Bitmap dest = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(dest);
        cv.drawARGB(0, 0, 0, 0);
        Paint p = new Paint();
        p.setAlpha(alpha);
        cv.drawBitmap(source, 0, 0, p);
        return dest;
    }

    /**
     * percentage acts as a divisor: 3 turns 900x600 into 300x200. A value of 0 throws
     * ArithmeticException, and a divisor larger than a side gives a zero side, which
     * createScaledBitmap rejects.
     */
    public static Bitmap downscaleBitmap(Bitmap bitmapOrg, int percentage) {
        int oriWidth = bitmapOrg.getWidth();
        int oriHeight = bitmapOrg.getHeight();
        int newWidth = oriWidth / percentage;
        int newHeight = oriHeight / percentage;
        Log.v("Pictures", "Width and height are " + newWidth + "--"
                + newHeight);
        Log.v("Pictures", "after scaling Width and height are " + newWidth
                + "--" + newHeight);
        return Bitmap
                .createScaledBitmap(bitmapOrg, newWidth, newHeight, true);
    }

    /**
     * Removes 1/percentage of each side: 10 turns 300x200 into 270x180. A value of 0 throws
     * ArithmeticException, and 1 gives zero sides.
     */
    public static Bitmap shrinkBitmap(Bitmap bitmap, int percentage) {
        int oriWidth = bitmap.getWidth();
        int oriHeight = bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, oriWidth
                        - (oriWidth / percentage),
                oriHeight - (oriHeight / percentage), true);
    }

    /**
     * A negative scale on one axis mirrors the image. createBitmap shifts the result back into
     * positive coordinates at the source's size. Any other code returns the same instance, not a
     * copy.
     */
    private static Bitmap flipBitmap(Bitmap source, int flipMode) {
        Matrix matrix = new Matrix();
        if (flipMode == FlipMode.VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        } else if (flipMode == FlipMode.HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return source;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * Builds a descending ramp of fade percentages that starts at 100. finalAlpha 40 with quantity
     * 3 gives [100, 70, 40], and finalAlpha 20 with quantity 5 gives [100, 80, 60, 40, 20].
     */
    public static int[] computeAlphaSteps(int finalAlpha, int quantity) {
        int[] steps = new int[quantity];
        if (finalAlpha == 100) {
            for (int i = 0; i < quantity; i++) {
                steps[i] = 100;
            }
        } else {
            // Truncation can leave the last entry above finalAlpha: 35 with quantity 3 gives step
            // 32 and [100, 68, 36]. On this path a quantity of 1 divides by zero, and a finalAlpha
            // above 100 makes the values rise.
            int step = (100 - finalAlpha) / (quantity - 1);
            steps[0] = 100;
            for (int i = 1; i < quantity; i++) {
                steps[i] = steps[i - 1] - step;
            }
        }
        return steps;
    }

    /**
     * Draws six copies of a one-third downscale onto a canvas twice the input's width; later draws
     * cover earlier ones, and parts past the edge are clipped. With a 900x600 input and
     * distance 30: downscale 300x200, baseline 100, lowRow 140, midRow 120, step 130,
     * shift about 9. alphas[0] is always 100 and goes unused; the stretched pieces are drawn
     * unfaded.
     */
    public static Bitmap composeStrip(Bitmap original, int distance,
                                      int finalAlpha) {
        Bitmap mirror = Bitmap.createBitmap(original.getWidth() * 2,
                original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mirrorCanvas = new Canvas(mirror);
        // From here on, original is the downscale, while the canvas keeps the full input's doubled
        // width.
        original = downscaleBitmap(original, 3);
        Bitmap top1 = original.copy(original.getConfig(),
                original.isMutable());
        Bitmap top2 = original.copy(original.getConfig(),
                original.isMutable());
        Bitmap flipped = flipBitmap(
                original.copy(original.getConfig(), original.isMutable()),
                FlipMode.HORIZONTAL);
        Bitmap bottom1 = flipped.copy(flipped.getConfig(),
                flipped.isMutable());
        Bitmap bottom2 = flipped.copy(flipped.getConfig(),
                flipped.isMutable());
        // Integer division runs before the conversion to float, so an odd height loses its half:
        // 201 gives 100.
        float baseline = original.getHeight() / 2;
        float step = (float) (original.getWidth() / 3) + distance;
        float shift = (float) (distance / 3.33);
        int[] alphas = computeAlphaSteps(finalAlpha, 3);
        float lowRow = (int) (baseline * 1.4);
        // Using the javadoc's example, the left group is drawn back to front. The 270x180 faded
        // copy goes at x ≈ 207, y 140, then the full copy at x ≈ 110, y 120, then the 330x220
        // stretched piece at (0, 100).
        mirrorCanvas.drawBitmap(
                fadeBitmap(shrinkBitmap(top2, 10), alphas[2]),
                (int) (step * 1.53) + shift,
                lowRow, null);
        float midRow = (int) (baseline * 1.2);
        mirrorCanvas.drawBitmap(
                fadeBitmap(top1,
                        alphas[1]),
                (int) (0.78 * step) + shift,
                midRow, null);
        mirrorCanvas.drawBitmap(stretchBitmap(original, 10.0), 0.0f, baseline, null);
        // The right group repeats this with the flipped copy at x ≈ 633, 690 and 750. The last
        // piece ends near x 1080 on the 1800-wide canvas.
        mirrorCanvas.drawBitmap(
                fadeBitmap(shrinkBitmap(flipped, 10), alphas[2]),
                (int) (step * 4.8) + shift,
                lowRow, null);
        mirrorCanvas.drawBitmap(fadeBitmap(bottom1,
                alphas[1]),
                (int) (5.24 * step) + shift,
                midRow, null);
        mirrorCanvas.drawBitmap(stretchBitmap(bottom2, 10.0),
                (int) (step * 5.7) + shift,
                baseline, null);
        return mirror;
    }

    /**
     * Uses the same setup as composeStrip, but places unflipped pieces from the left edge inward
     * and flipped ones further right. With a 900x600 input and distance 30 (step 130, shift ≈ 9),
     * unflipped pieces land at x ≈ 9, 74 and exactly 130 (no shift). Flipped pieces land at x ≈
     * 828, 727 and 620, with rows at 140, 120 and 100.
     */
    public static Bitmap composeFlippedStrip(Bitmap original,
                                             int distance, int finalAlpha) {
        Bitmap mirror = Bitmap.createBitmap(original.getWidth() * 2,
                original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mirrorCanvas = new Canvas(mirror);
        original = downscaleBitmap(original, 3);
        Bitmap top1 = original.copy(original.getConfig(),
                original.isMutable());
        Bitmap top2 = original.copy(original.getConfig(),
                original.isMutable());
        Bitmap flipped = flipBitmap(
                original.copy(original.getConfig(), original.isMutable()),
                FlipMode.HORIZONTAL);
        Bitmap bottom1 = flipped.copy(flipped.getConfig(),
                flipped.isMutable());
        Bitmap bottom2 = flipped.copy(flipped.getConfig(),
                flipped.isMutable());
        float baseline = original.getHeight() / 2;
        float step = (float) (original.getWidth() / 3) + distance;
        float shift = (float) (distance / 3.33);
        int[] alphas = computeAlphaSteps(finalAlpha, 3);
        float lowRow = (int) (baseline * 1.4);
        mirrorCanvas
                .drawBitmap(
                        fadeBitmap(
                                shrinkBitmap(original, 10),
                                alphas[2]),
                        shift,
                        lowRow,
                        null);
        float midRow = (int) (baseline * 1.2);
        mirrorCanvas.drawBitmap(
                fadeBitmap(top1,
                        alphas[1]),
                (int) (step * 0.5) + shift,
                midRow, null);
        mirrorCanvas.drawBitmap(stretchBitmap(top2, 10.0), step, baseline, null);
        mirrorCanvas.drawBitmap(
                fadeBitmap(shrinkBitmap(flipped, 10), alphas[2]),
                (int) (step * 6.3) + shift,
                lowRow, null);
        mirrorCanvas.drawBitmap(fadeBitmap(
                        bottom1,
                        alphas[1]),
                (int) (5.53 * step) + shift,
                midRow,
                null);
        mirrorCanvas.drawBitmap(stretchBitmap(bottom2, 10.0),
                (int) (step * 4.7) + shift,
                baseline, null);
        return mirror;
    }

    /**
     * Stacks five layers that recede toward the bottom right, finishing with the unfaded,
     * double-size piece at (0, 0). Here step uses half the downscale width. With 900x600, distance
     * 30 and finalAlpha 20 (step 180, shift ≈ 9), the layers are: 360x240 at (≈626, 162) at 20%;
     * 400x266 at (≈507, 135) at 40%; 450x300 at (≈369, 102) at 60%; and 500x333 at (≈225, 68) at
     * 80%.
     */
    public static Bitmap composeMirroredStrip(Bitmap original,
                                              int distance, int finalAlpha) {
        Bitmap mirror = Bitmap.createBitmap(original.getWidth() * 2,
                original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mirrorCanvas = new Canvas(mirror);

        original = downscaleBitmap(original, 3);

        Bitmap top1 = original.copy(original.getConfig(),
                original.isMutable());
        Bitmap top2 = original.copy(original.getConfig(),
                original.isMutable());
        Bitmap top3 = original.copy(original.getConfig(),
                original.isMutable());
        Bitmap top4 = original.copy(original.getConfig(),
                original.isMutable());
        float baseline = original.getHeight() / 2;
        float step = (float) (original.getWidth() / 2) + distance;
        float shift = (float) (distance / 3.33);
        int[] alphas = computeAlphaSteps(finalAlpha, 5);
        // Fading runs before stretching, so fadeBitmap works at the downscale's size.
        mirrorCanvas.drawBitmap(
                stretchBitmap(
                        fadeBitmap(top4, alphas[4]), 5.0),
                (int) (step * 3.43) + shift,
                (int) (baseline * 1.62),
                null);
        mirrorCanvas.drawBitmap(
                stretchBitmap(
                        fadeBitmap(top3, alphas[3]), 3.0),
                (int) (2.77 * step) + shift,
                (int) (baseline * 1.35),
                null);
        mirrorCanvas.drawBitmap(
                stretchBitmap(
                        fadeBitmap(top2, alphas[2]), 2.0),
                (int) (2.0 * step) + shift,
                (int) (1.02 * baseline),
                null);
        mirrorCanvas.drawBitmap(
                stretchBitmap(
                        fadeBitmap(top1, alphas[1]), 1.5),
                (int) (step * 1.2) + shift,
                (int) (baseline * 0.68),
                null);
        mirrorCanvas.drawBitmap(stretchBitmap(original, 1.0),
                0.0f, 0.0f, null);
        return mirror;
    }

    /**
     * Uses the same five layers as composeMirroredStrip, mirrored so that they climb toward the
     * right. With the same inputs, the layers land at (0, 162) at 20%, (≈81, 135) at 40%, (≈160,
     * 101) at 60% and (≈248, 68) at 80%. The unfaded 600x400 piece goes at (≈347, 0).
     */
    public static Bitmap composeLayeredStrip(Bitmap original,
                                             int distance, int finalAlpha) {
        Bitmap mirror = Bitmap.createBitmap(original.getWidth() * 2,
                original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mirrorCanvas = new Canvas(mirror);

        original = downscaleBitmap(original, 3);

        Bitmap top1 = original.copy(original.getConfig(),
                original.isMutable());
        Bitmap top2 = original.copy(original.getConfig(),
                original.isMutable());
        Bitmap top3 = original.copy(original.getConfig(),
                original.isMutable());
        Bitmap top4 = original.copy(original.getConfig(),
                original.isMutable());
        float baseline = original.getHeight() / 2;
        float step = (float) (original.getWidth() / 2) + distance;
        float shift = (float) (distance / 3.33);
        int[] alphas = computeAlphaSteps(finalAlpha, 5);
        mirrorCanvas.drawBitmap(
                stretchBitmap(fadeBitmap(
                        original, alphas[4]), 5.0),
                0.0f, (int) (baseline * 1.62),
                null);
        mirrorCanvas.drawBitmap(
                stretchBitmap(
                        fadeBitmap(top1, alphas[3]), 3.0),
                (int) (0.4 * step) + shift,
                (int) (1.35 * baseline), null);
        mirrorCanvas.drawBitmap(
                stretchBitmap(
                        fadeBitmap(top2, alphas[2]), 2.0),
                (int) (0.84 * step) + shift,
                (int) (1.01 * baseline),
                null);
        mirrorCanvas.drawBitmap(
                stretchBitmap(
                        fadeBitmap(top3, alphas[1]), 1.5),
                (int) (1.33 * step) + shift,
                (int) (baseline * 0.68),
                null);
        mirrorCanvas.drawBitmap(stretchBitmap(top4, 1.0),
                (int) (step * 1.88) + shift,
                0.0f, null);
        return mirror;
    }

}
