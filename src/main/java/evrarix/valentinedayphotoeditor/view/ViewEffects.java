/*
 * Each applyEffect method sets a 4 x 5 colour matrix as the view's colour filter, replacing any
 * earlier filter, so effects never stack. Each row gives the new R, G, B or A as a weighted sum of
 * the old channels plus an offset in 0 to 255 units, and the results are clamped to that range.
 * The helpers scale, saturation and tint build the common forms.
 */
package evrarix.valentinedayphotoeditor.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour filters set on an ImageView; the drawable itself is left as it is. Effect 0 clears the
 * filter, effects 1 to 16 each set a different one.
 */
public class ViewEffects {

    /**
     * A new filter object on every call; setting it replaces the view's current filter.
     */
    private static void filter(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static void filter(ImageView view, float[] matrix) {
        filter(view, new ColorMatrix(matrix));
    }

    /**
     * Scales each channel and adds offset to all three.
     */
    private static void scale(ImageView view, float r, float g, float b, float offset) {
        // The alpha row is left unchanged. For example, offset 40 turns a channel value of 100
        // with factor 1 into 140.
        filter(view, new float[]{
                r, 0, 0, 0, offset,
                0, g, 0, 0, offset,
                0, 0, b, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static void saturation(ImageView view, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 gives grey, 1 leaves the colours as they are, and above 1 strengthens them.
        matrix.setSaturation(saturation);
        filter(view, matrix);
    }

    /**
     * Grey from the luminance, then each channel scaled: a tinted monochrome.
     */
    private static void tint(ImageView view, float r, float g, float b) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrix scale = new ColorMatrix();
        scale.setScale(r, g, b, 1);
        // postConcat applies the scaling after the greying. For example, grey 200 with sepia
        // factors becomes (200, 170, 120).
        matrix.postConcat(scale);
        filter(view, matrix);
    }

    /** The plain photo. */
    public static void applyEffect0(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        saturation(view, 0);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        tint(view, 1.0f, 0.85f, 0.6f);
    }

    /** Negative. */
    public static void applyEffect3(ImageView view) {
        // Each channel becomes 255 minus itself, e.g. 0 becomes 255 and 200 becomes 55.
        filter(view, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    /** Warm. */
    public static void applyEffect4(ImageView view) {
        scale(view, 1.2f, 1.05f, 0.8f, 0);
    }

    /** Cool. */
    public static void applyEffect5(ImageView view) {
        scale(view, 0.8f, 1.0f, 1.25f, 0);
    }

    /** Brighter. */
    public static void applyEffect6(ImageView view) {
        // 40 is added to every channel, and values over 255 are clamped, e.g. 230 becomes 255.
        scale(view, 1, 1, 1, 40);
    }

    /** Darker. */
    public static void applyEffect7(ImageView view) {
        scale(view, 0.7f, 0.7f, 0.7f, 0);
    }

    /** More contrast. */
    public static void applyEffect8(ImageView view) {
        // Spreads values around 128: 128 stays at 128 * 1.5 - 64 = 128, 200 becomes 236 and 50
        // becomes 11.
        scale(view, 1.5f, 1.5f, 1.5f, -64);
    }

    /** Faded colours. */
    public static void applyEffect9(ImageView view) {
        saturation(view, 0.4f);
    }

    /** Vivid colours. */
    public static void applyEffect10(ImageView view) {
        saturation(view, 2);
    }

    /** Rose monochrome. */
    public static void applyEffect11(ImageView view) {
        tint(view, 1.0f, 0.6f, 0.7f);
    }

    /** Green monochrome. */
    public static void applyEffect12(ImageView view) {
        tint(view, 0.6f, 1.0f, 0.6f);
    }

    /** Blue monochrome. */
    public static void applyEffect13(ImageView view) {
        tint(view, 0.6f, 0.75f, 1.0f);
    }

    /** Washed out, as an old print. */
    public static void applyEffect14(ImageView view) {
        scale(view, 0.8f, 0.75f, 0.65f, 40);
    }

    /** Red, green and blue swapped round. */
    public static void applyEffect15(ImageView view) {
        // The new red comes from old blue, the new green from old red, and the new blue from old
        // green.
        filter(view, new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Red and blue exchanged. */
    public static void applyEffect16(ImageView view) {
        // Green keeps its own value; the first and third rows swap the red and blue sources.
        filter(view, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }
}
