/*
 * Lets the user erase, repair or zoom a photo in an EraseView and then passes the result on.
 * onCreate takes a starting bitmap from Cropping.croppedBitmap, binds the views and waits for the
 * first global layout. GlobalLayoutHandler then records the container height, reloads profile.png
 * and calls initLayout. initLayout posts a step that scales the bitmap, builds and adds the
 * EraseView, and only then calls setupEraseTools, because the tabs, seek bar and threshold all act
 * on that view. Done stores the view's result in EditorState and opens DashActivity, while Back
 * cancels.
 */
package evrarix.valentinedayphotoeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageEditorActivity1 extends AppCompatActivity {

    private RelativeLayout mainLayout, header;
    private LinearLayout backButton, doneButton, eraseHeader;
    private TextView eraseSizeCountText, titleText, eraseSizeMessage;
    private SeekBar eraseSizeBar;
    /**
     * Starts as Cropping.croppedBitmap, is replaced by the decoded profile.png (which may be
     * null), and is then replaced by its scaled copy in initLayout.
     */
    Bitmap sourceBitmap;
    /**
     * Null until the posted step in initLayout creates it; setupEraseTools, both listeners and
     * resetThreshold assume it already exists.
     */
    EraseView eraseView;
    double density;
    int viewWidth, viewHeight;
    /**
     * layoutHeight stays 0 until GlobalLayoutHandler measures mainLayout; scaledWidth is set in
     * initLayout.
     */
    int scaledWidth = 0, layoutHeight = 0;
    private TabLayout tabLayout;
    int toolbarHeight;
    int bottomBarHeight;


    /**
     * Adds the tabs in the order that gives positions 0, 1 and 2 as TabSelectionHandler expects,
     * wires the listeners and sets the initial brush offset. Any exception inside the try, for
     * example from tintSeekBar, is only logged: the steps after the failing one are skipped, but
     * resetThreshold still runs.
     */
    private void setupEraseTools() {
        try {
            TabLayout.Tab tabErase = tabLayout.newTab();
            tabErase.setText("Erase");
            tabErase.setIcon(R.drawable.erase);
            tabLayout.addTab(tabErase);
            // The tab is selected before TabSelectionHandler is attached, so no callback fires and
            // the mode has to be set by hand below.
            tabErase.select();
            TabLayout.Tab tabRepair = tabLayout.newTab();
            tabRepair.setText("Repair");
            tabRepair.setIcon(R.drawable.repir);
            tabLayout.addTab(tabRepair);
            TabLayout.Tab tabZoom = tabLayout.newTab();
            tabZoom.setText("Zoom");
            tabZoom.setIcon(R.drawable.zoom);
            tabLayout.addTab(tabZoom);

            // Same mode that the position-0 branch of TabSelectionHandler sets.
            eraseView.setMode(EraseView.ERASE_MODE);

            tabLayout.setOnTabSelectedListener(new TabSelectionHandler());

            eraseSizeBar.setOnSeekBarChangeListener(new SeekBarHandler());


            onEditorReady();
            // The listener is already attached, so a change here also runs onProgressChanged;
            // progress 50 is passed raw as the offset and would display as 25.
            eraseSizeBar.setProgress(50);
            eraseView.setEraseOffset(eraseSizeBar.getProgress());
            eraseSizeCountText.setText(eraseSizeBar.getProgress() / 2 + "");
            Log.e("TAG", "sb_offset:==>");
            // Overwrites the count just written, so the label stays blank until the user moves the
            // bar.
            eraseSizeCountText.setText("");
            // White is used for the thumb, the secondary progress and the background.
            tintSeekBar(eraseSizeBar, getResources().getColor(R.color.seekColor), Color.WHITE, Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetThreshold();

    }

    /**
     * Maps tab positions to EraseView modes. Erase and Repair show the brush-size header with a
     * matching label, while Zoom hides that header and shows the title instead.
     */
    class TabSelectionHandler implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            switch (tab.getPosition()) {
                case 0:
                    eraseView.setMode(EraseView.ERASE_MODE);
                    titleText.setVisibility(View.GONE);
                    eraseHeader.setVisibility(View.VISIBLE);
                    eraseSizeMessage.setText("Eraser Brush Size");
                    break;

                case 1:
                    eraseView.setMode(EraseView.REPAIR_MODE);
                    titleText.setVisibility(View.GONE);
                    eraseHeader.setVisibility(View.VISIBLE);
                    eraseSizeMessage.setText("Repair Brush Size");
                    break;

                case 2:
                    eraseView.setMode(EraseView.ZOOM_MODE);
                    titleText.setVisibility(View.VISIBLE);
                    eraseHeader.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText("Zoom & Move");
                    break;
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }


    class SeekBarHandler implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label shows half the raw progress, zero-padded to two digits (progress 7 shows
            // "03", progress 100 shows "50"); the view receives the unhalved value.
            eraseSizeCountText.setText(String.format("%02d", progress / 2));
            eraseView.setEraseOffset(progress);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void tintSeekBar(SeekBar seekBar, int progress, int thumb, int back) {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable secondDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable backDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
        Drawable thumbDrawable = seekBar.getThumb();
        progressDrawable.setColorFilter(progress, mode);
        secondDrawable.setColorFilter(thumb, mode);
        backDrawable.setColorFilter(back, mode);
        thumbDrawable.setColorFilter(thumb, mode);
        layerDrawable.setDrawableByLayerId(android.R.id.progress, progressDrawable);
        layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondDrawable);
        layerDrawable.setDrawableByLayerId(android.R.id.background, backDrawable);
    }

    /**
     * GlobalLayoutHandler is registered only if the observer is alive; until it runs, layoutHeight
     * is 0 and no EraseView exists.
     */
    private void addLayoutListener() {
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new GlobalLayoutHandler());
        }
    }

    private void initLayout() {

        // Converts dp to pixels: at density 3.0 the bottom bar is 330 px and the toolbar is 180
        // px.
        density = getResources().getDisplayMetrics().density;
        bottomBarHeight = (int) (110 * density);
        toolbarHeight = (int) (60 * density);
        Log.e("TAG", "bottom bar height:==>");

        // Posting queues the build on the main thread after the current layout pass; everything
        // inside relies on layoutHeight having already been measured.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = getResources().getDisplayMetrics().widthPixels;
                viewHeight = layoutHeight;


                int canvasHeight = layoutHeight;

                try {
                    // Fit the bitmap to the screen width, capped at the layout height
                    int scaledHeight = ScreenMetrics.getScreenWidth() * sourceBitmap.getHeight() / sourceBitmap.getWidth();
                    // A 1000x3000 bitmap would give 3240 here, which exceeds 1500, so the height
                    // is capped at 1500.
                    if (scaledHeight <= canvasHeight) {
                        EditorState.scaledHeight = scaledHeight;
                    } else {
                        EditorState.scaledHeight = canvasHeight;
                    }

                    // The width is re-derived from the final height and rounded up: 810 gives
                    // ceil(810*2000/1500) = 1080, and the capped 1500 for the 1000x3000 bitmap
                    // gives 500.
                    scaledWidth = (int) Math.ceil((float) EditorState.scaledHeight * sourceBitmap.getWidth() / sourceBitmap.getHeight());
                    sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, scaledWidth, EditorState.scaledHeight, false);

                    // The view receives both the scaled bitmap size and the full width and
                    // measured height it occupies.
                    eraseView = new EraseView(ImageEditorActivity1.this, sourceBitmap, scaledWidth, EditorState.scaledHeight, viewWidth, viewHeight);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    eraseView.setLayoutParams(params);
                    mainLayout.addView(eraseView);

                    eraseView.setMode(EraseView.ERASE_MODE);
                    eraseView.setCircleSpace(20);

                    setupEraseTools();
                } catch (Exception e) {
                    // A null bitmap from a failed decode throws in the size math above, so the
                    // user sees this toast and the screen closes.
                    Toast.makeText(ImageEditorActivity1.this, "Invalid Image Please Try Another one !!", Toast.LENGTH_SHORT).show();
                    finish();

                }
            }
        });
    }

    /**
     * Empty hook, called from setupEraseTools after the listeners are attached and before the
     * initial progress is set.
     */
    public void onEditorReady() {
    }

    public void findViews() {
        header = (RelativeLayout) findViewById(R.id.header);
        titleText = (TextView) findViewById(R.id.txtTitleText);
        eraseHeader = (LinearLayout) findViewById(R.id.lnvEraseHeader);
        backButton = (LinearLayout) findViewById(R.id.imgBack);
        doneButton = (LinearLayout) findViewById(R.id.imgDone);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        eraseSizeCountText = (TextView) findViewById(R.id.txtEraseSizeCount);
        eraseSizeBar = (SeekBar) findViewById(R.id.sbEraseSize);
        tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);
        eraseSizeMessage = (TextView) findViewById(R.id.txtEraseSizeMessage);
    }

    public void setClickListeners() {
        doneButton.setOnClickListener(new DoneClickListener());
        backButton.setOnClickListener(new BackClickListener());
    }

    /**
     * Sets the view's magic threshold to 0; it may only be called once eraseView has been created.
     */
    public void resetThreshold() {
        eraseView.setMagicThreshold(0);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked before the layout is set. The cropped bitmap read below survives only
        // if opening profile.png later throws an IOException.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_image_editor1);
        sourceBitmap = Cropping.croppedBitmap;
        findViews();
        addLayoutListener();
        setClickListeners();
    }

    class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // The one-time setup runs only on API 16 and above, and the handler removes itself
            // first so later layout passes don't rebuild the editor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutHeight = mainLayout.getMeasuredHeight();
                Log.e("TAG", "relative height view tree:==>" + layoutHeight);
                Log.e("TAG", "isAlive baaar");
                // A cropfile extra names a directory holding profile.png; without that extra, the
                // app-private imageDir is read instead.
                if (getIntent().hasExtra("cropfile")) {
                    try (FileInputStream in = new FileInputStream(new File(getIntent().getStringExtra("cropfile"), "profile.png"))) {
                        sourceBitmap = BitmapFactory.decodeStream(in);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (sourceBitmap != null) {
                        Log.e("TAG", "bitmap height:===>" + sourceBitmap.getHeight());
                        Log.e("TAG", "bitmap width:===>" + sourceBitmap.getWidth());
                    }
                    initLayout();
                } else {
                    ContextWrapper cw = new ContextWrapper(getApplicationContext());
                    File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                    try (FileInputStream in = new FileInputStream(new File(directory, "profile.png"))) {
                        sourceBitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    initLayout();
                }
            }

        }
    }


    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Publishes the edited bitmap and clears isNewSession and showHints before opening
            // DashActivity and finishing this screen.
            EditorState.resultBitmap = eraseView.getResultBitmap();
            EditorState.isNewSession = false;
            EditorState.showHints = false;
            startActivity(new Intent(ImageEditorActivity1.this, DashActivity.class));
            finish();
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_CANCELED and falls through into the Home case, so both keys finish the
        // activity; every path returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(Activity.RESULT_CANCELED);
            case KeyEvent.KEYCODE_HOME:
                finish();
                break;
            default:
                return false;
        }
        return false;
    }

}
