/*
 * Covers two hand-offs through static fields. ThirdSplashActivity asks for storage write
 * permission, wraps a GET_CONTENT pick in a chooser, decodes the returned file URI into its static
 * selectedBitmap, and starts Cropping. ShareActivity reads the statics in ImageHolder and sends an
 * ACTION_SEND, with that URI as the stream, through a chooser.
 */
package evrarix.valentinedayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import evrarix.valentinedayphotoeditor.splashexit.activity.ShareActivity;
import evrarix.valentinedayphotoeditor.splashexit.activity.ThirdSplashActivity;

/**
 * The launcher hands the picked photo to Cropping; the share screen sends the saved JPEG.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndShareTest {

    @Test
    public void pickedImageReachesCropping() throws Exception {
        // A real PNG is written to disk so that the activity's decode through the file URI yields
        // the full 300x200 picture.
        File file = File.createTempFile("picked", ".png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        ActivityController<ThirdSplashActivity> controller = Robolectric.buildActivity(ThirdSplashActivity.class).setup();
        ThirdSplashActivity activity = controller.get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.findViewById(R.id.btn_pick_photo).performClick();
        // The recorded request is kept so that receiveResult below can answer it.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // receiveResult delivers RESULT_OK with the file URI to the activity, just as the picker
        // would have returned it.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertNotNull(ThirdSplashActivity.selectedBitmap);
        assertEquals(300, ThirdSplashActivity.selectedBitmap.getWidth());
        assertEquals(200, ThirdSplashActivity.selectedBitmap.getHeight());
        assertEquals(Cropping.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsSavedImageThroughChooser() {
        // Both ImageHolder statics are filled before the screen is built, and the URI must come
        // back unchanged in the send intent.
        ImageHolder.croppedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ImageHolder.imageUri = Uri.parse("/sdcard/app/20260101_000000.jpg");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(ImageHolder.imageUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
