/*
 * Entry screen. At every creation it asks for write access to storage without waiting for the
 * answer, and its button opens an ACTION_GET_CONTENT chooser for images. onActivityResult decodes
 * the picked image into the static selectedBitmap, where Cropping reads it, and then starts
 * Cropping whether or not decoding worked.
 */
package evrarix.valentinedayphotoeditor.splashexit.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.InputStream;

import evrarix.valentinedayphotoeditor.Cropping;
import evrarix.valentinedayphotoeditor.R;

/**
 * Launcher. Asks for the storage permission that the save needs, and its button opens the system
 * picker; the picked image is decoded into selectedBitmap and Cropping opens.
 */
public class ThirdSplashActivity extends AppCompatActivity {

    /**
     * Request code used to match the picker's result in onActivityResult.
     */
    static final int PICK_IMAGE = 1;

    /**
     * The picked image, handed to Cropping. It stays null when the image could not be decoded.
     */
    public static Bitmap selectedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_splash);
        // The request code 0 is not checked anywhere here, so the answer has no effect on this
        // screen.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(Intent.createChooser(pick, getString(R.string.pick_photo)), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no URI returns here, leaving selectedBitmap and the
        // screen as they were.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Cleared first, so a failed decode leaves null rather than an earlier picture.
        selectedBitmap = null;
        // The stream is closed even if decoding throws. decodeStream gives null for data it cannot
        // decode.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            selectedBitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when selectedBitmap is null, so Cropping has to handle that case.
        startActivity(new Intent(this, Cropping.class));
    }
}
