/*
 * Returns the display width in pixels from system resources, so callers need no Context.
 */
package evrarix.valentinedayphotoeditor;

import android.content.res.Resources;

public class ScreenMetrics {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
