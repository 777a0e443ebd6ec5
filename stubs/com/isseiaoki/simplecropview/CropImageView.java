// A small working replacement for the crop view that Cropping uses, written from Cropping's calls
// (not from the library's code). The frame is fixed by the mode or ratio; it can't be dragged.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows a crop frame over its image and cuts the image to that frame.
 */
public class CropImageView extends ImageView {

    /** The frame shapes: the whole image, a centred circle, or a centred 16:9 rectangle. */
    public enum CropMode { FREE, FIT_IMAGE, CIRCLE, RATIO_16_9 }

    /** A quarter turn clockwise (ROTATE_90D) or counter-clockwise (ROTATE_M90D). */
    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private Bitmap image;
    private boolean circle;
    /** The frame's width to height ratio; 0 means the frame is the whole image. */
    private int ratioW, ratioH;
    /** The crop frame in image pixels. */
    private final Rect frame = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        // Layout attributes are only passed on to ImageView; the library also reads its crop mode
        // and colours from them.
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    /** Holds the image to crop and resets the frame for the current mode. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        image = bm;
        updateFrame();
        super.setImageBitmap(bm);
    }

    /** Sets the frame shape; FREE and FIT_IMAGE both frame the whole image. */
    public void setCropMode(CropMode mode) {
        circle = mode == CropMode.CIRCLE;
        ratioW = mode == CropMode.CIRCLE ? 1 : mode == CropMode.RATIO_16_9 ? 16 : 0;
        ratioH = mode == CropMode.CIRCLE ? 1 : mode == CropMode.RATIO_16_9 ? 9 : 0;
        updateFrame();
        invalidate();
    }

    /** Frames the largest centred rectangle of width to height w:h. */
    public void setCustomRatio(int w, int h) {
        circle = false;
        ratioW = w;
        ratioH = h;
        updateFrame();
        invalidate();
    }

    /** Turns the image a quarter turn and recomputes the frame for it. */
    public void rotateImage(RotateDegrees degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true));
    }

    /** Returns the image cut to the frame (clear outside the circle in CIRCLE mode), or null with no image. */
    public Bitmap getCroppedBitmap() {
        if (image == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(image, frame.left, frame.top, frame.width(), frame.height());
        if (!circle) {
            return out;
        }
        out = out.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        float r = w / 2f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = x + 0.5f - r, dy = y + 0.5f - h / 2f;
                if (dx * dx + dy * dy > r * r) {
                    out.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }
        return out;
    }

    /** Draws the frame outline, and the circle in CIRCLE mode, over the image. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || getDrawable() == null) {
            return;
        }
        RectF r = new RectF(frame);
        // The drawable may be density-scaled, so image pixels are first mapped to drawable units.
        float s = getDrawable().getIntrinsicWidth() / (float) image.getWidth();
        r.set(r.left * s, r.top * s, r.right * s, r.bottom * s);
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        // Only this outline is drawn here, where the library also dims the image outside the frame
        // and draws corner handles and guide lines.
        canvas.drawRect(r, paint);
        if (circle) {
            canvas.drawOval(r, paint);
        }
    }

    /** Sets the frame: the whole image, or the largest centred rectangle of the ratio. */
    private void updateFrame() {
        if (image == null) {
            return;
        }
        int iw = image.getWidth(), ih = image.getHeight();
        int w = iw, h = ih;
        if (ratioW > 0) {
            w = Math.min(iw, ih * ratioW / ratioH);
            h = w * ratioH / ratioW;
        }
        frame.set((iw - w) / 2, (ih - h) / 2, (iw - w) / 2 + w, (ih - h) / 2 + h);
    }
}
