/*
 * Holds process-wide static editor settings and bitmaps. The erase screen writes scaledHeight
 * while laying out, and writes resultBitmap, isNewSession and showHints when Done is tapped.
 */
package evrarix.valentinedayphotoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

public class EditorState {
    public static boolean isEdited;
    public static Bitmap patchBitmap;
    public static Bitmap tempBitmap;
    public static Bitmap undoBitmap;
    protected static Bitmap backupBitmap;
    public static int brushSize;
    public static Bitmap resultBitmap;
    public static Bitmap maskBitmap;
    public static boolean showHints = true;
    public static int backgroundColor = Color.BLACK;
    public static boolean hasChanges;
    public static Typeface typeface;
    public static float textSize = 24f;
    public static Bitmap cropBitmap;
    public static String cropPath;
    public static String filterName = "allsuit face";
    public static boolean isNewSession = true;
    /**
     * Bitmap height after fitting the image to the screen width and capping it at the measured
     * layout height.
     */
    public static int scaledHeight;
}
