/*
 * Lets the user erase parts of a picture with finger strokes and passes what remains, trimmed to
 * its visible area, on to DashActivity. onCreate sizes the image area to the screen below the top
 * bar, takes SharedEffects.originalBitmap and, in setupImage, makes a copy shrunk to fit the view
 * (originalBitmap) and a displayed working bitmap (maskBitmap) that strokes are painted into with
 * transparent paint. Touches are mapped from screen to bitmap coordinates using the view's zoom
 * and pan and a vertical brush offset, so the erase point sits above the finger. Each finished
 * stroke and its width go on an undo list of at most ten; older strokes are burned into
 * originalBitmap, and redrawPaths rebuilds the working bitmap from originalBitmap plus the listed
 * strokes. Done builds a full-size result, then a background task crops it, stores it in
 * SharedEffects.processedBitmap and opens DashActivity.
 */
package evrarix.valentinedayphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Vector;

import evrarix.valentinedayphotoeditor.view.BrushImageView;
import evrarix.valentinedayphotoeditor.view.TouchImageView;

public class EraseBackgroundActivity extends android.support.v7.app.AppCompatActivity {

	private ImageView redoButton;
	private ImageView undoButton;
	
	/**
	 * Mutable base image that redrawPaths starts from; it also carries strokes that have dropped
	 * off the undo list, so those can no longer be undone.
	 */
	private Bitmap originalBitmap;
	private Bitmap sourceImage;
	/**
	 * View-sized copy of the source, or the source itself when no shrinking was needed (isScaled
	 * false).
	 */
	private Bitmap scaledBitmap;
	/**
	 * Bitmap shown in drawingView; holds the picture with erased areas made transparent and is
	 * what each stroke is painted into.
	 */
	private Bitmap maskBitmap;
	/**
	 * Source-sized output built by buildMaskBitmap when Done is pressed.
	 */
	private Bitmap resultBitmap;
	
	private Canvas canvas;
	
	private TouchImageView drawingView;
	
	/**
	 * Stroke in progress, in bitmap pixel coordinates rather than screen coordinates.
	 */
	private Path currentPath;
	private float touchX;
	private float touchY;
	
	/**
	 * Width in bitmap pixels, fixed when the stroke starts from the zoom at that moment.
	 */
	private int strokeWidth;
	/**
	 * Besides NONE and BRUSHING, the touch listener also sets 2 while zooming or panning, so moves
	 * in that state draw nothing.
	 */
	private int touchMode = NONE;
	static final int NONE = 0;
	static final int BRUSHING = 1;
	/**
	 * True only when createScaledBitmap produced a smaller copy; buildMaskBitmap uses it to choose
	 * how to build the result.
	 */
	private boolean isScaled;
	/**
	 * Set once any point of the current stroke lands inside the bitmap; a stroke with no such
	 * point is not committed.
	 */
	private boolean hasStrokePixels;
	
	private ImageView doneButton;
	private SeekBar widthSeekBar;
	private SeekBar offsetSeekBar;
	private RelativeLayout imageContainer;
	private Point screenSize;
	
	private BrushImageView brushView;
	/**
	 * Cursor diameter in screen pixels; the width seek bar sets it to progress plus 20, giving 20
	 * to 170.
	 */
	private float brushSize = 70f;
	
	/**
	 * After minPoints moves the stroke is locked in, and a second finger no longer switches to
	 * zoom or pan.
	 */
	private int pointCount;
	private boolean pointLimitReached;
	/**
	 * Parallel to undoPaths: index i holds the width used for path i, and both lists always change
	 * together.
	 */
	private Vector<Integer> strokeWidths = new Vector<Integer>();
	
	private int minPoints = 20;
	
	private RelativeLayout topBar;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Screen pixels by which the erase point sits above the finger; the offset seek bar sets it
	 * from 0 to 350.
	 */
	private int brushOffset = 250;
	
	private ArrayList<Path> undoPaths = new ArrayList<Path>();
	private Vector<Integer> redoWidths = new Vector<Integer>();
	private ArrayList<Path> redoPaths = new ArrayList<Path>();
	
	private int undoLimit = 10;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erase_background_layout);

		currentPath = new Path();

		Display display = getWindowManager().getDefaultDisplay();

		screenSize = new Point();
		display.getSize(screenSize);

		// Must run before setupImage, since createScaledBitmap reads viewWidth and viewHeight,
		// which initViews computes.
		initViews();

		sourceImage = SharedEffects.originalBitmap;
		setupImage();

		// The brush cursor starts at the screen centre until the first touch moves it.
		updateBrushCursor(screenSize.x / 2, screenSize.y / 2);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		redrawPaths();
		
		if (originalBitmap != null) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		
		// sourceImage is SharedEffects.originalBitmap, and an unscaled scaledBitmap is the same
		// bitmap: other screens still draw it, so it is left unrecycled.
		if (sourceImage != null && sourceImage != SharedEffects.originalBitmap) {
			sourceImage.recycle();
			sourceImage = null;
		}
		
		if (scaledBitmap != null && scaledBitmap != SharedEffects.originalBitmap) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		
		if (maskBitmap != null) {
			maskBitmap.recycle();
			maskBitmap = null;
		}

		if (resultBitmap != null) {
			resultBitmap.recycle();
			resultBitmap = null;
		}
	}

	private void buildMaskBitmap(){		
		
		// Erasing was done on a shrunken copy, so the erased areas must be stretched back to full
		// size before being cut out of the source.
		if (isScaled) {
			// Scale the erased areas back up to the source size and cut them out of the source image
			Bitmap eraseMask = Bitmap.createBitmap(sourceImage.getWidth(), sourceImage.getHeight(), sourceImage.getConfig());
			Canvas maskCanvas = new Canvas(eraseMask);
			
			Paint maskPaint = new Paint();
			maskPaint.setColor(Color.argb(255, 255, 255, 255));
			Rect maskRect = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
			Rect bitmapRect = new Rect(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
			
			maskCanvas.drawRect(bitmapRect, maskPaint);			

			// DST_OUT keeps the destination only where the drawn bitmap is transparent, so the
			// white sheet survives just where the user erased, giving an opaque mask of the erased
			// areas.
			maskPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
			// Stretches the small bitmap over the full-size rect; with a 2000x1000 source shown at
			// 1080x540, each mask pixel covers about 1.85 source pixels.
			maskCanvas.drawBitmap(maskBitmap, maskRect, bitmapRect, maskPaint);
			
			resultBitmap = Bitmap.createBitmap(sourceImage.getWidth(), sourceImage.getHeight(), sourceImage.getConfig());
			Canvas combineCanvas = new Canvas(resultBitmap);
			
			combineCanvas.drawBitmap(sourceImage, 0, 0, null);
			
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
			// Cutting with the erase mask clears the source pixels under every erased area and
			// leaves the rest at full resolution.
			combineCanvas.drawBitmap(eraseMask, 0, 0, paint);
			
			if (eraseMask != null && !eraseMask.isRecycled()) {
				eraseMask.recycle();
			}
		}
		else {
			// Without scaling, maskBitmap is already source-sized, so a mutable copy is the
			// result.
			resultBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
		}
	}
	
	/**
	 * Scans every pixel with getPixel to find the smallest box holding any pixel with nonzero
	 * alpha, then copies that box; cost grows with width times height.
	 */
	public static Bitmap cropToAlphaBounds(Bitmap bitmap) {
	    // Minimums start past the last index and maximums at -1, so the first visible pixel
	    // overwrites all four and a fully transparent bitmap leaves max below min.
	    int minX = bitmap.getWidth();
	    int minY = bitmap.getHeight();
	    int maxX = -1;
	    int maxY = -1;
	    for(int y = 0; y < bitmap.getHeight(); y++)    {
	        for(int x = 0; x < bitmap.getWidth(); x++)        {
	            // Alpha is the top byte of the ARGB int; with one visible pixel at (5,7), all
	            // bounds become 5 and 7 and a 1x1 bitmap is returned.
	            int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
	            if(alpha > 0)            {
	                if(x < minX)
	                    minX = x;
	                if(x > maxX)
	                    maxX = x;
	                if(y < minY)
	                    minY = y;
	                if(y > maxY)
	                    maxY = y;
	            }
	        }
	    }
	    if((maxX < minX) || (maxY < minY))        return null; // Bitmap is entirely transparent

	    // crop bitmap to non-transparent area and return:
	    return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
	}
	
	private void addPointToPath(Bitmap bitmap, float x, float y) {
		// Counts moves up to minPoints and raises the flag once on reaching it; the touch listener
		// resets both on each new stroke.
		if (pointCount < minPoints) {
			pointCount++;
			
			if (pointCount == minPoints) {
				pointLimitReached = true;
			}
		}
		
		// Same screen-to-bitmap mapping as startPath: with zoom 2, translation (100,50), touch
		// (500,600) and offset 250, y becomes 350, giving bitmap point (200,150).
		float scale = getZoom();
		y = y - brushOffset;
		
		PointF translation = getTranslation();
		
		x = (int) ((x - translation.x) / scale);
		y = (int) ((y - translation.y) / scale);
		
		// The comparisons are strict, so a point on row or column 0 does not count as inside the
		// bitmap.
		if (!hasStrokePixels && x > 0 && x < bitmap.getWidth() && y > 0 && y < bitmap.getHeight()) {
			hasStrokePixels = true;
		}
		
		currentPath.lineTo(x, y);
	}
	
	private void startPath(float x, float y) {
		float scale = getZoom();
		y = y - brushOffset;
		
		PointF translation = getTranslation();
		
		x = (int) ((x - translation.x) / scale);
		y = (int) ((y - translation.y) / scale);
		
		currentPath.moveTo(x, y);
		
		// Dividing by zoom keeps the erased band as wide on screen as the cursor: brush 70 at zoom
		// 2 gives 35 bitmap pixels.
		strokeWidth = (int)(brushSize / scale);
	}

	private void commitPath() {
		// Committing a new stroke discards the redo history.
		if (redoPaths.size() > 0) {
			clearRedo();
		}
		
		// At the limit of ten, the oldest stroke is painted permanently into originalBitmap before
		// leaving the lists, so redrawPaths still shows it.
		if (undoPaths.size() >= undoLimit) {
			commitStrokeToOriginal();
			undoPaths.remove(0);
			strokeWidths.remove(0);
		}
		
		// The first stroke into an empty history enables undo; redo was just cleared, so it stays
		// off.
		if (undoPaths.size() == 0) {
			undoButton.setEnabled(true);
			redoButton.setEnabled(false);
		}

		strokeWidths.add(strokeWidth);
		undoPaths.add(currentPath);
		
		// The committed Path object now belongs to undoPaths, so a fresh one is needed for the
		// next stroke.
		currentPath = new Path();
	}
	
	private void drawCurrentStroke() {
		Paint erasePaint = new Paint();
		
		erasePaint.setStrokeWidth(strokeWidth);
		erasePaint.setColor(Color.TRANSPARENT);
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setAntiAlias(true);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		
		// SRC with a transparent colour replaces pixels under the stroke with transparency instead
		// of blending; the whole path is redrawn on every move, not only the newest segment.
		erasePaint.setXfermode(new PorterDuffXfermode(Mode.SRC));
		
		canvas.drawPath(currentPath, erasePaint);
		
		drawingView.invalidate();
	}
	
	private void saveAndFinish() {
		// The full-size result is built on the UI thread; the task only crops it.
		buildMaskBitmap();
		CropAndSaveTask task = new CropAndSaveTask();
		task.execute();
	}
	
	public void updateBrushCursor(float x, float y) {
		brushView.offset = brushOffset;
		brushView.centerX = x;
		brushView.centerY = y;
		// The cursor is a circle of diameter brushSize, and the offset tells brushView how far
		// above the finger to draw it.
		brushView.radius = brushSize / 2;
		brushView.invalidate();
	}

	public void initViews() {
		drawingView = (TouchImageView) findViewById(R.id.drawingImageView);
		brushView = (BrushImageView) findViewById(R.id.brushContainingView);
		topBar = (RelativeLayout) findViewById(R.id.ll_top_bar);
		imageContainer = (RelativeLayout) findViewById(R.id.rl_image_view_container);
		doneButton = (ImageView) findViewById(R.id.iv_done);
		undoButton = (ImageView) findViewById(R.id.iv_undo);
		redoButton = (ImageView) findViewById(R.id.iv_redo);
		offsetSeekBar = (SeekBar) findViewById(R.id.sb_offset);
		widthSeekBar = (SeekBar) findViewById(R.id.sb_width);

		LayoutParams imageLayout = imageContainer.getLayoutParams();
		// Container height is the screen height minus the top bar's layout height; the params
		// object is changed in place and read back on the next line.
		imageLayout.height = screenSize.y - topBar.getLayoutParams().height;
		
		viewWidth = screenSize.x;
		viewHeight = imageContainer.getLayoutParams().height;
		
		undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				undo();
			}
		});

		redoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redo();
			}
		});
		
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndFinish();
			}
		});
		
		drawingView.setOnTouchListener(new BrushTouchListener());
		
		widthSeekBar.setMax(150);
		// The bar's 0 to 150 maps to brush sizes 20 to 170, so the default 70 sits at progress 50.
		widthSeekBar.setProgress((int)(brushSize - 20));
		widthSeekBar.setOnSeekBarChangeListener(new BrushWidthListener());
		
		offsetSeekBar.setMax(350);
		offsetSeekBar.setProgress(brushOffset);
		offsetSeekBar.setOnSeekBarChangeListener(new BrushOffsetListener());
	}
	
	private class BrushOffsetListener implements SeekBar.OnSeekBarChangeListener {
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			brushOffset = progress;
			// Moves the cursor by the change in offset so it follows the new setting without a
			// touch.
			updateBrushOffset();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}
	
	private class BrushWidthListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only the cursor changes here; the stroke width in bitmap pixels is taken when the
			// next stroke starts.
			brushSize = progress + 20;
			updateBrushSize();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}
	
	private class BrushTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			
			// A second finger before the stroke has enough points switches to zoom/pan
			if (event.getPointerCount() == 1 || pointLimitReached) {
				if (action == MotionEvent.ACTION_DOWN) {
					hasStrokePixels = false;
					drawingView.onTouchEvent(event);
					touchMode = BRUSHING;
					// Point count and lock reset per stroke, so each stroke gets its own window
					// for switching to zoom.
					pointCount = 0;
					pointLimitReached = false;
					startPath(event.getX(), event.getY());
					updateBrushCursor(event.getX(), event.getY());
				} else if (action == MotionEvent.ACTION_MOVE) {
					if (touchMode == BRUSHING) {
						touchX = event.getX();
						touchY = event.getY();					
						updateBrushCursor(touchX, touchY);
						addPointToPath(maskBitmap, touchX, touchY);
						drawCurrentStroke();
					}
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
					// Strokes lying entirely outside the bitmap are not committed.
					if (touchMode == BRUSHING && hasStrokePixels) {
						commitPath();
					}
					
					pointLimitReached = false;
					pointCount = 0;
					touchMode = NONE;
				}
			} else {
				// A stroke cut short by a second finger is wiped by rebuilding from history, and
				// its path is emptied.
				if (pointCount > 0) {
					redrawPaths();
					currentPath.reset();
					pointCount = 0;
				}
				
				drawingView.onTouchEvent(event);
				// A mode that is neither NONE nor BRUSHING, so later single-finger moves in this
				// gesture draw nothing until a new down.
				touchMode = 2;
			}
			
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
				touchMode = NONE;
			}
			
			return true;
		}
	}
	
	/**
	 * Empties both histories and disables both buttons; called whenever setupImage builds a fresh
	 * image.
	 */
	public void resetHistory() {
		undoButton.setEnabled(false);
		redoButton.setEnabled(false);
		undoPaths.clear();
		strokeWidths.clear();
		redoPaths.clear();
		redoWidths.clear();
	}
	
	public void clearRedo() {
		redoButton.setEnabled(false);
		redoPaths.clear();
		redoWidths.clear();
	}
	
	/**
	 * Moves the newest stroke and its width to the redo lists, disabling undo when it takes the
	 * last one, then rebuilds the displayed image without it.
	 */
	public void undo() {
		int undoCount = undoPaths.size();
		
		if (undoCount == 0) {
			return;
		}
		
		if (undoCount == 1) {
			undoButton.setEnabled(false);
		} 
		
		redoPaths.add(undoPaths.remove(undoCount - 1));
		redoWidths.add(strokeWidths.remove(undoCount - 1));
		
		if (!redoButton.isEnabled()) {
			redoButton.setEnabled(true);
		}
		
		
		redrawPaths();
	}
	
	/**
	 * Mirror of undo: moves the newest redo stroke back onto the undo lists and repaints.
	 */
	public void redo() {
		int redoCount = redoPaths.size();
		
		if (redoCount == 0) {
			return;
		}
		
		if (redoCount == 1) {
			redoButton.setEnabled(false);
		} 
		
		undoPaths.add(redoPaths.remove(redoCount - 1));
		strokeWidths.add(redoWidths.remove(redoCount - 1));
		
		if (!undoButton.isEnabled()) {
			undoButton.setEnabled(true);
		}
		
		redrawPaths();
	}
	
	/**
	 * Frees any earlier working bitmaps, builds the shrunken copy and a mutable base, then fills a
	 * new ARGB_8888 working bitmap with the base and shows it.
	 */
	public void setupImage(){
		isScaled = false;
		
		if (scaledBitmap != null){
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		
		if (maskBitmap != null){
			maskBitmap.recycle();
			maskBitmap = null;
		}
		
		canvas = null;
		
		scaledBitmap = createScaledBitmap();

		// The copy is mutable ARGB_8888 so strokes can be burned into it without touching
		// scaledBitmap, which may be the shared source itself.
		originalBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		maskBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
				originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		canvas = new Canvas(maskBitmap);
		canvas.drawBitmap(originalBitmap, 0, 0, null);
		drawingView.setImageBitmap(maskBitmap);
		
		resetHistory();
		drawingView.setPan(false);
		brushView.invalidate();	
	}
	
	/**
	 * Fits the longer side to the view: a 3000x2000 image with viewWidth 1080 becomes 1080x720 at
	 * scale 0.36, while a portrait image is fitted to viewHeight.
	 */
	public Bitmap createScaledBitmap(){
		float sizeX = sourceImage.getWidth();
		float sizeY = sourceImage.getHeight();
		float scaledX, scaledY;
		
		if (sizeX > sizeY) {
			scaledX = viewWidth;
			scaledY = scaledX * sizeY / sizeX;
		} else {
			scaledY = viewHeight;
			scaledX = scaledY * sizeX / sizeY;
		}

		// If fitting would enlarge either side, the source is returned as is and isScaled stays
		// false.
		if (scaledX > sizeX || scaledY > sizeY) {
			return sourceImage;
		}
		
		Bitmap tempBitmap = Bitmap.createBitmap((int)scaledX, (int)scaledY, Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(tempBitmap);
		
		float scale = scaledX / sizeX;
		
		Matrix transformationMatrix = new Matrix();
		// The vertical shift is (scaledY - sizeY * scale) / 2, which works out to zero in both
		// branches because scale matches the fitted side.
		transformationMatrix.postTranslate(0, (scaledY - sizeY * scale) / 2);
		transformationMatrix.preScale(scale, scale);
		
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		
		tempCanvas.drawBitmap(sourceImage, transformationMatrix, paint);
		
		isScaled = true;
		
		return tempBitmap;		
	}
	/**
	 * The loop runs only for index 0, so just the oldest stroke is painted into originalBitmap,
	 * with the same transparent SRC paint used while drawing.
	 */
	public void commitStrokeToOriginal() {
		Canvas strokeCanvas = new Canvas(originalBitmap);
		
		for(int i = 0; i < 1; i++) {
			int strokeWidth = strokeWidths.get(i);
			Paint erasePaint = new Paint();
			erasePaint.setColor(Color.TRANSPARENT);
			erasePaint.setStyle(Paint.Style.STROKE);
			erasePaint.setAntiAlias(true);
			erasePaint.setStrokeJoin(Paint.Join.ROUND);
			erasePaint.setStrokeCap(Paint.Cap.ROUND);
			erasePaint.setXfermode(new PorterDuffXfermode(Mode.SRC));
			erasePaint.setStrokeWidth(strokeWidth);
			
			strokeCanvas.drawPath(undoPaths.get(i), erasePaint);
		}
	}
	
	public void redrawPaths() {
		// The working bitmap is cleared and refilled from the base before the strokes are replayed
		// in order, so removed strokes vanish.
		canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		canvas.drawBitmap(originalBitmap, 0, 0, null);
		
		for(int i = 0; i < undoPaths.size(); i++) {
			int strokeWidth = strokeWidths.get(i);
			Paint erasePaint = new Paint();
			erasePaint.setColor(Color.TRANSPARENT);
			erasePaint.setStyle(Paint.Style.STROKE);
			erasePaint.setAntiAlias(true);
			erasePaint.setStrokeJoin(Paint.Join.ROUND);
			erasePaint.setStrokeCap(Paint.Cap.ROUND);
			erasePaint.setXfermode(new PorterDuffXfermode(Mode.SRC));
			erasePaint.setStrokeWidth(strokeWidth);
			
			canvas.drawPath(undoPaths.get(i), erasePaint);
		}
		
		drawingView.invalidate();
	}
	
	public void updateBrushSize() {
		brushView.radius = brushSize / 2;
		brushView.invalidate();
	}

	public void updateBrushOffset() {
		// Shifts the cursor by the change in offset: going from 250 to 300 adds 50 to centerY.
		float offset = brushOffset - brushView.offset;
		brushView.centerY = brushView.centerY + offset;
		brushView.offset = brushOffset;
		brushView.invalidate();
	}
	
	public float getZoom() {
		return drawingView.getCurrentZoom();
	}
	
	public PointF getTranslation() {
		return drawingView.getTransForm();
	}
	
	private class CropAndSaveTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			 // Touch input to the window is blocked while the task runs and cleared again in
			 // onPostExecute.
			 getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
			 WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); 
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				SharedEffects.processedBitmap = resultBitmap;
				// Cropping runs off the UI thread; a fully erased result gives null here, and an
				// exception returns false.
				SharedEffects.processedBitmap= cropToAlphaBounds(SharedEffects.processedBitmap);
				return true;
			}
			catch (Exception e) {
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean results) {
			// DashActivity is opened whatever the task returned; CLEAR_TOP finishes any activities
			// above an existing instance of it on the back stack.
			Intent i = new Intent(EraseBackgroundActivity.this, DashActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}
}
