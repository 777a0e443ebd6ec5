/*
 * Runs the decorating screen for one photo read from EditorState.resultBitmap. The photo is scaled
 * to a density-based bound, then an EffectTask runs createEffectBitmap off the main thread to lay
 * faded, shrunk or rotated copies of it on a canvas twice its width, and shows the result in
 * pixelImage. Toolbar taps in onClick hide the other strips and set the backgroundMode and
 * frameMode flags that decide what onItemClick does with a tapped thumbnail, while asset stickers
 * and text built in a dialog become StickerView layers on canvasLayout, with selectedEditable
 * marking the one in edit mode. The text dialog's views exist only after showTextEditor has run,
 * and its seek bars, color listeners and font listener all edit previewText through fields of this
 * activity; saving captures mainLayout, writes it as a JPEG and hands over to ShareActivity.
 */
package evrarix.valentinedayphotoeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.model.ColorItem;
import app.model.FontItem;
import app.model.ImageEffects;
import app.model.IntPair;
import app.ui.adapter.ColorAdapter;
import app.ui.adapter.EffectAdapter;
import app.ui.adapter.FontAdapter;
import app.ui.adapter.ThumbAdapter;
import gesture.ImageTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evrarix.valentinedayphotoeditor.splashexit.activity.ShareActivity;
import evrarix.valentinedayphotoeditor.view.HorizontalListView;
import evrarix.valentinedayphotoeditor.view.ViewEffects;

/**
 * The activity fills three listener roles. It handles clicks on the toolbar buttons, changes on
 * the text dialog's four seek bars, and item taps on the background and frame strips, and all
 * three roles read and write the fields below.
 */
public class DashActivity extends AppCompatActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, HorizontalListView.HorizontalItemClickListener {

    /**
     * Full-size background images. onItemClick indexes this array with the position tapped in the
     * bgImageThumb strip, so both arrays must keep the same 20 entries in the same order; onCreate
     * starts on index 1, the second image.
     */
    private int[] bgRes = {
            R.drawable.img1,
            R.drawable.img2,
            R.drawable.img3,
            R.drawable.img4,
            R.drawable.img5,
            R.drawable.img6,
            R.drawable.img7,
            R.drawable.img8,
            R.drawable.img9,
            R.drawable.img10,
            R.drawable.img11,
            R.drawable.img12,
            R.drawable.img13,
            R.drawable.img14,
            R.drawable.img15,
            R.drawable.img16,
            R.drawable.img17,
            R.drawable.img18,
            R.drawable.img19,
            R.drawable.img20
    };
    private ImageView backgroundImage;
    private ImageView cancelButton;
    private ImageView doneButton;
    private ImageView fontButton;
    private ImageView inputKeyImage;
    private LinearLayout colorLayout;
    private RelativeLayout stickerButton;
    private RecyclerView stickerRecycler;
    /**
     * Rebuilt by setupStickerList on every tap of the sticker toolbar button.
     */
    private StickerAdapter stickerCategoryAdapter;
    private RelativeLayout frameButton;
    private LinearLayout fontLayout;
    private RelativeLayout textViewLayout;
    private ImageView frameImage;
    /**
     * One of three mode flags, with backgroundMode and effectEnabled, that onItemClick checks in
     * order. showFrameList sets this one and clears the other two.
     */
    private boolean frameMode;
    private Button okButton;
    /**
     * Checked first in onItemClick, so while it is true a thumbnail tap changes the background
     * whichever strip the tap came from.
     */
    private boolean backgroundMode;
    private GridView gridView;
    private ThumbAdapter thumbAdapter;
    private ImageView multiColorButton;
    private ImageView singleColorButton;
    /**
     * Shows the scaled photo and then each echo result. setupBackground attaches its touch handler
     * and EffectTask replaces its bitmap.
     */
    private ImageView pixelImage;
    private HorizontalListView backListView, stickerListView, frameListView;

    /**
     * Replaced each time a sticker category is tapped; it fills gridView with that category's
     * asset images.
     */
    private StickerGridAdapter stickerGridAdapter;
    private HorizontalListView echoListView;
    private RelativeLayout echoButton;
    private RelativeLayout galleryButton;
    private RelativeLayout backButton;
    private RelativeLayout textButton;
    private RelativeLayout eraseButton;
    private RelativeLayout saveLayout;
    private RelativeLayout mainLayout, canvasLayout;
    private ImageView multiColorSelected;
    private ImageView singleColorSelected;
    private LinearLayout textStyleLayout;
    private ImageView textStyleButton;
    private ImageView textColorButton;
    /**
     * Covers the screen while the interstitial loads. Three paths hide it: a 5000 ms timer from
     * onCreate, a loaded ad, or a 2000 ms delay after an ad error.
     */
    private RelativeLayout adProgressLayout;
    private CheckBox colorCheckBox;
    private Gallery fontGallery, shadowColorGallery, colorGallery;
    private TextView previewText;
    private SeekBar fontSizeSeekBar, textOpacitySeekBar, shadowOffsetSeekBar, shadowRadiusSeekBar;

    /**
     * One shared handler for the text dialog's panel buttons and color-mode buttons. It tells them
     * apart by comparing the clicked view with the fields that showTextEditor fills, so it only
     * works once the dialog is built.
     */
    View.OnClickListener buttonClickListener = new ToolbarClickListener(this);

    private int fontIndex;
    /**
     * Color strings as listed in R.array.colorArray, parsed with Color.parseColor each time they
     * are used. textColorHex is the main color, secondaryColorHex the lower gradient stop and
     * shadowColorHex the shadow color.
     */
    private String textColorHex;
    private String secondaryColorHex;
    private String shadowColorHex;
    private FontAdapter fontAdapter;
    private ColorAdapter colorAdapter, shadowColorAdapter;
    private Typeface fontTypeface;
    private Dialog textDialog;
    /**
     * Serves both as the font size in sp and as the gradient band in applyTextGradient. Only the
     * seek bar writes it, so it keeps its value when the dialog is reopened.
     */
    private int textSize = 30;
    /**
     * Used as both the x and the y shadow offset, so the shadow always moves along the diagonal;
     * onProgressChanged sets its range.
     */
    private int shadowOffset = 0;
    private int shadowRadius = 0;
    private InterstitialAd interstitialAd;
    /**
     * Bounds for setupBackground. onCreate sets both to 320 density-independent pixels converted
     * to device pixels.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * When true, a tapped color goes to textColorHex; when false, it goes to secondaryColorHex.
     * The two color-mode buttons in ToolbarClickListener toggle it.
     */
    private boolean singleColorMode = true;
    private boolean effectEnabled;
    /**
     * When true, the text is painted in textColorHex alone; when false, it gets the
     * textColorHex-to-secondaryColorHex gradient. Checking colorCheckBox sets it false.
     */
    private boolean gradientEnabled = true;
    /**
     * Cleared and refilled from resources each time showTextEditor runs, so font and color
     * selections restart at index 0 for every new text.
     */
    ArrayList<FontItem> fontItems = new ArrayList<>();
    ArrayList<ColorItem> colorItems = new ArrayList<>();
    HorizontalListView effectListView;
    /**
     * Current echo parameters: spaceProgress is the distance and transparency the fade level
     * passed to createEffectBitmap, and effectType is the layout number. Every change starts a new
     * EffectTask with all three.
     */
    int spaceProgress = 0;
    int effectType = 1;
    int transparency = 0;

    /**
     * Holds the last capture of mainLayout made on save, reachable through the class.
     */
    public static Bitmap capturedBitmap;

    /**
     * Static, so its only link to the activity is the explicit reference. It switches the text
     * dialog between its font, color and style panels, and between single-color and two-color
     * editing.
     */
    static class ToolbarClickListener implements View.OnClickListener {

        final DashActivity activity;

        ToolbarClickListener(DashActivity activity) {
            this.activity = activity;
        }

        @Override
        @SuppressLint("WrongConstant")
        public final void onClick(View view) {

            // Each of the three panel buttons first resets all panels and icons, then shows its
            // own panel and hover icon, so at most one panel is open.
            if (view == activity.fontButton) {
                resetTextPanel(activity);
                activity.fontLayout.setVisibility(LinearLayout.VISIBLE);
                activity.fontButton.setImageResource(R.drawable.btn_text_style_hover);
            } else if (view == activity.textColorButton) {
                resetTextPanel(activity);
                activity.colorLayout.setVisibility(View.VISIBLE);
                activity.singleColorSelected.setVisibility(View.VISIBLE);
                activity.textColorButton.setImageResource(R.drawable.btn_paint_hover);
            } else if (view == activity.textStyleButton) {
                resetTextPanel(activity);
                activity.textStyleLayout.setVisibility(LinearLayout.VISIBLE);
                activity.textStyleButton.setImageResource(R.drawable.btn_text_glow_hover);
            } else if (view == activity.singleColorButton) {
                activity.singleColorSelected.setVisibility(View.VISIBLE);
                activity.multiColorSelected.setVisibility(View.GONE);
                activity.singleColorMode = true;
                activity.singleColorButton.setImageResource(R.drawable.btn_color1_hover);
                activity.multiColorButton.setImageResource(R.drawable.btn_color2);
            } else if (view == activity.multiColorButton) {
                Log.e("22", "22222222--");
                activity.multiColorSelected.setVisibility(View.VISIBLE);
                activity.singleColorSelected.setVisibility(View.GONE);
                activity.singleColorMode = false;
                activity.singleColorButton.setImageResource(R.drawable.btn_color1);
                activity.multiColorButton.setImageResource(R.drawable.btn_color2_hover);
            }
        }
    }

    /**
     * Hides all three styling panels and restores the plain icons, and the caller then opens one
     * panel. It reads the dialog's views, so it must run after showTextEditor.
     */
    @SuppressLint("WrongConstant")
    static void resetTextPanel(DashActivity activity) {
        activity.colorLayout.setVisibility(LinearLayout.GONE);
        activity.fontLayout.setVisibility(LinearLayout.GONE);
        activity.textStyleLayout.setVisibility(LinearLayout.GONE);
        activity.fontButton.setImageResource(R.drawable.btn_text_style);
        activity.textColorButton.setImageResource(R.drawable.btn_paint);
        activity.textStyleButton.setImageResource(R.drawable.btn_text_glow);
    }

    /**
     * Decodes an image from the assets folder, given a path relative to its root such as 1/0.png.
     * An IOException on opening gives null, and try-with-resources closes the stream either way.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        try (InputStream is = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size. The
     * view must be laid out, because Bitmap.createBitmap rejects a width or height of zero; the
     * background drawable is painted first and view.draw paints over it.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(android.graphics.Color.TRANSPARENT);
        }

        view.draw(canvas);
        return bitmap;
    }

    /**
     * Turns an ImageView into a bitmap. A view with no measured height, such as one just created
     * in code, is first measured and laid out at the origin, and the bitmap takes the measured
     * size; an already measured view keeps its bounds and its current width and height.
     */
    private Bitmap renderViewToBitmap(ImageView view) {
        Bitmap bitmap;
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
            return bitmap;
        }
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas2);
        return bitmap;
    }

    public static String savedPath;

    /**
     * Writes a full-quality JPEG into a folder named after the app on external storage, then asks
     * the media scanner to index it. Returns false when the write fails.
     */
    private boolean saveBitmapToStorage(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        String appName = getResources().getString(R.string.app_name);
        // ImageHolder's fields and savedPath are set before the write, so they hold the new path
        // even when the write then fails and the method returns false.
        ImageHolder.croppedBitmap = bitmap;
        File sdCard = Environment.getExternalStorageDirectory();
        File out = new File(sdCard.getAbsolutePath() + "/" + appName);
        out.mkdirs();
        // The file name is the current local time in the yyyyMMdd_HHmmss pattern plus .jpg. Two
        // saves within the same second therefore share a name, and the second replaces the first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String imageName = sdf.format(new Date()) + ".jpg";
        File mediaFile = new File(out, imageName);
        mediaFile.renameTo(mediaFile);
        String path = "file://" + sdCard.getAbsolutePath() + "/" + appName + "/" + imageName;
        savedPath = sdCard.getAbsolutePath() + "/" + appName + "/" + imageName;
        ImageHolder.imagePath = savedPath;
        ImageHolder.imageUri = Uri.parse(savedPath);
        // Quality 100 is the highest JPEG setting. Any exception, including one caused by a folder
        // that mkdirs could not create, returns false before the scanner is asked.
        try (FileOutputStream fileOutputStream = new FileOutputStream(mediaFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The scan request is sent only after a successful write.
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(path)));
        return true;
    }

    /**
     * Keeps at most one StickerView in edit mode: the old one leaves edit mode before the new one
     * enters it. The argument must not be null.
     */
    private void setSelectedEditable(StickerView imageEditable) {
        if (this.selectedEditable != null) {
            this.selectedEditable.setInEdit(false);
        }
        this.selectedEditable = imageEditable;
        this.selectedEditable.setInEdit(true);
    }

    /**
     * Wraps a rendered text bitmap in a new StickerView on canvasLayout and selects it. Its
     * listener moves the edit state to a tapped layer and removes the view from the canvas when it
     * is deleted.
     */
    private void addEditedImage(final Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onEdit(StickerView stickers) {

            }

            @Override
            public void onSelect(StickerView imageLayout) {
                // On selection, the layer's own bitmap becomes SharedEffects.previewBitmap.
                // selectedEditable is not null here, because adding this layer already selected
                // it.
                SharedEffects.previewBitmap = bitmap;
                selectedEditable.setInEdit(false);
                selectedEditable = imageLayout;
                selectedEditable.setInEdit(true);
            }

            @Override
            public void onDelete() {
                canvasLayout.removeView(stickerView);
            }
        });
        // Each sticker view spans the whole canvas and is added above earlier ones.
        this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.canvasLayout.addView(stickerView, this.layoutParams);
        // The new layer is selected at once, and the previous layer leaves edit mode.
        setSelectedEditable(stickerView);
    }

    /**
     * Same as addEditedImage but for asset stickers. The only difference is that selecting the
     * layer stores its bitmap in SharedEffects.thumbnailBitmap instead of previewBitmap.
     */
    private void addStickerImage(final Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onEdit(StickerView stickers) {

            }

            @Override
            public void onSelect(StickerView imageLayout) {
                SharedEffects.thumbnailBitmap = bitmap;
                selectedEditable.setInEdit(false);
                selectedEditable = imageLayout;
                selectedEditable.setInEdit(true);
            }

            @Override
            public void onDelete() {
                canvasLayout.removeView(stickerView);
            }
        });
        this.layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.canvasLayout.addView(stickerView, this.layoutParams);
        setSelectedEditable(stickerView);
    }


    /**
     * Scales the input so that its longer side equals maxWidth or maxHeight, keeping the aspect
     * ratio. With maxWidth 960, a 1920×1080 photo gives ratio 2.0 and becomes 960×540; with
     * maxHeight 960, a 1080×1920 photo becomes 540×960. A square photo of any size becomes
     * 600×600, and a null bitmap leaves every field unchanged.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupBackground(Bitmap bitmap) {
        if (bitmap != null) {
            float ratio;
            int dstWidth;
            int dstHeight;
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();
            if (srcWidth > srcHeight) {
                ratio = (float) srcWidth / this.maxWidth;
                dstWidth = this.maxWidth;
                // The cast drops any fraction of the scaled height: 1080 / 2.0 gives 540.
                dstHeight = (int) (srcHeight / ratio);
            } else if (srcHeight > srcWidth) {
                ratio = (float) srcHeight / this.maxHeight;
                dstWidth = (int) (srcWidth / ratio);
                dstHeight = this.maxHeight;
            } else {
                dstWidth = 600;
                dstHeight = 600;
            }
            // The scaled copy replaces originalBitmap, so every later effect starts from it.
            // Photos smaller than the bound are enlarged the same way.
            this.originalBitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
            this.scaledBitmap = this.originalBitmap;
            // All three fields point to one scaled bitmap until an effect result replaces
            // currentBitmap.
            this.currentBitmap = this.scaledBitmap;
            this.pixelImage.setImageBitmap(this.scaledBitmap);
            this.pixelImage.setOnTouchListener(new ImageTouchListener());
        }
    }

    /**
     * Enters sticker mode by clearing all three mode flags, so thumbnail taps in onItemClick do
     * nothing until another strip is opened. Each IntPair holds a category icon and the number of
     * images in its asset folder. The category at position p reads folder p + 1, so c1 maps to
     * folder 1 with files 0.png to 39.png.
     */
    private void setupStickerList() {
        this.backgroundMode = false;
        this.effectEnabled = false;
        this.frameMode = false;
        ArrayList<IntPair> stickerFolders = new ArrayList<>();
        stickerFolders.add(new IntPair(R.drawable.c1, 40));
        stickerFolders.add(new IntPair(R.drawable.c2, 31));
        stickerFolders.add(new IntPair(R.drawable.c3, 26));
        stickerFolders.add(new IntPair(R.drawable.c4, 26));
        stickerFolders.add(new IntPair(R.drawable.c5, 26));
        this.stickerCategoryAdapter = new StickerAdapter(stickerFolders);
        this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.stickerRecycler.setAdapter(this.stickerCategoryAdapter);
    }

    /**
     * Sets background mode and attaches a new thumbnail adapter, so a tap in onItemClick picks
     * bgRes at the tapped position. onCreate calls it, and so does every gallery toolbar tap,
     * including a tap that hides the strip.
     */
    private void showBackgroundList() {
        this.backgroundMode = true;
        this.effectEnabled = false;
        this.frameMode = false;

        this.thumbAdapter = new ThumbAdapter(this, bgImageThumb);
        this.backListView.setAdapter(this.thumbAdapter);
        this.backListView.setItemClickListener(this);

    }

    /**
     * Sets frame mode and fills frameListView with the 13 frame thumbnails. onItemClick then maps
     * position 0 to the transparent drawable and any other position to borderImages at that index.
     */
    private void showFrameList() {
        this.backgroundMode = false;
        this.effectEnabled = false;
        this.frameMode = true;

        this.thumbAdapter = new ThumbAdapter(this, borderImageThumb);
        this.frameListView.setAdapter(this.thumbAdapter);
        this.frameListView.setItemClickListener(this);
    }

    /**
     * Takes the current layer out of edit mode but keeps the reference, so the next selection
     * still unselects it first.
     */
    private void clearSelection() {
        if (this.selectedEditable != null) {
            this.selectedEditable.setInEdit(false);
        }
    }

    /**
     * Builds a new full-screen dialog each time it runs and rebinds every text field of the
     * activity to the new views. The dialog opens in entry mode with the EditText and the done and
     * cancel buttons. Done copies the typed text into previewText and switches to styling mode,
     * cancel switches without copying, and the keyboard icon returns to entry mode. OK renders the
     * preview into a bitmap and adds it as a StickerView layer.
     */
    @SuppressLint("ResourceType")
    private void showTextEditor() {
        textDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        // The title has to be removed before setContentView.
        this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the layout content is visible.
        this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog resizes around the keyboard.
        this.textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The layout must be set before any findViewById on the dialog; before that, the lookups
        // return null.
        this.textDialog.setContentView(R.layout.activity_text);
        this.cancelButton = (ImageView) this.textDialog.findViewById(R.id.btn_cancel);
        this.doneButton = (ImageView) this.textDialog.findViewById(R.id.btn_done);
        this.okButton = (Button) this.textDialog.findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text bitmap comes from the preview's drawing cache, which is placed in a
                // throwaway ImageView that renderViewToBitmap then measures and draws.
                ImageView textImage = new ImageView(getApplicationContext());
                previewText.buildDrawingCache();
                // A preview that is hidden or empty has no drawing cache: no text is added.
                if (previewText.getDrawingCache() == null) {
                    textDialog.dismiss();
                    return;
                }
                textImage.setImageBitmap(previewText.getDrawingCache());
                textImage.setVisibility(View.GONE);
                // A freshly created ImageView has no measured height, so renderViewToBitmap takes
                // its measure-and-layout branch and sizes the bitmap from the measurement.
                Bitmap textBitmap = renderViewToBitmap(textImage);
                // The result is also kept in SharedEffects.previewBitmap before addEditedImage
                // puts it on the canvas.
                SharedEffects.previewBitmap = textBitmap;
                addEditedImage(textBitmap);
                textDialog.dismiss();
            }
        });
        this.textViewLayout = (RelativeLayout) this.textDialog.findViewById(R.id.textviewLayout);
        this.previewText = (TextView) this.textDialog.findViewById(R.id.textView);
        final EditText editText = (EditText) this.textDialog.findViewById(R.id.edt_text_msg);
        this.inputKeyImage = (ImageView) this.textDialog.findViewById(R.id.inputKet);
        this.fontButton = (ImageView) this.textDialog.findViewById(R.id.btn_font);
        this.textColorButton = (ImageView) this.textDialog.findViewById(R.id.btn_textColor);
        this.textStyleButton = (ImageView) this.textDialog.findViewById(R.id.btn_textStyle);
        this.fontLayout = (LinearLayout) this.textDialog.findViewById(R.id.fontLayout);
        this.colorLayout = (LinearLayout) this.textDialog.findViewById(R.id.colorLayout);
        this.textStyleLayout = (LinearLayout) this.textDialog.findViewById(R.id.textStyleLayout);
        this.singleColorButton = (ImageView) this.textDialog.findViewById(R.id.btn_singleColor);
        this.singleColorSelected = (ImageView) this.textDialog.findViewById(R.id.btn_singleColor_seleted);
        this.multiColorButton = (ImageView) this.textDialog.findViewById(R.id.btn_multiColor);
        this.multiColorSelected = (ImageView) this.textDialog.findViewById(R.id.btn_multiColor_seleted);
        this.doneButton.setOnClickListener(this.buttonClickListener);
        this.fontButton.setOnClickListener(this.buttonClickListener);
        this.textColorButton.setOnClickListener(this.buttonClickListener);
        this.textStyleButton.setOnClickListener(this.buttonClickListener);
        this.singleColorButton.setOnClickListener(this.buttonClickListener);
        this.multiColorButton.setOnClickListener(this.buttonClickListener);
        // Entry mode: only the text field and the done and cancel buttons show. The panels, the
        // panel buttons and the preview stay hidden until done or cancel is tapped.
        editText.setVisibility(View.VISIBLE);
        this.doneButton.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.fontLayout.setVisibility(View.GONE);
        this.colorLayout.setVisibility(View.GONE);
        this.textStyleLayout.setVisibility(View.GONE);
        this.fontButton.setVisibility(View.GONE);
        this.textStyleButton.setVisibility(View.GONE);
        this.textColorButton.setVisibility(View.GONE);
        this.previewText.setVisibility(View.GONE);
        // The keyboard icon restores the same entry-mode state the dialog opened with, and the
        // typed text stays in the field.
        this.inputKeyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                editText.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                textStyleLayout.setVisibility(View.GONE);
                fontButton.setVisibility(View.GONE);
                textStyleButton.setVisibility(View.GONE);
                textColorButton.setVisibility(View.GONE);
                previewText.setVisibility(View.GONE);
            }
        });
        // Done hides the entry views, opens the font panel with the three panel buttons, and
        // copies the typed text into the preview. The preview's paint keeps whatever shader was
        // set before.
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                fontLayout.setVisibility(View.VISIBLE);
                fontButton.setVisibility(View.VISIBLE);
                textStyleButton.setVisibility(View.VISIBLE);
                textColorButton.setVisibility(View.VISIBLE);
                previewText.setVisibility(View.VISIBLE);
                DashActivity.this.previewText.setText(editText.getText().toString());
            }
        });
        // Cancel shows the same styling views as done, but leaves the preview's text as it was.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                fontLayout.setVisibility(View.VISIBLE);
                fontButton.setVisibility(View.VISIBLE);
                textStyleButton.setVisibility(View.VISIBLE);
                textColorButton.setVisibility(View.VISIBLE);
                previewText.setVisibility(View.VISIBLE);
            }
        });
        // Font asset paths from R.array.FontFamily. The first entry is marked selected, and its
        // typeface is loaded further down.
        this.fontItems.clear();
        String[] fontAssets = getResources().getStringArray(R.array.FontFamily);
        for (String fontPath : fontAssets) {
            this.fontItems.add(new FontItem(fontPath));
        }
        // Color strings from R.array.colorArray. The text color gallery and the shadow color
        // gallery both use this one list.
        this.colorItems.clear();
        String[] colorValues = getResources().getStringArray(R.array.colorArray);
        for (String colorValue : colorValues) {
            this.colorItems.add(new ColorItem(colorValue));
        }
        this.fontAdapter = new FontAdapter(this);
        this.fontGallery = (Gallery) this.textDialog.findViewById(R.id.fontGallery);
        this.fontGallery.setAdapter(this.fontAdapter);
        // Only the first font is marked, because the list has just been rebuilt with all flags in
        // their initial state.
        if (this.fontItems.size() > 0) {
            this.fontItems.get(0).selected = true;
        }
        this.fontAdapter.setFonts(this.fontItems);
        this.fontGallery.setOnItemClickListener(new FontClickListener(this));
        this.colorAdapter = new ColorAdapter(this);
        this.colorGallery = (Gallery) this.textDialog.findViewById(R.id.colorGallery);
        this.colorGallery.setAdapter(this.colorAdapter);
        if (this.colorItems.size() > 0) {
            this.colorItems.get(0).selected = true;
        }
        this.colorAdapter.setColors(this.colorItems);
        this.colorGallery.setOnItemClickListener(new TextColorClickListener(this));
        // Reading positions 0 and 1 needs at least two colors in the array. The first becomes the
        // main color and the second the lower gradient stop.
        this.textColorHex = this.colorAdapter.getColor(0).color;
        this.secondaryColorHex = this.colorAdapter.getColor(1).color;
        // The two mode buttons are tinted with the current colors. A string that Color.parseColor
        // cannot read throws IllegalArgumentException, which is caught here so the dialog still
        // opens.
        try {
            this.singleColorButton.setColorFilter(Color.parseColor(this.textColorHex));
            this.multiColorButton.setColorFilter(Color.parseColor(this.secondaryColorHex));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.shadowColorAdapter = new ColorAdapter(this);
        this.shadowColorGallery = (Gallery) this.textDialog.findViewById(R.id.shadowcolorGallery);
        this.shadowColorGallery.setAdapter(this.shadowColorAdapter);
        this.shadowColorAdapter.setColors(this.colorItems);
        this.shadowColorGallery.setOnItemClickListener(new ShadowColorClickListener(this));
        // Position 20 is read, so colorArray needs at least 21 entries. That color is the starting
        // shadow color, but the new preview has no shadow until a shadow seek bar or a shadow
        // color tap sets one.
        this.shadowColorHex = this.shadowColorAdapter.getColor(20).color;
        // All four seek bars report to this activity's onProgressChanged, which tells them apart
        // by view id.
        this.fontSizeSeekBar = (SeekBar) this.textDialog.findViewById(R.id.seekBar);
        this.fontSizeSeekBar.setOnSeekBarChangeListener(this);
        this.textOpacitySeekBar = (SeekBar) this.textDialog.findViewById(R.id.textOpacitySeekBar);
        this.textOpacitySeekBar.setOnSeekBarChangeListener(this);
        this.shadowOffsetSeekBar = (SeekBar) this.textDialog.findViewById(R.id.shadwoXYSeekBar);
        this.shadowOffsetSeekBar.setOnSeekBarChangeListener(this);
        this.shadowRadiusSeekBar = (SeekBar) this.textDialog.findViewById(R.id.shadowRadiosSeekBar);
        this.shadowRadiusSeekBar.setOnSeekBarChangeListener(this);
        this.colorCheckBox = (CheckBox) this.textDialog.findViewById(R.id.colorCheckBox);
        // Checking the box sets gradientEnabled false and applies the two-color gradient;
        // unchecking sets it true and paints textColorHex from top to bottom. The flag is a field
        // of the activity, so a reopened editor keeps the last choice.
        this.colorCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    gradientEnabled = false;
                    applyTextGradient(textColorHex, secondaryColorHex);
                    return;
                }
                gradientEnabled = true;
                applyTextGradient(textColorHex, textColorHex);
            }
        });
        // Loads the first font and paints the preview according to gradientEnabled. A missing font
        // asset or an unreadable color is caught, so the dialog is still shown.
        try {
            this.fontTypeface = Typeface.createFromAsset(getAssets(), this.fontAdapter.getFont(0).path);
            this.previewText.setTypeface(this.fontTypeface);
            if (this.gradientEnabled) {
                applyTextGradient(this.textColorHex, this.textColorHex);
            } else {
                applyTextGradient(this.textColorHex, this.secondaryColorHex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.textDialog.show();
    }

    /**
     * Paints the preview text with a vertical gradient from firstColor at y = textSize to
     * secondColor at y = 2 × textSize; CLAMP holds the end colors beyond that band. With textSize
     * 30 the blend runs from y 30 to y 60, and passing the same color twice gives solid text. Both
     * strings go through Color.parseColor, which throws on an unknown format.
     */
    public final void applyTextGradient(String firstColor, String secondColor) {
        this.previewText.getPaint().setShader(new LinearGradient(0.0f, this.textSize, 0.0f, this.textSize * 2, new int[]{Color.parseColor(firstColor), Color.parseColor(secondColor)}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        this.previewText.getPaint().setStrokeWidth(5.0f);
        this.previewText.invalidate();
    }

    /**
     * Thumbnail ids for the effect strip; setupEffectList appends 16 copies of one drawable.
     */
    ArrayList<Integer> effectThumbs = new ArrayList<>();

    /**
     * Fills effectListView with 16 identical thumbnails and gives it its own click listener, so
     * its taps go there rather than to onItemClick. Each tap highlights the item and applies a
     * ViewEffects method to pixelImage, separately from the echo layouts that createEffectBitmap
     * builds.
     */
    private void setupEffectList() {
        // The loop appends to the list, so each call adds 16 more entries; onCreate calls it once.
        for (int i = 0; i < 16; i++) {
            this.effectThumbs.add(R.drawable.effect_thumb);
        }
        this.effectAdapter = new EffectAdapter(this, this.effectThumbs);
        this.effectListView.setAdapter(this.effectAdapter);
        this.effectListView.setItemClickListener(new HorizontalListView.HorizontalItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter records the tapped position and is refreshed, so the highlight moves
                // before the effect is applied.
                effectAdapter.setSelected(position);
                effectAdapter.notifyDataSetChanged();
                if (position == 0) {
                    ViewEffects.applyEffect0(pixelImage);
                } else if (position == 1) {
                    ViewEffects.applyEffect1(pixelImage);
                } else if (position == 2) {
                    ViewEffects.applyEffect2(pixelImage);
                } else if (position == 3) {
                    ViewEffects.applyEffect3(pixelImage);
                } else if (position == 4) {
                    ViewEffects.applyEffect4(pixelImage);
                } else if (position == 5) {
                    ViewEffects.applyEffect5(pixelImage);
                } else if (position == 6) {
                    ViewEffects.applyEffect6(pixelImage);
                } else if (position == 7) {
                    ViewEffects.applyEffect7(pixelImage);
                } else if (position == 8) {
                    ViewEffects.applyEffect8(pixelImage);
                } else if (position == 9) {
                    ViewEffects.applyEffect9(pixelImage);
                } else if (position == 10) {
                    ViewEffects.applyEffect10(pixelImage);
                } else if (position == 11) {
                    ViewEffects.applyEffect11(pixelImage);
                } else if (position == 12) {
                    ViewEffects.applyEffect12(pixelImage);
                } else if (position == 13) {
                    ViewEffects.applyEffect13(pixelImage);
                } else if (position == 14) {
                    ViewEffects.applyEffect14(pixelImage);
                } else if (position == 15) {
                    ViewEffects.applyEffect15(pixelImage);
                } else if (position == 16) {
                    ViewEffects.applyEffect16(pixelImage);
                }
            }
        });
    }

    /**
     * Runs createEffectBitmap on a background thread using the values captured at construction, so
     * later changes to the activity's fields do not affect a task already created. It posts the
     * result to pixelImage on the main thread. Tasks started with execute run one after another on
     * AsyncTask's default serial executor, so the last seek bar change is the last result shown.
     */
    public class EffectTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Copies of the activity's values that hide the activity fields of the same names inside
         * the task.
         */
        int effectType = 1;
        int spaceProgress = 0;
        int transparency = 0;
        ProgressDialog progressDialog = new ProgressDialog(DashActivity.this);
        DashActivity activity;

        public EffectTask(DashActivity activity, int effectType, int spaceProgress, int transparency){
            this.activity = activity;
            this.effectType = effectType;
            this.spaceProgress = spaceProgress;
            this.transparency = transparency;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return computeEffect(voids);
        }

        /**
         * Delegates to the activity, passing this task's own copies of effect type, distance and
         * transparency.
         */
        protected Bitmap computeEffect(Void... params) {
            return activity.createEffectBitmap(effectType,spaceProgress,transparency);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, which is where showResult can set
            // pixelImage's bitmap.
            showResult(bitmap);
        }

        /**
         * A null result leaves the image unchanged and shows a short Empty toast.
         * createEffectBitmap returns null when originalBitmap is null and the effect is 0 or an
         * unlisted number.
         */
        @SuppressLint("WrongConstant")
        protected void showResult(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                activity.pixelImage.setImageBitmap(result);
            }else{
                Toast.makeText(activity,"Empty",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Created by setupEffectList and kept so that the click listener can move the highlight.
     */
    EffectAdapter effectAdapter;

    /**
     * currentEffect records the last layout number that createEffectBitmap drew.
     */
    private int previousEffect = 0, currentEffect = 1;
    /**
     * currentBitmap holds the last effect result. originalBitmap and scaledBitmap hold the scaled
     * photo from setupBackground, which each effect reads.
     */
    public Bitmap currentBitmap;
    public Bitmap originalBitmap;
    public Bitmap scaledBitmap;

    // Composes the echo layout for the selected effect on a canvas twice as wide as the photo.
    private Bitmap createEffectBitmap(int whichSelected, int distance, int transparency) {

        // Effect 0 returns the scaled photo unchanged and pads pixelImage by 35 px on each side.
        // Effect 1 is the only branch that sets the padding back to zero.
        if (whichSelected == 0) {

            try {
                pixelImage.setPadding(35, 35, 35, 35);
                currentBitmap = null;
                currentEffect = whichSelected;
                currentBitmap = originalBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (whichSelected == 1) {
            pixelImage.setPadding(0, 0, 0, 0);
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            // Every composed layout uses a transparent canvas twice the photo's width and the same
            // height, so a 960×540 photo gives 1920×540; anything drawn beyond its edges is
            // clipped.
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            // All layers come from one downscaled copy, and the copies below give each layer its
            // own bitmap to pass through shrinkBitmap and fadeBitmap.
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            // The integer division happens before the float cast, so a height of 481 gives top =
            // 120, not 120.25.
            float top = (float) (largeBitmap.getHeight() / 4);
            // With a 320 px wide layer and distance 0, left is 160. shift is distance / 3.33, so
            // distance 10 shifts the centre layer by about 3 px.
            float left = (float) (largeBitmap.getWidth() / 2) + distance;
            float shift = (float) (distance / 3.33);
            // alpha holds one fade level per layer index for the given transparency. This layout
            // reads only alpha[1], for both echoes.
            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 2);
            // sideTop is truncated to a whole pixel: top 120 gives 168.
            float sideTop = (int) (top * 1.4);
            canvas.drawBitmap(ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap2, 3), alpha[1]), 0, sideTop, null);
            // The right echo sits at 3.46 * left, which is 553.6 px when left is 160. Each unit of
            // distance therefore moves it out by 3.46 px.
            canvas.drawBitmap(ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap1, 3), alpha[1]), (float) (2.46 * left + left), sideTop, null);
            // The unfaded layer is drawn last, so it covers both echoes where they overlap. With
            // left 160 and top 120 it lands at (224 + shift, 84).
            canvas.drawBitmap(largeBitmap, (int) (left * 1.4) + shift, (int) (top * 0.7), null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 2) {
            // Effect 2 repeats effect 1, but the centre layer sits at 0.7 × top, which is 84 when
            // top is 120, and pixelImage's padding is left alone.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            float left = (float) (largeBitmap.getWidth() / 2) + distance;
            float top = (float) (largeBitmap.getHeight() / 4);
            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 2);
            // Same layout as effect 1, but the echoes drop to twice top, which is 240 when top
            // is 120.
            float sideTop = (int) (top * 2.0F);
            canvas.drawBitmap(ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap2, 3), alpha[1]), 0, sideTop, null);
            canvas.drawBitmap(ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap1, 3), alpha[1]), (float) (2.46 * left + left), sideTop, null);
            canvas.drawBitmap(largeBitmap, (float) (int) (left * 1.4) + (float) (distance / 3.33), (int) (top * 0.7), null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 3) {
            // Effect 3 puts both echoes and the centre copy on one line at y = top, which is 120
            // for a 481 px tall layer, so the three differ only in x.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            float top = (float) (largeBitmap.getHeight() / 4);
            float left = (float) (largeBitmap.getWidth() / 2) + distance;
            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 2);
            // The round trip through int leaves top unchanged, because the integer division has
            // already made it a whole number.
            float sideTop = (int) top;
            canvas.drawBitmap(ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap2, 3), alpha[1]), 0, sideTop, null);
            canvas.drawBitmap(ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap1, 3), alpha[1]), (float) (2.46 * left + left), sideTop, null);
            canvas.drawBitmap(largeBitmap, (float) (int) (left * 1.4) + (float) (distance / 3.33), sideTop, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 4) {
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            float top = (float) (largeBitmap.getHeight() / 4);
            float left = (float) (largeBitmap.getWidth() / 2) + distance;
            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 2);
            // The echoes ride higher at 0.7 * top and the centre sits lower at 2 * top, the
            // reverse of effect 2.
            float sideTop = (int) (top * 0.7);
            canvas.drawBitmap(ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap2, 3), alpha[1]), 0, sideTop, null);
            canvas.drawBitmap(ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap1, 3), alpha[1]), (float) (2.46 * left + left), sideTop, null);
            // With top 120, the centre copy lands at y 240, below echoes at 84. It is drawn last,
            // so it covers them where they overlap.
            canvas.drawBitmap(largeBitmap, (float) (int) (left * 1.4) + (float) (distance / 3.33), (int) (top * 2.0F), null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 5) {
            // Effect 5 fans four rotated, faded copies around an unrotated one. Here top is a
            // horizontal base (half the layer width plus distance), top1 is half the layer height,
            // and left is only the distance / 3.33 shift.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap3 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap4 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top1 = (float) (largeBitmap.getHeight() / 2);
            float top = (float) (largeBitmap.getWidth() / 2) + distance;
            float left = (float) (distance / 3.33);
            // Three fade levels: alpha[2] for the copies turned 300 and 60 degrees, alpha[1] for
            // those turned 330 and 30, and alpha[0] for the unrotated copy.
            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 3);

            // The first rotated copy gets no shift. For a 320×240 layer with distance 0, top is
            // 160 and top1 is 120, so it lands at (160, 258).
            Bitmap fadedRotated1 = ImageEffects.fadeBitmap(ImageEffects.rotateBitmap(largeBitmap, 300.0F, largeBitmap.getWidth() / 2, largeBitmap.getHeight()), alpha[2]);
            canvas.drawBitmap(fadedRotated1, top, (float) (2.15 * top1), null);
            // sideTop stays fractional here: 1.78 × 120 is about 213.6.
            float sideTop = (float) (top1 * 1.78);
            // From here on, the third rotate argument is half of fadedRotated1's width, not half
            // the width of the bitmap being turned.
            Bitmap fadedRotated2 = ImageEffects.fadeBitmap(ImageEffects.rotateBitmap(largeBitmap1, 330.0F, fadedRotated1.getWidth() / 2, largeBitmap1.getHeight()), alpha[1]);
            // With top 160 and left 0, this copy lands at about (217.6, 213.6).
            canvas.drawBitmap(fadedRotated2, (float) (top * 1.36) + left, sideTop, null);
            Bitmap fadedRotated3 = ImageEffects.fadeBitmap(ImageEffects.rotateBitmap(largeBitmap4, 60.0F, fadedRotated1.getWidth() / 2, fadedRotated1.getHeight()), alpha[2]);
            // For the same 320×240 layer, x is 2.73 × 160 ≈ 436.8 and y is 2.14 × 120 ≈ 256.8.
            canvas.drawBitmap(fadedRotated3, (float) (2.73 * top) + left, (float) (top1 * 2.14), null);
            Bitmap fadedRotated4 = ImageEffects.fadeBitmap(ImageEffects.rotateBitmap(largeBitmap3, 30.0F, fadedRotated1.getWidth() / 2, fadedRotated1.getHeight()), alpha[1]);
            // Lands at about (377.6, 213.6), level with the 330-degree copy.
            canvas.drawBitmap(fadedRotated4, (float) (2.36 * top) + left, sideTop, null);
            // The unrotated copy is drawn last, at about (356.8, 241.2) in the example, so it
            // covers the rotated copies it overlaps; it is still faded, by alpha[0].
            Bitmap largeBitmap3a = ImageEffects.fadeBitmap(largeBitmap2, alpha[0]);
            canvas.drawBitmap(largeBitmap3a, (float) (top * 2.23) + left, (float) (top1 * 2.01), null);

            currentBitmap = destImage;

        }
        else if (whichSelected == 6) {
            // Effect 6 keeps only the 300-degree and 60-degree copies of effect 5, both at
            // alpha[1], and draws an unfaded copy over them at (top × 2.23 + left, top1 × 2.01).
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top1 = (float) (largeBitmap.getHeight() / 2);
            float top = (float) (largeBitmap.getWidth() / 2) + distance;
            float left = (float) (distance / 3.33);
            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 3);

            Bitmap fadedRotated1 = ImageEffects.fadeBitmap(ImageEffects.rotateBitmap(largeBitmap, 300.0F, largeBitmap.getWidth() / 2, largeBitmap.getHeight()), alpha[1]);
            canvas.drawBitmap(fadedRotated1, top, (float) (2.15 * top1), null);
            Bitmap fadedRotated2 = ImageEffects.fadeBitmap(ImageEffects.rotateBitmap(largeBitmap2, 60.0F, fadedRotated1.getWidth() / 2, fadedRotated1.getHeight()), alpha[1]);
            canvas.drawBitmap(fadedRotated2, (float) (2.73 * top) + left, (float) (2.14 * top1), null);
            canvas.drawBitmap(largeBitmap1, (float) (top * 2.23) + left, (float) (top1 * 2.01), null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 7) {
            // Effect 7 draws nine faded copies stepping lower toward the right, then the unfaded
            // copy at (0, top) over them. top is one twentieth of the layer height, which is 12
            // for a 240 px tall layer.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap3 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap4 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap5 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap6 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap7 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap8 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap9 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top = (float) (largeBitmap.getHeight() / 20);
            double left = largeBitmap.getWidth();
            float shift = (float) (distance / 3.33);

            // Ten fade levels: alpha[9] goes to the farthest copy, stepping down to alpha[1] for
            // the nearest.
            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 10);

            // toff is the horizontal step. A 300 px layer with distance 0 gives (int)(300 / 2.23)
            // = 134, so the echoes start at 67, 134, 201 and so on up to 603 px, each plus
            // shift.
            float toff = (float) (int) (left / 2.23) + distance;

            // Drawing from the farthest copy inward lets each nearer, stronger copy cover the one
            // before. For a 300×240 layer with distance 0, this first copy sits at x 603 and y
            // 144.
            Bitmap fadedtemp9 = ImageEffects.fadeBitmap(largeBitmap9, alpha[9]);
            canvas.drawBitmap(fadedtemp9, (int) (4.5 * toff) + shift, 12.0F * top, null);

            Bitmap fadedtemp8 = ImageEffects.fadeBitmap(largeBitmap8, alpha[8]);
            canvas.drawBitmap(fadedtemp8, (int) (4.0 * toff) + shift, 10.0F * top, null);

            Bitmap fadedtemp7 = ImageEffects.fadeBitmap(largeBitmap7, alpha[7]);
            canvas.drawBitmap(fadedtemp7, (int) (3.5 * toff) + shift, 8.0F * top, null);

            Bitmap fadedtemp6 = ImageEffects.fadeBitmap(largeBitmap6, alpha[6]);
            canvas.drawBitmap(fadedtemp6, (int) (3.0 * toff) + shift, 6.0F * top, null);

            Bitmap fadedtemp5 = ImageEffects.fadeBitmap(largeBitmap5, alpha[5]);
            canvas.drawBitmap(fadedtemp5, (int) (2.5 * toff) + shift, top * 4.0F, null);

            Bitmap fadedtemp4 = ImageEffects.fadeBitmap(largeBitmap4, alpha[4]);
            canvas.drawBitmap(fadedtemp4, (int) (toff * 2.0) + shift, 2.0F * top, null);

            Bitmap fadedtemp3 = ImageEffects.fadeBitmap(largeBitmap3, alpha[3]);
            canvas.drawBitmap(fadedtemp3, (int) (1.5 * toff) + shift, top, null);

            Bitmap fadedtemp2 = ImageEffects.fadeBitmap(largeBitmap2, alpha[2]);
            canvas.drawBitmap(fadedtemp2, (int) (1.0 * toff) + shift, 0, null);

            Bitmap fadedtemp1 = ImageEffects.fadeBitmap(largeBitmap1, alpha[1]);
            // The nearest echo sits at (67, 0) in the same example; x is the whole part of half of
            // toff, plus shift.
            canvas.drawBitmap(fadedtemp1, (int) (toff * 0.5) + shift, 0, null);

            // The unfaded copy is drawn last at x 0, y top, so it covers every echo it overlaps.
            canvas.drawBitmap(largeBitmap, 0, top, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 8) {
            // Effect 8 is the five-layer form of effect 7: four echoes at one, two, three and four
            // toff steps, with y at 0, 2, 6 and 10 × top, then the unfaded copy at (0, top).
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap3 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap4 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top = (float) (largeBitmap.getHeight() / 20);
            double left = largeBitmap.getWidth();
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 5);

            float toff = (float) (int) (left / 2.23) + distance;

            // For a 300×240 layer with distance 0, toff is 134 and top is 12, so the farthest echo
            // lands at (536, 120).
            Bitmap fadedtemp4 = ImageEffects.fadeBitmap(largeBitmap4, alpha[4]);
            canvas.drawBitmap(fadedtemp4, (int) (toff * 4.0) + shift, 10.0F * top, null);

            Bitmap fadedtemp3 = ImageEffects.fadeBitmap(largeBitmap3, alpha[3]);
            canvas.drawBitmap(fadedtemp3, (int) (3.0 * toff) + shift, 6.0F * top, null);

            Bitmap fadedtemp2 = ImageEffects.fadeBitmap(largeBitmap2, alpha[2]);
            canvas.drawBitmap(fadedtemp2, (int) (toff * 2.0) + shift, top * 2.0F, null);

            Bitmap fadedtemp1 = ImageEffects.fadeBitmap(largeBitmap1, alpha[1]);
            canvas.drawBitmap(fadedtemp1, (int) (toff * 1.0) + shift, 0, null);

            canvas.drawBitmap(largeBitmap, 0, top, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 9) {
            // Effect 9 reverses effect 7: the faintest copy sits at x 0 and the unfaded copy is
            // drawn last at 4.5 × toff, so the strip grows stronger toward the right.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            // Effect 9 passes 5 to downscaleBitmap where most layouts pass 3; top, toff and every
            // position follow from that layer's size.
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 5);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap3 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap4 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap5 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap6 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap7 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap8 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap9 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top = (float) (largeBitmap.getHeight() / 20);
            double left = largeBitmap.getWidth();
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 10);
            // The faintest copy is drawn first at (0, 12 × top), and each later copy covers part
            // of it.
            Bitmap fadedtemp9 = ImageEffects.fadeBitmap(largeBitmap, alpha[9]);
            canvas.drawBitmap(fadedtemp9, 0, 12.0F * top, null);

            float toff = (float) (int) (left / 2.23) + distance;

            Bitmap fadedtemp8 = ImageEffects.fadeBitmap(largeBitmap1, alpha[8]);
            canvas.drawBitmap(fadedtemp8, (int) (toff * 0.5) + shift, 10.0F * top, null);

            Bitmap fadedtemp7 = ImageEffects.fadeBitmap(largeBitmap2, alpha[7]);
            canvas.drawBitmap(fadedtemp7, (int) (1.0 * toff) + shift, 8.0F * top, null);

            Bitmap fadedtemp6 = ImageEffects.fadeBitmap(largeBitmap3, alpha[6]);
            canvas.drawBitmap(fadedtemp6, (int) (1.5 * toff) + shift, 6.0F * top, null);

            Bitmap fadedtemp5 = ImageEffects.fadeBitmap(largeBitmap4, alpha[5]);
            canvas.drawBitmap(fadedtemp5, (int) (toff * 2.0) + shift, top * 4.0F, null);

            Bitmap fadedtemp4 = ImageEffects.fadeBitmap(largeBitmap5, alpha[4]);
            canvas.drawBitmap(fadedtemp4, (int) (2.5 * toff) + shift, 2.0F * top, null);

            Bitmap fadedtemp3 = ImageEffects.fadeBitmap(largeBitmap6, alpha[3]);
            canvas.drawBitmap(fadedtemp3, (int) (3.0 * toff) + shift, top, null);

            Bitmap fadedtemp2 = ImageEffects.fadeBitmap(largeBitmap7, alpha[2]);
            canvas.drawBitmap(fadedtemp2, (int) (3.5 * toff) + shift, 0, null);

            Bitmap fadedtemp1 = ImageEffects.fadeBitmap(largeBitmap8, alpha[1]);
            canvas.drawBitmap(fadedtemp1, (int) (4.0 * toff) + shift, 0, null);

            // The last copy is not faded and lies on top of the whole strip.
            canvas.drawBitmap(largeBitmap9, (int) (toff * 4.5) + shift, top, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 10) {
            // Effect 10 is the five-layer form of effect 9: faded copies at 0.5, 1.5, 2.5 and 3.5
            // toff steps rising from y 10 × top to 0, then the unfaded copy at 4.5 × toff, y top.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap3 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap4 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap5 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top = (float) (largeBitmap.getHeight() / 20);
            double left = largeBitmap.getWidth();
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 5);
            float toff = (float) (int) (left / 2.23) + distance;

            // For a 300×240 layer with distance 0, the faintest copy lands at (67, 120) and the
            // unfaded one, drawn last, at (603, 12).
            Bitmap fadedtemp5 = ImageEffects.fadeBitmap(largeBitmap, alpha[4]);
            canvas.drawBitmap(fadedtemp5, (int) (toff * 0.5) + shift, 10.0F * top, null);

            Bitmap fadedtemp4 = ImageEffects.fadeBitmap(largeBitmap2, alpha[3]);
            canvas.drawBitmap(fadedtemp4, (int) (1.5 * toff) + shift, 6.0F * top, null);

            Bitmap fadedtemp3 = ImageEffects.fadeBitmap(largeBitmap3, alpha[2]);
            canvas.drawBitmap(fadedtemp3, (int) (2.5 * toff) + shift, top * 2.0F, null);

            Bitmap fadedtemp2 = ImageEffects.fadeBitmap(largeBitmap4, alpha[1]);
            canvas.drawBitmap(fadedtemp2, (int) (3.5 * toff) + shift, 0, null);

            canvas.drawBitmap(largeBitmap5, (int) (toff * 4.5) + shift, top, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 11) {
            // Effect 11 draws the faintest copy at (0, top), rises to y 0 for the next two, then
            // steps down to 10 × top. It finishes with the unfaded copy at (4.5 × toff, 12 × top),
            // drawn over the rest.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap3 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap4 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap5 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap6 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap7 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap8 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap9 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top = (float) (largeBitmap.getHeight() / 20);
            double left = largeBitmap.getWidth();
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 10);
            Bitmap fadedtemp9 = ImageEffects.fadeBitmap(largeBitmap, alpha[9]);
            canvas.drawBitmap(fadedtemp9, 0, top, null);

            float toff = (float) (int) (left / 2.23) + distance;

            Bitmap fadedtemp8 = ImageEffects.fadeBitmap(largeBitmap1, alpha[8]);
            canvas.drawBitmap(fadedtemp8, (int) (toff * 0.5) + shift, 0, null);

            Bitmap fadedtemp7 = ImageEffects.fadeBitmap(largeBitmap2, alpha[7]);
            canvas.drawBitmap(fadedtemp7, (int) (toff * 1.0) + shift, 0, null);

            Bitmap fadedtemp6 = ImageEffects.fadeBitmap(largeBitmap3, alpha[6]);
            canvas.drawBitmap(fadedtemp6, (int) (1.5 * toff) + shift, top, null);

            Bitmap fadedtemp5 = ImageEffects.fadeBitmap(largeBitmap4, alpha[5]);
            canvas.drawBitmap(fadedtemp5, (int) (toff * 2.0) + shift, top * 2.0F, null);

            Bitmap fadedtemp4 = ImageEffects.fadeBitmap(largeBitmap5, alpha[4]);
            canvas.drawBitmap(fadedtemp4, (int) (2.5 * toff) + shift, top * 4.0F, null);

            Bitmap fadedtemp3 = ImageEffects.fadeBitmap(largeBitmap6, alpha[3]);
            canvas.drawBitmap(fadedtemp3, (int) (3.0 * toff) + shift, 6.0F * top, null);

            Bitmap fadedtemp2 = ImageEffects.fadeBitmap(largeBitmap7, alpha[2]);
            canvas.drawBitmap(fadedtemp2, (int) (3.5 * toff) + shift, 8.0F * top, null);

            Bitmap fadedtemp1 = ImageEffects.fadeBitmap(largeBitmap8, alpha[1]);
            canvas.drawBitmap(fadedtemp1, (int) (4.0 * toff) + shift, 10.0F * top, null);

            // For a 300×240 layer with distance 0, this unfaded copy sits at (603, 144).
            canvas.drawBitmap(largeBitmap9, (int) (toff * 4.5) + shift, top * 12.0F, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 12) {
            // Effect 12 is the five-layer form of effect 11, with y at 0, top, 4, 8 and 12 × top
            // from left to right.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap3 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap4 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top = (float) (largeBitmap.getHeight() / 20);
            double left = largeBitmap.getWidth();
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 5);
            float toff = (float) (int) (left / 2.23) + distance;

            Bitmap fadedtemp4 = ImageEffects.fadeBitmap(largeBitmap, alpha[4]);
            canvas.drawBitmap(fadedtemp4, (int) (toff * 0.5) + shift, 0, null);

            Bitmap fadedtemp3 = ImageEffects.fadeBitmap(largeBitmap1, alpha[3]);
            canvas.drawBitmap(fadedtemp3, (int) (toff * 1.5) + shift, top, null);

            Bitmap fadedtemp2 = ImageEffects.fadeBitmap(largeBitmap2, alpha[2]);
            canvas.drawBitmap(fadedtemp2, (int) (2.5 * toff) + shift, top * 4.0F, null);

            Bitmap fadedtemp1 = ImageEffects.fadeBitmap(largeBitmap3, alpha[1]);
            canvas.drawBitmap(fadedtemp1, (int) (3.5 * toff) + shift, 8.0F * top, null);

            canvas.drawBitmap(largeBitmap4, (int) (toff * 4.5) + shift, top * 12.0F, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 13) {
            // Effect 13 mirrors effect 11 left to right: the faintest copy is at (4.5 × toff,
            // top), the nearer copies step down toward the left, and the unfaded copy comes last
            // at (0, 12 × top).
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap3 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap4 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap5 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap6 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap7 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap8 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap9 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            float top = (float) (largeBitmap.getHeight() / 20);
            double left = largeBitmap.getWidth();
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 10);
            float toff = (float) (int) (left / 2.23) + distance;

            Bitmap fadedtemp9 = ImageEffects.fadeBitmap(largeBitmap9, alpha[9]);
            canvas.drawBitmap(fadedtemp9, (int) (toff * 4.5) + shift, top, null);

            Bitmap fadedtemp8 = ImageEffects.fadeBitmap(largeBitmap8, alpha[8]);
            canvas.drawBitmap(fadedtemp8, (int) (4.0 * toff) + shift, 0, null);

            Bitmap fadedtemp7 = ImageEffects.fadeBitmap(largeBitmap7, alpha[7]);
            canvas.drawBitmap(fadedtemp7, (int) (toff * 3.5) + shift, 0, null);

            Bitmap fadedtemp6 = ImageEffects.fadeBitmap(largeBitmap6, alpha[6]);
            canvas.drawBitmap(fadedtemp6, (int) (3.0 * toff) + shift, top, null);

            Bitmap fadedtemp5 = ImageEffects.fadeBitmap(largeBitmap5, alpha[5]);
            canvas.drawBitmap(fadedtemp5, (int) (2.5 * toff) + shift, 2.0F * top, null);

            Bitmap fadedtemp4 = ImageEffects.fadeBitmap(largeBitmap4, alpha[4]);
            canvas.drawBitmap(fadedtemp4, (int) (toff * 2.0) + shift, top * 4.0F, null);

            Bitmap fadedtemp3 = ImageEffects.fadeBitmap(largeBitmap3, alpha[3]);
            canvas.drawBitmap(fadedtemp3, (int) (1.5 * toff) + shift, 6.0F * top, null);

            Bitmap fadedtemp2 = ImageEffects.fadeBitmap(largeBitmap2, alpha[2]);
            canvas.drawBitmap(fadedtemp2, (int) (toff * 1.0) + shift, 8.0F * top, null);

            Bitmap fadedtemp1 = ImageEffects.fadeBitmap(largeBitmap1, alpha[1]);
            canvas.drawBitmap(fadedtemp1, (int) (toff * 0.5) + shift, 10.0F * top, null);

            canvas.drawBitmap(largeBitmap, 0, top * 12.0F, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 14) {
            // Effect 14 is the five-layer form of effect 13: faded copies at four, three, two and
            // one toff steps with y at 0, top, 4 and 8 × top, then the unfaded copy at (0, 12 ×
            // top).
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap3 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap4 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top = (float) (largeBitmap.getHeight() / 20);
            double left = largeBitmap.getWidth();
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 5);
            float toff = (float) (int) (left / 2.23) + distance;

            Bitmap fadedtemp5 = ImageEffects.fadeBitmap(largeBitmap4, alpha[4]);
            canvas.drawBitmap(fadedtemp5, (int) (toff * 4.0) + shift, 0, null);

            Bitmap fadedtemp4 = ImageEffects.fadeBitmap(largeBitmap3, alpha[3]);
            canvas.drawBitmap(fadedtemp4, (int) (3.0 * toff) + shift, top, null);

            Bitmap fadedtemp3 = ImageEffects.fadeBitmap(largeBitmap2, alpha[2]);
            canvas.drawBitmap(fadedtemp3, (int) (toff * 2.0) + shift, top * 4.0F, null);

            Bitmap fadedtemp2 = ImageEffects.fadeBitmap(largeBitmap1, alpha[1]);
            canvas.drawBitmap(fadedtemp2, (int) (toff * 1.0) + shift, 8.0F * top, null);

            canvas.drawBitmap(largeBitmap, 0, top * 12.0F, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 15) {
            // Effect 15 lays five copies in one row at y 0, with downscale factor 2 and a step of
            // half of left. For a 480 px wide layer with distance 0, left is 240, giving x 480,
            // 360, 240, 120 and finally 0 for the unfaded copy drawn on top.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 2);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap3 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap4 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float left = (float) (largeBitmap.getWidth() / 2) + distance;
            float shift = (float) (distance / 3.33);

            // alpha[4] is for the farthest copy and alpha[1] for the nearest faded one.
            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 5);

            Bitmap fadedtemp = ImageEffects.fadeBitmap(largeBitmap4, alpha[4]);
            canvas.drawBitmap(fadedtemp, (int) (left * 2.0) + shift, 0, null);

            Bitmap fadedtemp0 = ImageEffects.fadeBitmap(largeBitmap3, alpha[3]);
            canvas.drawBitmap(fadedtemp0, (int) (left * 1.5) + shift, 0, null);

            Bitmap fadedtemp1 = ImageEffects.fadeBitmap(largeBitmap2, alpha[2]);
            canvas.drawBitmap(fadedtemp1, (int) (1.0 * left) + shift, 0, null);

            Bitmap fadedtemp2 = ImageEffects.fadeBitmap(largeBitmap1, alpha[1]);
            canvas.drawBitmap(fadedtemp2, (int) (left * 0.5) + shift, 0, null);

            canvas.drawBitmap(largeBitmap, 0, 0, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 16) {
            // Effect 16 reverses effect 15: the faintest copy is at x 0 and the unfaded one is
            // drawn last at 2 × left, which is 480 in the same example.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 2);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap3 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap4 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float left = (float) (largeBitmap.getWidth() / 2) + distance;
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 5);

            Bitmap fadedtemp = ImageEffects.fadeBitmap(largeBitmap, alpha[4]);
            canvas.drawBitmap(fadedtemp, 0, 0, null);

            Bitmap fadedtemp0 = ImageEffects.fadeBitmap(largeBitmap1, alpha[3]);
            canvas.drawBitmap(fadedtemp0, (int) (left * 0.5) + shift, 0, null);

            Bitmap fadedtemp1 = ImageEffects.fadeBitmap(largeBitmap2, alpha[2]);
            canvas.drawBitmap(fadedtemp1, (int) (1.0 * left) + shift, 0, null);

            Bitmap fadedtemp2 = ImageEffects.fadeBitmap(largeBitmap3, alpha[1]);
            canvas.drawBitmap(fadedtemp2, (int) (1.5 * left) + shift, 0, null);

            canvas.drawBitmap(largeBitmap4, (int) (left * 2.0) + shift, 0, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 17) {
            // Effect 17 forms a V of five copies: faint copies at both ends on y 0, half-faded
            // ones one step in at y top, and the unfaded copy in the middle at y 2 × top, drawn
            // last. For a 320×240 layer with distance 0, left is 160 and top is 24, so x runs 0,
            // 160, 640, 480 and 320.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top = (float) (largeBitmap.getHeight() / 10);
            float left = (float) (largeBitmap.getWidth() / 2) + (float) (distance);
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 3);

            // faded and faded1 are each drawn twice, once on each side; the right-hand pair adds
            // shift and the left-hand pair does not.
            Bitmap faded = ImageEffects.fadeBitmap(largeBitmap, alpha[2]);
            canvas.drawBitmap(faded, 0, 0, null);
            Bitmap faded1 = ImageEffects.fadeBitmap(largeBitmap1, alpha[1]);
            canvas.drawBitmap(faded1, left, top, null);

            canvas.drawBitmap(faded, left * 4 + shift, 0, null);
            canvas.drawBitmap(faded1, left * 3 + shift, top, null);
            canvas.drawBitmap(largeBitmap2, left * 2 + shift, top * 2, null);
            currentBitmap = destImage;
        }
        else if (whichSelected == 18) {
            // Effect 18 inverts effect 17's fades. Unfaded copies sit at both ends on y 0 and are
            // drawn last, half-faded copies at left and 3 × left on y top, and the faintest copy
            // in the middle at 2 × left, y 2 × top, drawn first.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top = (float) (largeBitmap.getHeight() / 10);
            float left = (float) (largeBitmap.getWidth() / 2) + (float) (distance);
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 3);

            Bitmap faded = ImageEffects.fadeBitmap(largeBitmap2, alpha[2]);
            canvas.drawBitmap(faded, left * 2 + shift, top * 2, null);
            Bitmap faded1 = ImageEffects.fadeBitmap(largeBitmap1, alpha[1]);
            canvas.drawBitmap(faded1, left, top, null);

            // This copy at 3 × left gets no shift, unlike its counterpart in effect 17.
            canvas.drawBitmap(faded1, left * 3, top, null);
            canvas.drawBitmap(largeBitmap, 0, 0, null);
            canvas.drawBitmap(largeBitmap, left * 4 + shift, 0, null);
            currentBitmap = destImage;
        }
        else if (whichSelected == 19) {
            // Effect 19 draws the unfaded copy first at (0, 0), then two smaller faded echoes over
            // it: one through shrinkBitmap with 6 at (2.5 × left, 0.7 × top), and one with 3 at
            // (4.6 × left, 1.4 × top).
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top = (float) (largeBitmap.getHeight() / 4);
            float left = (float) (largeBitmap.getWidth() / 2) + (float) (distance);
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 3);

            canvas.drawBitmap(largeBitmap, 0, 0, null);

            Bitmap faded = ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap1, 6), alpha[1]);
            // For a 320×240 layer, left is 160 and top is 60, so this echo lands at (400, 42) plus
            // shift.
            canvas.drawBitmap(faded, (int) (left * 2.5) + shift, (int) (0.7 * top), null);

            Bitmap faded1 = ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap2, 3), alpha[2]);
            // 3.6 × left + left is 4.6 × left. With left 160 and top 60, this echo lands at (736,
            // 84) plus shift.
            canvas.drawBitmap(faded1, (int) (3.6 * left + left) + shift, (int) (top * 1.4), null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 20) {
            // Effect 20 places two faded echoes first and the unfaded copy last on the right.
            // Unlike the other layouts, shift is added to the first echo's y rather than its x.
            currentBitmap = null;
            currentEffect = whichSelected;
            Bitmap src = originalBitmap;
            Bitmap destImage = Bitmap.createBitmap(src.getWidth() * 2, src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destImage);
            Bitmap largeBitmap = ImageEffects.downscaleBitmap(src, 3);
            Bitmap largeBitmap1 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());
            Bitmap largeBitmap2 = largeBitmap.copy(largeBitmap.getConfig(), largeBitmap.isMutable());

            float top = (float) (largeBitmap.getHeight() / 4);
            float left = (float) (largeBitmap.getWidth() / 2) + (float) (distance);
            float shift = (float) (distance / 3.33);

            int alpha[] = ImageEffects.computeAlphaSteps(transparency, 3);

            Bitmap faded = ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap2, 3), alpha[2]);
            // For a 240 px tall layer, top is 60, so this echo sits at x 0 and y 84, plus about
            // 3.0 when distance is 10.
            canvas.drawBitmap(faded, 0, (int) (1.4 * top) + shift, null);

            Bitmap faded1 = ImageEffects.fadeBitmap(ImageEffects.shrinkBitmap(largeBitmap1, 6), alpha[1]);
            // With left 160 and top 60, this echo lands at (288, 42) plus shift.
            canvas.drawBitmap(faded1, (int) (left * 1.8) + shift, (int) (top * 0.7), null);

            // 3.0F * left + left is 4 * left. With a 320 px layer and distance 0 the unfaded copy
            // starts at 640 + shift.
            canvas.drawBitmap(largeBitmap, 3.0F * left + left + shift, 0, null);

            currentBitmap = destImage;
        }
        else if (whichSelected == 21) {
            // Effects 21 to 24 hand the whole composition to ImageEffects, passing the scaled
            // photo, the distance and the transparency unchanged.
            currentBitmap = null;
            currentEffect = whichSelected;
            currentBitmap = ImageEffects.composeFlippedStrip(originalBitmap, distance, transparency);
        }
        else if (whichSelected == 22) {
            currentBitmap = null;
            currentEffect = whichSelected;
            currentBitmap = ImageEffects.composeStrip(originalBitmap, distance, transparency);
        }
        else if (whichSelected == 23) {
            currentBitmap = null;
            currentEffect = whichSelected;
            currentBitmap = ImageEffects.composeLayeredStrip(originalBitmap, distance, transparency);
        }
        else if (whichSelected == 24) {
            currentBitmap = null;
            currentEffect = whichSelected;
            currentBitmap = ImageEffects.composeMirroredStrip(originalBitmap, distance, transparency);


        } else {
            // Any other number returns the scaled photo and, unlike the branches above, leaves
            // currentEffect as it was.
            currentBitmap = null;
            currentBitmap = originalBitmap;
        }


        return currentBitmap;
    }

    /**
     * Starts loading a full-screen ad for the id in R.string.fb_inter and shows it as soon as it
     * loads, hiding the progress overlay first. On an error, the overlay hides after 2000 ms; the
     * other callbacks do nothing.
     */
    private void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Checking isAdLoaded first means show runs only for an ad the SDK reports as
                // loaded.
                if (DashActivity.this.interstitialAd != null) {
                    if (interstitialAd.isAdLoaded()) {
                        adProgressLayout.setVisibility(View.GONE);
                        interstitialAd.show();
                    }

                }

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError message) {
                Log.i("hr", "onError:n " + message.getErrorCode() + " " + message.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adProgressLayout.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        this.interstitialAd.loadAd();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // Each toolbar case first hides every other panel so only one strip shows at a time,
        // then toggles its own panel.
        switch (view.getId()) {
            // The effect strip has its own item listener, so this case only toggles that strip's
            // visibility and leaves the mode flags alone.
            case R.id.rel_echo_effect:
                if (this.stickerRecycler.getVisibility() == View.VISIBLE) {
                    this.stickerRecycler.setVisibility(View.GONE);
                }
                if (this.backListView.getVisibility() == View.VISIBLE) {
                    this.backListView.setVisibility(View.GONE);
                }
                if (this.frameListView.getVisibility() == View.VISIBLE) {
                    this.frameListView.setVisibility(View.GONE);
                }
                if (this.stickerListView.getVisibility() == View.VISIBLE) {
                    this.stickerListView.setVisibility(View.GONE);
                }
                if (this.effectListView.getVisibility() == View.GONE) {
                    this.effectListView.setVisibility(View.VISIBLE);
                } else {
                    this.effectListView.setVisibility(View.GONE);
                }
                return;

            // Erase hides every strip and shows nothing of its own; onCreate hides the erase
            // button itself.
            case R.id.rel_erase:
                if (this.stickerRecycler.getVisibility() == View.VISIBLE) {
                    this.stickerRecycler.setVisibility(LinearLayout.GONE);
                }
                if (this.backListView.getVisibility() == View.VISIBLE) {
                    this.backListView.setVisibility(LinearLayout.GONE);
                }
                if (this.effectListView.getVisibility() == View.VISIBLE) {
                    this.effectListView.setVisibility(LinearLayout.GONE);
                }
                if (this.frameListView.getVisibility() == View.VISIBLE) {
                    this.frameListView.setVisibility(View.GONE);
                }
                if (this.stickerListView.getVisibility() == View.VISIBLE) {
                    this.stickerListView.setVisibility(View.GONE);
                }
                return;
            // showFrameList runs whether the tap opened or closed the strip, so even a closing tap
            // puts onItemClick into frame mode.
            case R.id.rel_frame:
                if (this.backListView.getVisibility() == View.VISIBLE) {
                    this.backListView.setVisibility(LinearLayout.GONE);
                }
                if (this.stickerRecycler.getVisibility() == View.VISIBLE) {
                    this.stickerRecycler.setVisibility(LinearLayout.GONE);
                }
                if (this.effectListView.getVisibility() == View.VISIBLE) {
                    this.effectListView.setVisibility(LinearLayout.GONE);
                }
                if (this.stickerListView.getVisibility() == View.VISIBLE) {
                    this.stickerListView.setVisibility(View.GONE);
                }
                if (this.frameListView.getVisibility() == LinearLayout.GONE) {
                    this.frameListView.setVisibility(LinearLayout.VISIBLE);
                } else {
                    this.frameListView.setVisibility(LinearLayout.GONE);
                }
                showFrameList();
                return;
            // Works like the frame case: the tap toggles the background strip and always switches
            // to background mode.
            case R.id.rel_gallery:
                if (this.stickerRecycler.getVisibility() == View.VISIBLE) {
                    this.stickerRecycler.setVisibility(LinearLayout.GONE);
                }
                if (this.effectListView.getVisibility() == View.VISIBLE) {
                    this.effectListView.setVisibility(LinearLayout.GONE);
                }
                if (this.frameListView.getVisibility() == View.VISIBLE) {
                    this.frameListView.setVisibility(LinearLayout.GONE);
                }
                if (this.stickerListView.getVisibility() == View.VISIBLE) {
                    this.stickerListView.setVisibility(View.GONE);
                }
                if (this.backListView.getVisibility() == LinearLayout.GONE) {
                    this.backListView.setVisibility(LinearLayout.VISIBLE);
                } else {
                    this.backListView.setVisibility(LinearLayout.GONE);
                }
                showBackgroundList();
                return;
            // setupStickerList clears all three mode flags and rebuilds the category adapter on
            // every tap.
            case R.id.rel_sticker:
                if (this.backListView.getVisibility() == View.VISIBLE) {
                    this.backListView.setVisibility(LinearLayout.GONE);
                }
                if (this.effectListView.getVisibility() == View.VISIBLE) {
                    this.effectListView.setVisibility(LinearLayout.GONE);
                }
                if (this.frameListView.getVisibility() == View.VISIBLE) {
                    this.frameListView.setVisibility(LinearLayout.GONE);
                }
                if (this.stickerListView.getVisibility() == View.VISIBLE) {
                    this.stickerListView.setVisibility(View.GONE);
                }
                if (this.stickerRecycler.getVisibility() == LinearLayout.GONE) {
                    this.stickerRecycler.setVisibility(LinearLayout.VISIBLE);
                } else {
                    this.stickerRecycler.setVisibility(LinearLayout.GONE);
                }
                setupStickerList();
                return;
            // Text hides every strip, leaves the mode flags as they were, and opens a newly built
            // text dialog.
            case R.id.rel_text:
                if (this.stickerRecycler.getVisibility() == View.VISIBLE) {
                    this.stickerRecycler.setVisibility(LinearLayout.GONE);
                }
                if (this.backListView.getVisibility() == View.VISIBLE) {
                    this.backListView.setVisibility(LinearLayout.GONE);
                }
                if (this.effectListView.getVisibility() == View.VISIBLE) {
                    this.effectListView.setVisibility(LinearLayout.GONE);
                }
                if (this.frameListView.getVisibility() == View.VISIBLE) {
                    this.frameListView.setVisibility(LinearLayout.GONE);
                }
                if (this.stickerListView.getVisibility() == View.VISIBLE) {
                    this.stickerListView.setVisibility(View.GONE);
                }
                showTextEditor();
                return;
            default:
                return;
        }
    }

    /**
     * Reassigned with a new MATCH_PARENT params object for each layer added.
     */
    RelativeLayout.LayoutParams layoutParams = null;
    /**
     * The one StickerView in edit mode, or null before the first layer is added. clearSelection
     * takes it out of edit mode without clearing the reference.
     */
    public StickerView selectedEditable = null;

    /**
     * Builds the screen in this order: ad overlay and ad load, scaling bounds, strips with only
     * the background strip visible, toolbar handlers, the save button and echo seek bars, and
     * finally the photo from EditorState.resultBitmap with a first EffectTask for effect 1.
     * setupBackground has to run before that task, because the task reads the scaled
     * originalBitmap.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_layout);
        this.adProgressLayout = (RelativeLayout) findViewById(R.id.ll_Ad_Progress);
        this.adProgressLayout.setVisibility(View.VISIBLE);
        // The overlay hides after 5000 ms even if the ad never reports back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adProgressLayout.setVisibility(View.GONE);
            }
        }, 5000);
        loadInterstitialAd();
        // densityDpi / 160 is the number of pixels per density-independent pixel. At 480 dpi both
        // bounds are 3.0 × 320 = 960 px; at 240 dpi they are 480 px.
        this.maxWidth = (int) (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f * 320.0f);
        this.maxHeight = (int) (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f * 320.0f);
        this.backButton = (RelativeLayout) findViewById(R.id.rel_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.gridView = (GridView) findViewById(R.id.gridView);
        this.stickerRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        // View.setBackground was added in Jelly Bean, so older versions skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.stickerRecycler.setBackground(getResources().getDrawable(R.drawable.icon_back));
        }
        this.effectListView = (HorizontalListView) findViewById(R.id.hlv_effect);
        // setupEffectList uses effectListView, so it runs right after that view is looked up.
        setupEffectList();
        this.stickerRecycler.setVisibility(View.GONE);
        this.stickerListView = (HorizontalListView) findViewById(R.id.list_horizontallist_view_sticker);
        this.stickerListView.setVisibility(View.GONE);
        this.backListView = (HorizontalListView) findViewById(R.id.list_horizontallist_view_back);
        // The background strip is the only strip visible at start, which matches the
        // showBackgroundList call below.
        this.backListView.setVisibility(View.VISIBLE);
        this.echoListView = (HorizontalListView) findViewById(R.id.list_horizontallist_view_echo);
        this.echoListView.setVisibility(View.GONE);
        this.effectListView.setVisibility(View.GONE);
        this.frameListView = (HorizontalListView) findViewById(R.id.list_horizontallist_view_frame);
        this.frameListView.setVisibility(View.GONE);

        this.galleryButton = (RelativeLayout) findViewById(R.id.rel_gallery);
        this.textButton = (RelativeLayout) findViewById(R.id.rel_text);
        this.saveLayout = (RelativeLayout) findViewById(R.id.saveRL);
        this.echoButton = (RelativeLayout) findViewById(R.id.rel_echo_effect);
        this.eraseButton = (RelativeLayout) findViewById(R.id.rel_erase);
        this.stickerButton = (RelativeLayout) findViewById(R.id.rel_sticker);
        this.frameButton = (RelativeLayout) findViewById(R.id.rel_frame);
        this.mainLayout = (RelativeLayout) findViewById(R.id.rel_main);

        showBackgroundList();

        // Touches on the main layout and the canvas deselect the current layer and return false,
        // so each view's own touch handling still runs. The background image's listener returns
        // true and consumes its touches.
        this.mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearSelection();
                return false;
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected layer leaves edit mode before the capture, so no layer is captured
                // in edit mode.
                if (selectedEditable != null) {
                    selectedEditable.setInEdit(false);
                }
                capturedBitmap = captureView(mainLayout);
                // On failure the user stays on this screen and sees a toast; on success
                // ShareActivity opens and this activity finishes.
                if (!saveBitmapToStorage(capturedBitmap)) {
                    Toast.makeText(DashActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent mainIntent = new Intent(DashActivity.this, ShareActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });

        spaceSeekBar = ((SeekBar) findViewById(R.id.seek_bar_space));
        transSeekBar = ((SeekBar) findViewById(R.id.seek_bar_trans));

        // Every progress change, including those during a drag and those not made by the user,
        // starts a new EffectTask with the current effect type and both seek bar values; the space
        // seek bar below does the same.
        transSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                transparency = progress;
                new EffectTask(DashActivity.this,effectType,spaceProgress,transparency).execute();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        spaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                spaceProgress = progress;
                new EffectTask(DashActivity.this,effectType,spaceProgress,transparency).execute();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        this.canvasLayout = (RelativeLayout) findViewById(R.id.canvasView);
        this.canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearSelection();
                return false;
            }
        });

        this.backgroundImage = (ImageView) findViewById(R.id.img_main_background);
        // The screen starts on the second background image.
        this.backgroundImage.setImageResource(bgRes[1]);

        this.backgroundImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearSelection();
                return true;
            }
        });
        this.frameImage = (ImageView) findViewById(R.id.frame);
        this.pixelImage = (ImageView) findViewById(R.id.pixels);

        this.galleryButton.setOnClickListener(this);
        this.textButton.setOnClickListener(this);

        this.echoButton.setOnClickListener(this);
        this.eraseButton.setOnClickListener(this);
        this.eraseButton.setVisibility(View.GONE);
        this.stickerButton.setOnClickListener(this);
        this.frameButton.setOnClickListener(this);

        // The incoming photo is read from EditorState.resultBitmap, and setupBackground replaces
        // it with its scaled copy.
        originalBitmap = EditorState.resultBitmap;
        setupBackground(originalBitmap);

        // The first EffectTask draws effect 1 with distance 0 and the current transparency.
        spaceProgress = 0;
        new EffectTask(DashActivity.this,effectType,spaceProgress,transparency).execute();
    }

    /**
     * Serves only the text dialog's four seek bars, telling them apart by id. It writes to
     * previewText, so it depends on the dialog built by showTextEditor.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.seekBar) {
            // setTextSize(float) reads the progress as sp, and applyTextGradient uses the same
            // value for its band; a progress of 0 gives zero-size text.
            this.textSize = progress;
            this.previewText.setTextSize(this.textSize);
        } else if (id == R.id.shadowRadiosSeekBar) {
            // Every 5 steps of progress add 1 px of blur radius: progress 37 gives 7.
            this.shadowRadius = (int) (progress / 5.0f);
            this.previewText.setShadowLayer(this.shadowRadius, this.shadowOffset, this.shadowOffset, Color.parseColor(this.shadowColorHex));
            this.previewText.invalidate();
        } else if (id == R.id.shadwoXYSeekBar) {
            // Progress 0 gives -10, 50 gives 0 and 100 gives 10. The same value is used for x and
            // y.
            this.shadowOffset = (int) (progress / 5.0f) - 10;
            this.previewText.setShadowLayer(this.shadowRadius, this.shadowOffset, this.shadowOffset, Color.parseColor(this.shadowColorHex));
            this.previewText.invalidate();
        } else if (id == R.id.textOpacitySeekBar) {
            try {
                // progress / 100 becomes the view's alpha: 50 gives 0.5 and 100 gives full
                // opacity.
                this.previewText.setAlpha(progress / 100.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Interprets a tapped thumbnail by the mode flags, checked in the order backgroundMode,
     * effectEnabled, frameMode, not by which strip sent the tap. With all flags false, as in
     * sticker mode, the tap does nothing.
     */
    @Override
    public void onItemClick(View parent, int position) {
        if (this.backgroundMode) {
            this.backgroundImage.setImageResource(this.bgRes[position]);
        } else if (this.effectEnabled) {
            // effectType is stored so that later seek bar changes redraw with this layout, and a
            // task draws it at once.
            this.effectType = position;
            new EffectTask(DashActivity.this,effectType,spaceProgress,transparency).execute();
        } else if (this.frameMode) {
            // Frame position 0 shows the transparent drawable, which clears the frame.
            if (position == 0) {
                this.frameImage.setImageResource(R.drawable.trans);
            } else {
                this.frameImage.setImageResource(this.borderImages[position]);
            }
        }
    }

    /**
     * Thumbnails for the background strip, in the same order as bgRes.
     */
    private int[] bgImageThumb = new int[]{R.drawable.imgthumb1, R.drawable.imgthumb2, R.drawable.imgthumb3, R.drawable.imgthumb4, R.drawable.imgthumb5, R.drawable.imgthumb6, R.drawable.imgthumb7, R.drawable.imgthumb8, R.drawable.imgthumb9, R.drawable.imgthumb10, R.drawable.imgthumb11, R.drawable.imgthumb12, R.drawable.imgthumb13, R.drawable.imgthumb14, R.drawable.imgthumb15, R.drawable.imgthumb16, R.drawable.imgthumb17, R.drawable.imgthumb18, R.drawable.imgthumb19, R.drawable.imgthumb20};

    private int[] echoImageThumb = new int[]{R.drawable.echoeffect_0,
            R.drawable.echoeffect_1,
            R.drawable.echoeffect_2,
            R.drawable.echoeffect_3,
            R.drawable.echoeffect_4,
            R.drawable.echoeffect_5,
            R.drawable.echoeffect_6,
            R.drawable.echoeffect_7,
            R.drawable.echoeffect_8,
            R.drawable.echoeffect_9,
            R.drawable.echoeffect_10,
            R.drawable.echoeffect_11,
            R.drawable.echoeffect_12,
            R.drawable.echoeffect_13
    };

    /**
     * Full frame overlays indexed by frame strip position. borderImageThumb holds their thumbnails
     * in the same order, and both arrays have 13 entries.
     */
    private int[] borderImages = new int[]{R.drawable.border_0, R.drawable.border_1, R.drawable.border_2, R.drawable.border_3, R.drawable.border_4, R.drawable.border_5, R.drawable.border_6, R.drawable.border_7, R.drawable.border_8, R.drawable.border_9, R.drawable.border_10, R.drawable.border_11, R.drawable.border_12};

    private int[] borderImageThumb = new int[]{R.drawable.border_0_thumb, R.drawable.thumb_border_1, R.drawable.thumb_border_2, R.drawable.thumb_border_3, R.drawable.thumb_border_4, R.drawable.thumb_border_5, R.drawable.thumb_border_6, R.drawable.thumb_border_7, R.drawable.thumb_border_8, R.drawable.thumb_border_9, R.drawable.thumb_border_10, R.drawable.thumb_border_11, R.drawable.thumb_border_12};
    private SeekBar spaceSeekBar;
    private SeekBar transSeekBar;

    /**
     * Shows one icon per sticker category in stickerRecycler; tapping an icon fills gridView with
     * that category's asset images.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        private List<IntPair> stickers;

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView stickerImage;

            public StickerViewHolder(View itemView) {
                super(itemView);
                this.stickerImage = (ImageView) itemView.findViewById(R.id.imgSticker);
            }
        }

        public StickerAdapter(List<IntPair> stickers) {
            this.stickers = stickers;
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_category_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, final int position) {
            // first holds the category icon's drawable id, which Glide loads as a resource.
            Glide.with(DashActivity.this).load(Integer.valueOf(this.stickers.get(position).first)).into(holder.stickerImage);
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    // Tapping a category toggles the grid and always rebuilds its adapter for
                    // that category.
                    if (gridView.getVisibility() == View.GONE) {
                        gridView.setVisibility(View.VISIBLE);
                    } else {
                        gridView.setVisibility(View.GONE);
                    }
                    // second is the image count, and position + 1 is the asset folder name, so the
                    // first category reads folder 1. While the grid is open, tapping another
                    // category hides it with the new adapter already set, and a second tap shows
                    // it.
                    stickerGridAdapter = new StickerGridAdapter(DashActivity.this, stickers.get(position).second, position + 1);
                    gridView.setAdapter(stickerGridAdapter);
                    Log.e("position", "" + position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.stickers.size();
        }
    }

    /**
     * Lists the images of one asset folder, named 0.png up to count - 1 .png, and adds the tapped
     * one to the canvas as a sticker layer.
     */
    private class StickerGridAdapter extends BaseAdapter {
        Context context;
        int itemCount;
        LayoutInflater inflater = LayoutInflater.from(DashActivity.this);
        int pathIndex;
        int folderIndex;

        private class GridViewHolder {
            ImageView stickerImage;
        }

        StickerGridAdapter(Context context, int count, int folderIndex) {
            this.context = context;
            this.itemCount = count;
            this.folderIndex = folderIndex;
        }

        @Override
        public int getCount() {
            return this.itemCount;
        }

        @Override
        public Object getItem(int i) {
            return this.itemCount;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            // Recycled rows keep their ImageView in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.sticker_category_item_view, parent, false);
                holder = new GridViewHolder();
                holder.stickerImage = (ImageView) convertView.findViewById(R.id.imgSticker);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }

            Glide.with(DashActivity.this).load("file:///android_asset/" + this.folderIndex + "/" + position + ".png").into(holder.stickerImage);
            Log.e("path", "file:///android_asset/" + this.folderIndex + "/" + (++this.pathIndex) + ".png");
            // The listener is set again on every bind, so a recycled row always adds the image for
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onClick(View view) {
                    // The grid hides before the image loads; loadAssetBitmap gets the same path
                    // without the URI prefix.
                    gridView.setVisibility(View.GONE);
                    pathIndex = position;
                    SharedEffects.thumbnailBitmap = loadAssetBitmap(DashActivity.this, folderIndex + "/" + position + ".png");
                    addStickerImage(SharedEffects.thumbnailBitmap);
                }
            });
            return convertView;
        }
    }

    /**
     * Marks the tapped color, stores it as the shadow color and redraws the shadow with the
     * current radius and offset. It also removes the text shader and paints the text solid in
     * textColorHex, so any gradient is gone until the next text color tap or checkbox change.
     */
    class ShadowColorClickListener implements AdapterView.OnItemClickListener {
        final DashActivity activity;

        public ShadowColorClickListener(DashActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Both color listeners clear and set the selection flags in this one colorItems list.
            for (int i = 0; i < activity.colorItems.size(); i++) {
                activity.colorItems.get(i).selected = false;
            }
            activity.colorItems.get(position).selected = true;
            activity.shadowColorAdapter.setColors(activity.colorItems);
            activity.shadowColorHex = activity.shadowColorAdapter.getColor(position).color;
            activity.previewText.getPaint().setShader(null);
            activity.previewText.setShadowLayer(activity.shadowRadius, activity.shadowOffset, activity.shadowOffset, Color.parseColor(activity.shadowColorHex));
            activity.previewText.setTextColor(Color.parseColor(activity.textColorHex));
            activity.previewText.invalidate();
        }
    }

    /**
     * Marks the tapped color and stores it in textColorHex in single-color mode, or in
     * secondaryColorHex otherwise. It then repaints the preview, in one color when gradientEnabled
     * is true and with the two-color gradient when it is false, and tints the mode buttons with
     * both colors.
     */
    class TextColorClickListener implements AdapterView.OnItemClickListener {
        final DashActivity activity;

        public TextColorClickListener(DashActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Log.i("check", "in textcolor text" + position);
            for (int i = 0; i < activity.colorItems.size(); i++) {
                activity.colorItems.get(i).selected = false;
            }
            activity.colorItems.get(position).selected = true;
            activity.colorAdapter.setColors(activity.colorItems);
            if (activity.singleColorMode) {
                activity.textColorHex = activity.colorAdapter.getColor(position).color;
            } else {
                activity.secondaryColorHex = activity.colorAdapter.getColor(position).color;
            }
            if (activity.gradientEnabled) {
                activity.applyTextGradient(activity.textColorHex, activity.textColorHex);
            } else {
                activity.applyTextGradient(activity.textColorHex, activity.secondaryColorHex);
            }
            try {
                activity.singleColorButton.setColorFilter(Color.parseColor(activity.textColorHex));
                activity.multiColorButton.setColorFilter(Color.parseColor(activity.secondaryColorHex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the tapped font, remembers its position and loads its typeface from assets into the
     * preview. Any exception ends the handler silently: flags already set stay set, and the
     * preview keeps its old typeface.
     */
    class FontClickListener implements AdapterView.OnItemClickListener {
        final DashActivity activity;

        public FontClickListener(DashActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            int i = 0;
            try {
                while (i < activity.fontItems.size()) {
                    activity.fontItems.get(i).selected = false;
                    i++;
                }
                activity.fontIndex = position;
                activity.fontItems.get(position).selected = true;
                activity.fontAdapter.setFonts(activity.fontItems);
                activity.fontTypeface = Typeface.createFromAsset(activity.getAssets(), activity.fontAdapter.getFont(position).path);
                activity.previewText.setTypeface(activity.fontTypeface);
            } catch (Exception e) {
            }
        }
    }
}
