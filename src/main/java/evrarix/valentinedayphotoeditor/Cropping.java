/*
 * Shows the image waiting in ThirdSplashActivity.selectedBitmap in a crop view, lets the user pick
 * a crop shape or ratio and rotate it, then passes the result on through the static croppedBitmap
 * field. onCreate inflates the layout and routes every button to this activity's onClick, then
 * loads the image; if no image is waiting, it shows a toast and closes. On Done, croppedBitmap
 * takes the cropped result, the shared selection is cleared and ImageEditorActivity1 is started in
 * place of this screen. Exceptions and Errors thrown while loading or handling a click are caught;
 * a failed click shows a toast.
 */
package evrarix.valentinedayphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.isseiaoki.simplecropview.CropImageView;

import evrarix.valentinedayphotoeditor.splashexit.activity.ThirdSplashActivity;

public class Cropping extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
    LinearLayout freeCropButton, originalCropButton, circleCropButton, ratio3to2Button, ratio5to4Button, ratio7to5Button, ratio16to9Button;
    CropImageView cropView;
    private ImageView doneButton, cancelButton, rotateLeftButton, rotateRightButton;
    /**
     * Static so the next screen can read it; onCreate sets it to the uncropped source, so Cancel
     * leaves the full picture here, and only Done replaces it with the cropped area.
     */
    public static Bitmap croppedBitmap;


    private void initViews() {
        cropView = (CropImageView)findViewById(R.id.cropImageView);
        freeCropButton = (LinearLayout) findViewById(R.id.ic_crop_free);
        originalCropButton = (LinearLayout) findViewById(R.id.ic_crop_original);
        circleCropButton = (LinearLayout) findViewById(R.id.ic__crop_round);
        ratio3to2Button = (LinearLayout) findViewById(R.id.ic_crop_3_2);
        ratio5to4Button = (LinearLayout) findViewById(R.id.ic_crop_5_4);
        ratio7to5Button = (LinearLayout) findViewById(R.id.ic_crop_7_5);
        ratio16to9Button = (LinearLayout) findViewById(R.id.ic_crop_16_9);
        // Free-form cropping is the starting mode until a shape or ratio button is pressed.
        cropView.setCropMode(CropImageView.CropMode.FREE);

        doneButton = (ImageView)findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(this);


        cancelButton = (ImageView)findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(this);


        rotateLeftButton = (ImageView)findViewById(R.id.buttonRotateLeft);
        rotateLeftButton.setOnClickListener(this);


        rotateRightButton = (ImageView)findViewById(R.id.buttonRotateRight);
        rotateRightButton.setOnClickListener(this);

        freeCropButton.setOnClickListener(this);

        originalCropButton.setOnClickListener(this);

        circleCropButton.setOnClickListener(this);

        ratio3to2Button.setOnClickListener(this);

        ratio5to4Button.setOnClickListener(this);

        ratio7to5Button.setOnClickListener(this);

        ratio16to9Button.setOnClickListener(this);




    }
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Catching Error as well means an Error thrown by the crop library, such as an
        // OutOfMemoryError while building the cropped bitmap, becomes a toast instead of closing
        // the app.
        try {
            switch (v.getId()) {
                case R.id.ic_crop_free:
                    cropView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.ic_crop_original:
                    cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.ic__crop_round:
                    cropView.setCropMode(CropImageView.CropMode.CIRCLE);
                    break;
                case R.id.ic_crop_3_2:
                    // Ratios are width to height, so 3,2 keeps the frame 1.5 times as wide as
                    // tall; 16:9 uses the library's built-in mode instead of a custom ratio.
                    cropView.setCustomRatio(3,2);
                    break;
                case R.id.ic_crop_5_4:
                    cropView.setCustomRatio(5,4);
                    break;
                case R.id.ic_crop_7_5:
                    cropView.setCustomRatio(7,5);
                    break;
                case R.id.ic_crop_16_9:
                    cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;

                case R.id.buttonCancel:
                    finish();
                    break;
                case R.id.buttonRotateLeft:
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.buttonDone:
                    croppedBitmap = cropView.getCroppedBitmap();
                    // Clearing the shared selection means that coming back to this screen without
                    // a new pick takes the null branch in onCreate and closes at once.
                    ThirdSplashActivity.selectedBitmap = null;
                    startActivity(new Intent(Cropping.this, ImageEditorActivity1.class));
                    finish();
                    break;
            }
        }
        catch (Exception | Error e) {
            Toast.makeText(this, "Invalid Image Please Try Another one !!", Toast.LENGTH_SHORT).show();
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which the platform enforces
        // by throwing, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cropping);

        try{
            initViews();

            // A null selection means no image was handed over, so the screen reports it and
            // finishes rather than showing an empty crop view.
            if (ThirdSplashActivity.selectedBitmap != null) {

                croppedBitmap = ThirdSplashActivity.selectedBitmap;
                cropView.setImageBitmap(ThirdSplashActivity.selectedBitmap);
            }
            else {
                Toast.makeText(this, "Invalid Image Please Try Another one !!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        catch (Exception | Error e) {
        }



    }
}
