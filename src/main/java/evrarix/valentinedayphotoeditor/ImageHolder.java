/*
 * Static fields holding an image Uri, its path, a cropped bitmap and the app's display name.
 */
package evrarix.valentinedayphotoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageHolder {
    public static Uri imageUri;
    public static String imagePath;
    public static Bitmap croppedBitmap;
    public static String appName ="Valentine Day Photo Editor";
}
