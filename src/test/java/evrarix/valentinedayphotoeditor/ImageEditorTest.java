/*
 * Covers ImageEditorActivity1, which takes the crop from the static Cropping.croppedBitmap, fits
 * it to its layout, and hands the edited result to DashActivity through EditorState; it also
 * covers the EraseView the activity places in mainLayout. open() sets a blank crop of the given
 * size, clears any earlier result, builds the activity, and idles the main looper so that posted
 * layout work has run. The second half builds an EraseView directly on a 40x40 bitmap in a 60x60
 * view and feeds it raw multi-pointer events to check the offset brush, repair, the colour
 * tolerance and the zoom remapping.
 */
package evrarix.valentinedayphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The erase/repair/zoom editor and the EraseView rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {
    static final int RED = Color.RED;

    private ImageEditorActivity1 open(int w, int h) {
        Cropping.croppedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Clearing the result stops a bitmap from an earlier test's Done from standing in for this
        // one.
        EditorState.resultBitmap = null;
        ImageEditorActivity1 a = Robolectric.buildActivity(ImageEditorActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void tallPhotoIsCappedAtLayoutHeight() {
        ImageEditorActivity1 a = open(100, 400);
        RelativeLayout main = a.findViewById(R.id.mainLayout);
        assertEquals(1, main.getChildCount());
        EraseView v = (EraseView) main.getChildAt(0);
        // A 100x400 photo is taller than the layout, so its height is capped at the layout height
        // and its width keeps the 1:4 ratio, rounded up: at layoutH 801 the width is ceil(200.25)
        // = 201. Screen width × 4 > layoutH shows that the height, not the width, sets the limit.
        int layoutH = main.getHeight();
        assertEquals(layoutH, a.layoutHeight); // the first layout pass saw the final height
        assertTrue(layoutH > 0 && ScreenMetrics.getScreenWidth() * 4 > layoutH);
        assertEquals(layoutH, EditorState.scaledHeight);
        assertEquals(layoutH, v.getResultBitmap().getHeight());
        assertEquals((int) Math.ceil(layoutH / 4f), v.getResultBitmap().getWidth());
        // The view spans the full screen width even though the bitmap it shows is narrower.
        assertEquals(ScreenMetrics.getScreenWidth(), v.getLayoutParams().width);
        assertEquals(layoutH, v.getLayoutParams().height);
    }

    @Test
    public void tabsSwitchHeaderAndBarSetsSize() {
        ImageEditorActivity1 a = open(200, 100);
        TabLayout tabs = a.findViewById(R.id.simpleTabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Erase", tabs.getTabAt(0).getText());
        assertEquals("Repair", tabs.getTabAt(1).getText());
        assertEquals("Zoom", tabs.getTabAt(2).getText());
        TextView title = a.findViewById(R.id.txtTitleText);
        View header = a.findViewById(R.id.lnvEraseHeader);

        // The zoom tab hides the brush header and shows the title instead; the repair tab swaps
        // them back.
        tabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Zoom & Move", title.getText().toString());
        assertEquals(View.GONE, header.getVisibility());

        tabs.getTabAt(1).select();
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("Repair Brush Size",
                ((TextView) a.findViewById(R.id.txtEraseSizeMessage)).getText().toString());

        ((SeekBar) a.findViewById(R.id.sbEraseSize)).setProgress(30);
        assertEquals("15", ((TextView) a.findViewById(R.id.txtEraseSizeCount)).getText().toString());
    }

    @Test
    public void doneHandsFittedResultToDash() {
        ImageEditorActivity1 a = open(200, 100);
        a.findViewById(R.id.imgDone).performClick();
        int sw = ScreenMetrics.getScreenWidth();
        // Done fits the 200x100 crop to the screen width and keeps its aspect: at a width of 480
        // the result is 480x240.
        assertEquals(sw / 2, EditorState.scaledHeight);
        assertEquals(sw, EditorState.resultBitmap.getWidth());
        assertEquals(sw / 2, EditorState.resultBitmap.getHeight());
        assertEquals(DashActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingCropFileWithNoEarlierCropClosesWithToast() {
        Cropping.croppedBitmap = null;
        // With no crop in memory and a crop file path that does not exist, the editor has no
        // picture, so it shows the toast and closes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity1.class)
                .putExtra("cropfile", "/nonexistent");
        ImageEditorActivity1 a = Robolectric.buildActivity(ImageEditorActivity1.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals("Invalid Image Please Try Another one !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonAndBackKeyCancel() {
        ImageEditorActivity1 a = open(200, 100);
        // RESULT_OK is set first, so reading CANCELED afterwards proves that going back overwrote
        // it.
        a.setResult(Activity.RESULT_OK);
        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        ImageEditorActivity1 b = open(200, 100);
        b.setResult(Activity.RESULT_OK);
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
    }

    // EraseView: 40x40 bitmap centred in a 60x60 view (left = top = 10), brush 20 px above the finger.
    private static EraseView view(Bitmap b, int size) {
        EraseView v = new EraseView(RuntimeEnvironment.getApplication(), b, 40, 40, 60, 60);
        v.setCircleSpace(20);
        // The erase offset is the brush diameter, so the brush radius is half of it, for example
        // 10 gives 5.
        v.setEraseOffset(size);
        return v;
    }

    private static Bitmap solid(int color) {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static void touch(EraseView v, int action, float... xy) {
        // xy holds one x, y pair per pointer, so the number of pointers is half its length.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void stroke(EraseView v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void eraseStrokeClearsUnderOffsetBrushAndRepairRestores() {
        EraseView v = view(solid(RED), 10); // radius 5
        stroke(v, 15, 40, 35, 40); // bitmap (5,10) -> (25,10); finger at bitmap y 30
        Bitmap r = v.getResultBitmap();
        // (15, 10) lies on the stroke and is cleared. (15, 16) is 6 px from the line, past the
        // radius of 5, and (32, 10) is 7 px past the end at (25, 10); both stay red. (15, 30) is
        // under the finger itself and stays red, which shows the brush is offset.
        assertEquals(Color.TRANSPARENT, r.getPixel(15, 10));
        assertEquals(RED, r.getPixel(15, 16));
        assertEquals(RED, r.getPixel(32, 10));
        assertEquals(RED, r.getPixel(15, 30));

        v.setMode(EraseView.REPAIR_MODE);
        stroke(v, 15, 40, 35, 40);
        // A repair stroke along the same path brings the red back at (15, 10).
        assertEquals(RED, r.getPixel(15, 10));
    }

    @Test
    public void toleranceErasesOnlyColoursNearStrokeStart() {
        // The left half (x < 20) is colour a, 200 red, and the right half is colour b, 100 red.
        int a = Color.rgb(200, 0, 0), b = Color.rgb(100, 0, 0);
        Bitmap bmp = solid(a);
        for (int y = 0; y < 40; y++) for (int x = 20; x < 40; x++) bmp.setPixel(x, y, b);
        bmp.setPixel(16, 12, Color.rgb(208, 0, 0));
        bmp.setPixel(14, 12, Color.rgb(211, 0, 0));
        EraseView v = view(bmp, 20); // radius 10
        v.setMagicThreshold(10);
        // The finger at (25, 40) maps to bitmap x 25 - 10 = 15 and y 40 - 20 - 10 = 10. Pixel (16,
        // 12) at red 208 is 8 away from 200, within the threshold of 10, so it is erased; (14, 12)
        // at red 211 is 11 away and is kept. (22, 10) lies within the radius of 10 but holds
        // colour b, which is far from the start colour, so it stays.
        stroke(v, 25, 40, 25, 40); // bitmap (15,10), on colour a
        Bitmap r = v.getResultBitmap();
        assertEquals(Color.TRANSPARENT, r.getPixel(12, 10));
        assertEquals(Color.TRANSPARENT, r.getPixel(16, 12));
        assertEquals(Color.rgb(211, 0, 0), r.getPixel(14, 12));
        assertEquals(b, r.getPixel(22, 10));
    }

    @Test
    public void zoomMovesNoPixelAndPinchRemapsErase() {
        EraseView v = view(solid(RED), 4); // radius 2
        v.setMode(EraseView.ZOOM_MODE);
        // In zoom mode a drag only pans the view, so every pixel stays red.
        stroke(v, 30, 30, 40, 30); // pan x by 10
        int[] px = new int[1600];
        v.getResultBitmap().getPixels(px, 0, 40, 0, 0, 40, 40);
        for (int p : px) assertEquals(RED, p);

        touch(v, MotionEvent.ACTION_DOWN, 20, 30);
        // The second finger goes down at (40, 30) beside the first at (20, 30). Their 20 px spread
        // later grows to 40, which doubles the scale about their midpoint.
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 30, 40, 30);
        touch(v, MotionEvent.ACTION_MOVE, 20, 30, 40, 30);
        touch(v, MotionEvent.ACTION_MOVE, 10, 30, 50, 30); // x2 about (30,30): pan (0,-20)
        touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 30, 50, 30);
        touch(v, MotionEvent.ACTION_UP, 10, 30);

        v.setMode(EraseView.ERASE_MODE);
        stroke(v, 30, 50, 30, 50); // bx = (30-10-0)/2 = 10, by = (50-20-10+20)/2 = 20
        assertEquals(Color.TRANSPARENT, v.getResultBitmap().getPixel(10, 20));
        // (20, 20) is 10 px from the erased point, well past the radius of 2, so it stays red.
        assertEquals(RED, v.getResultBitmap().getPixel(20, 20));
    }
}
