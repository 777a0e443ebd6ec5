/*
 * Drives DashActivity under Robolectric through its sticker strip and grid, the text dialog and
 * the save button, and checks canvas children, the selected editable, the dialog's preview and the
 * files written. Each test gets a newly built activity from start(), which first puts a 400 by 300
 * picture in EditorState, makes AsyncTask work run inline and then moves the main looper six
 * seconds on. Helpers drain the main looper after every click or touch, so posted work has run
 * before anything is asserted. Selection is read through reflection on StickerView's private
 * inEdit field.
 */
package evrarix.valentinedayphotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import evrarix.valentinedayphotoeditor.splashexit.activity.ShareActivity;

/** Stickers, the text dialog and the save on DashActivity. */
@RunWith(RobolectricTestRunner.class)
public class StickerTextSaveTest {

    private DashActivity activity;
    private ViewGroup canvas;

    @Before
    public void start() {
        // Put in place before the activity is built, so its creation already finds a picture in
        // EditorState.
        EditorState.resultBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The start-up EffectTask runs in place of a background thread, so nothing races.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before any test touches them.
        activity = Robolectric.buildActivity(DashActivity.class).setup().get();
        // Past the ad overlay's 5 s, which covers the screen and eats touches until then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        canvas = activity.findViewById(R.id.canvasView);
    }

    /**
     * Runs all main-looper work that is due now; unlike the idleFor in start(), it does not move
     * the clock forward.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean inEdit(StickerView v) throws Exception {
        Field f = StickerView.class.getDeclaredField("inEdit");
        f.setAccessible(true);
        return f.getBoolean(v);
    }

    /** A tap at (x, y) of view v, sent through the activity's window as a finger would. */
    private void tap(View v, float x, float y) {
        int[] at = new int[2];
        // Offsets the view-local point by the view's place in the window, since dispatchTouchEvent
        // takes window coordinates: a view at (0, 100) tapped at (10, 20) gets the event at (10,
        // 120).
        v.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one point and zero times, so the pair reads as a tap with no
            // movement.
            MotionEvent e = MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0);
            activity.dispatchTouchEvent(e);
            e.recycle();
        }
        // Drains work the touch posted, such as the click a view delivers through a handler on
        // ACTION_UP, before the caller asserts.
        idle();
    }

    private RecyclerView openStickers() {
        activity.findViewById(R.id.rel_sticker).performClick();
        idle();
        return activity.findViewById(R.id.recycler_view);
    }

    /** Taps category c (0-based), then cell n of its grid (n < 0 counts from the end). */
    private StickerView addSticker(RecyclerView strip, int c, int n) {
        // getChildAt(c) is category c only while every item of the strip is laid out and
        // unscrolled, which the first test checks with five children for five items.
        strip.getChildAt(c).findViewById(R.id.imgSticker).performClick();
        idle();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        int before = canvas.getChildCount();
        // A negative n counts back from the end: with 31 cells, n = -1 gives 30, the last cell.
        n = n < 0 ? grid.getCount() + n : n;
        // The cell is built fresh by the adapter and never attached to the grid, so only a click
        // listener set on the cell itself can react; the GridView's item-click path is not used.
        grid.getAdapter().getView(n, null, grid).performClick();
        idle();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(before + 1, canvas.getChildCount());
        return (StickerView) canvas.getChildAt(before);
    }

    @Test
    public void categoriesOpenGridsAndCellTapAddsSelectedAssetSticker() throws Exception {
        RecyclerView strip = openStickers();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(5, strip.getAdapter().getItemCount());
        assertEquals(5, strip.getChildCount());

        GridView grid = activity.findViewById(R.id.gridView);
        StickerView first = addSticker(strip, 0, 3);
        assertSame(first, activity.selectedEditable);
        assertTrue(inEdit(first));
        assertEquals(48, SharedEffects.thumbnailBitmap.getWidth());
        assertEquals(48, SharedEffects.thumbnailBitmap.getHeight());
        Field bm = StickerView.class.getDeclaredField("bitmap");
        bm.setAccessible(true);
        // Same object, not an equal copy: the sticker keeps the shared thumbnail bitmap itself.
        assertSame(SharedEffects.thumbnailBitmap, bm.get(first));

        assertEquals(40, grid.getAdapter().getCount());
        // Category 2 has 31 cells; the last one's asset must exist.
        StickerView second = addSticker(strip, 1, -1);
        assertEquals(31, grid.getAdapter().getCount());
        assertNotNull(bm.get(second));
        assertSame(second, activity.selectedEditable);
        assertTrue(inEdit(second));
        assertFalse(inEdit(first));
    }

    @Test
    public void deleteHandleRemovesAndCanvasTouchDeselects() throws Exception {
        RecyclerView strip = openStickers();
        StickerView first = addSticker(strip, 0, 0);
        StickerView second = addSticker(strip, 0, 1);
        idle();
        assertTrue(second.getWidth() > 0);
        // The 48 px thumbnail is taken to be centred in its view: a view 200 px wide gives left =
        // (200 - 48) / 2 = 76.
        float left = (second.getWidth() - 48) / 2f, top = (second.getHeight() - 48) / 2f;

        // The delete handle of the selected sticker: its bitmap's top-left corner.
        tap(second, left, top);
        assertNull(second.getParent());
        assertSame(first, canvas.getChildAt(canvas.getChildCount() - 1));
        assertFalse(inEdit(first));

        // A tap on the remaining sticker's bitmap selects it.
        tap(first, left + 24, top + 24);
        assertSame(first, activity.selectedEditable);
        assertTrue(inEdit(first));

        // A tap on the canvas away from any sticker clears the selection.
        tap(canvas, 5, 5);
        assertFalse(inEdit(first));

        // Out of edit mode the corner is no delete handle: the tap selects instead.
        tap(first, left, top);
        assertSame(canvas, first.getParent());
        assertTrue(inEdit(first));
    }

    @Test
    public void textDialogStylesPreviewAndOkAddsTextSticker() throws Exception {
        activity.findViewById(R.id.rel_text).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView preview = dialog.findViewById(R.id.textView);
        assertEquals(View.GONE, preview.getVisibility());
        ((EditText) dialog.findViewById(R.id.edt_text_msg)).setText("Love");
        dialog.findViewById(R.id.btn_done).performClick();
        idle();
        assertEquals("Love", preview.getText().toString());
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fontLayout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.edt_text_msg).getVisibility());

        // Colour 2 replaces the first colour; in two-colour mode colour 3 replaces the second.
        ImageView single = dialog.findViewById(R.id.btn_singleColor);
        ImageView multi = dialog.findViewById(R.id.btn_multiColor);
        Gallery colors = dialog.findViewById(R.id.colorGallery);
        Object shader = preview.getPaint().getShader();
        // performItemClick(view, position, id) calls the gallery's item listener directly with
        // position 2; no item view is needed.
        colors.performItemClick(null, 2, 2);
        assertNotSame(shader, preview.getPaint().getShader());
        assertEquals(Color.parseColor("#F44336"), ((PorterDuffColorFilter) single.getColorFilter()).getColor());
        assertEquals(Color.parseColor("#E91E63"), ((PorterDuffColorFilter) multi.getColorFilter()).getColor());
        multi.performClick();
        colors.performItemClick(null, 3, 3);
        assertEquals(Color.parseColor("#F44336"), ((PorterDuffColorFilter) single.getColorFilter()).getColor());
        // After switching to two-colour mode, position 3 changes only the second swatch; the first
        // keeps the colour from position 2.
        assertEquals(Color.parseColor("#9C27B0"), ((PorterDuffColorFilter) multi.getColorFilter()).getColor());

        Typeface font = preview.getTypeface();
        ((Gallery) dialog.findViewById(R.id.fontGallery)).performItemClick(null, 1, 1);
        assertNotNull(preview.getTypeface());
        assertNotSame(font, preview.getTypeface());

        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(50);
        // Progress is taken as a size in sp, so the preview holds 50 times scaledDensity pixels;
        // at a scaledDensity of 1.5 that is 75 px.
        assertEquals(50f * activity.getResources().getDisplayMetrics().scaledDensity,
                preview.getTextSize(), 0.01f);

        idle();
        int before = canvas.getChildCount();
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, canvas.getChildCount());
        StickerView text = (StickerView) canvas.getChildAt(before);
        assertSame(text, activity.selectedEditable);
        assertTrue(inEdit(text));
    }

    @Test
    public void okBeforeDoneAddsNoText() {
        activity.findViewById(R.id.rel_text).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_text_msg)).setText("Love");
        int before = canvas.getChildCount();
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(before, canvas.getChildCount());
    }

    @Test
    public void failedSaveStaysWithoutShare() throws Exception {
        // A file where the picture folder belongs: the folder can't be made, nor the JPEG written.
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        dir.getParentFile().mkdirs();
        // createNewFile succeeds only if nothing exists at that path, so a folder already there
        // fails the test here instead of exercising the save.
        assertTrue(dir.createNewFile());

        // No idle() follows: the asserts expect the save and its outcome to happen within the
        // click itself.
        activity.findViewById(R.id.saveRL).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesJpegAndOpensShareWithoutHandles() throws Exception {
        StickerView sticker = addSticker(openStickers(), 0, 0);
        assertTrue(inEdit(sticker));
        // The holder fields are static, so they are cleared first to prove that this save is what
        // set them.
        ImageHolder.imagePath = null;
        ImageHolder.imageUri = null;
        ImageHolder.croppedBitmap = null;

        activity.findViewById(R.id.saveRL).performClick();

        // Saving takes the sticker out of edit mode, so its handles are not drawn into the JPEG.
        assertFalse(inEdit(sticker));
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        File saved = new File(ImageHolder.imagePath);
        assertTrue(saved.isFile());
        assertTrue(saved.length() > 0);
        assertEquals(dir.getAbsolutePath(), saved.getParentFile().getAbsolutePath());
        assertTrue(saved.getName().endsWith(".jpg"));
        // The URI's text equals the bare path, with no scheme in front of it.
        assertEquals(ImageHolder.imagePath, ImageHolder.imageUri.toString());
        View main = activity.findViewById(R.id.rel_main);
        assertEquals(main.getWidth(), ImageHolder.croppedBitmap.getWidth());
        assertEquals(main.getHeight(), ImageHolder.croppedBitmap.getHeight());
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call here
        // would give null.
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
