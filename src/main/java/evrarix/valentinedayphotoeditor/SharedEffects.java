/*
 * Static fields holding original, thumbnail, processed and preview bitmaps plus the current effect
 * name.
 */
package evrarix.valentinedayphotoeditor;

import android.graphics.Bitmap;

public class SharedEffects {
    public static Bitmap originalBitmap;
    public static Bitmap thumbnailBitmap;
    public static Bitmap processedBitmap;
    public static Bitmap previewBitmap;
    public static String effectName = "Echo Magic Effect";
}
