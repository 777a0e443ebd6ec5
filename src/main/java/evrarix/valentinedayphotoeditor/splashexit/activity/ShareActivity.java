/*
 * Shows ImageHolder.croppedBitmap. The share button sends an ACTION_SEND intent of type image/jpeg
 * with ImageHolder.imageUri as its stream, through a chooser titled with the share string. The
 * bitmap is read when the activity is created and the URI each time the button is pressed, so both
 * must be set by then.
 */
package evrarix.valentinedayphotoeditor.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import evrarix.valentinedayphotoeditor.ImageHolder;
import evrarix.valentinedayphotoeditor.R;

/**
 * Shows the saved picture and shares the saved JPEG through a chooser.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.iv_saved_image)).setImageBitmap(ImageHolder.croppedBitmap);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // Receiving apps get the URI only; no file is copied here.
                share.putExtra(Intent.EXTRA_STREAM, ImageHolder.imageUri);
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
