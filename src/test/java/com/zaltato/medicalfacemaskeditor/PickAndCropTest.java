/*
 * Follows a photo from the home screen's Start, through the image-picker library's activity, to
 * the crop screen and its Done. No gallery runs. Each test builds the picker from the intent Start
 * sent, answers its content chooser with a file or a cancel, and feeds the picker's result back to
 * the home screen. Crop checks use a striped 300x200 picture, so orientation and crop area show up
 * in pixel colours and sizes.
 */
package com.zaltato.medicalfacemaskeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_CropImage;
import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_MainActivity;
import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_MorphDisplayActivity;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

/** Start, the picker's result, the crop screen and its Done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickAndCropTest {

    @Before
    public void setUp() {
        // Start creates this folder, as the first test checks, so each test points it at the same
        // place in the test's external storage.
        COM_ZALTATO_Utils.path = Environment.getExternalStorageDirectory() + "/Face Morphing";
    }

    /** A 300x200 picture: a red band 50 wide on the left, green in the middle, blue 50 wide on the right. */
    static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, x < 50 ? Color.RED : x < 250 ? Color.GREEN : Color.BLUE);
            }
        }
        return bitmap;
    }

    static Uri pictureFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // PNG is lossless, so the stripes reach the picker exactly as drawn.
        return Uri.fromFile(file);
    }

    /** Runs the picker on what Start asked for, the chooser answering with the given data. */
    static ImageSelectActivity pick(Intent request, int chooserResult, Intent chosen) {
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, request).setup().get();
        // The picker starts the content chooser on setup. Its request is only captured here, never
        // run.
        IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("image/*", chooser.intent.getType());
        shadowOf(picker).clearNextStartedActivities();
        // Delivers the chooser's answer to the picker as if the user had chosen or cancelled. The
        // picker must finish either way.
        shadowOf(picker).receiveResult(chooser.intent, chooserResult, chosen);
        assertTrue(picker.isFinishing());
        return picker;
    }

    @Test
    public void startPicksAnImageAndOpensTheCropScreenOnIt() throws Exception {
        COM_ZALTATO_MainActivity home = HomeScreenTest.launch();
        home.findViewById(R.id.start).performClick();
        assertTrue(new File(COM_ZALTATO_Utils.path).isDirectory());
        IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Start requests with code 1000. receiveResult later finds this request by its intent and
        // returns that code with the result.
        assertEquals(1000, request.requestCode);
        assertEquals(ImageSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        for (String flag : new String[] {"flag_compress", "flag_camera", "flag_gallery"}) {
            assertTrue(request.intent.getBooleanExtra(flag, false));
        }

        ImageSelectActivity picker = pick(request.intent, Activity.RESULT_OK, new Intent().setData(pictureFile()));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The picker hands back a path to its own copy of the image, not the URI it was given.
        Bitmap copy = BitmapFactory.decodeFile(result.getStringExtra("result_file_path"));
        assertEquals(300, copy.getWidth());
        assertEquals(200, copy.getHeight());
        // Pixel (10,100) lies in the red band, so green near 0, allowing 40 for compression, shows
        // the copy kept that band's colour.
        assertEquals(0, Color.green(copy.getPixel(10, 100)), 40);

        // The home screen answers the picker's result by starting the crop screen. The picture
        // travels through COM_ZALTATO_Utils.selectImage rather than the intent.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result);
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(COM_ZALTATO_CropImage.class.getName(), crop.getComponent().getClassName());
        COM_ZALTATO_CropImage screen = Robolectric.buildActivity(COM_ZALTATO_CropImage.class, crop).setup().get();
        ImageView shown = screen.findViewById(R.id.cropImageView);
        // The same object rather than an equal copy: the crop screen shows the shared bitmap
        // itself.
        assertSame(COM_ZALTATO_Utils.selectImage, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertEquals(300, COM_ZALTATO_Utils.selectImage.getWidth());
    }

    @Test
    public void aCancelledOrUnreadableChoiceLeavesTheHomeScreenAsItWas() throws Exception {
        COM_ZALTATO_MainActivity home = HomeScreenTest.launch();
        home.findViewById(R.id.start).performClick();
        IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Cleared first, so the final check proves that neither cancel path loaded an image.
        COM_ZALTATO_Utils.selectImage = null;

        assertEquals(Activity.RESULT_CANCELED, shadowOf(pick(request.intent, Activity.RESULT_CANCELED, null)).getResultCode());
        Intent missing = new Intent().setData(Uri.fromFile(new File("/no/such/picture.png")));
        // A chosen file that cannot be read also ends the picker with a cancel.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pick(request.intent, Activity.RESULT_OK, missing)).getResultCode());

        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(COM_ZALTATO_Utils.selectImage);
    }

    static COM_ZALTATO_CropImage cropScreen() {
        // Builds the crop screen without an intent, since it takes its picture from
        // COM_ZALTATO_Utils.selectImage.
        COM_ZALTATO_Utils.selectImage = picture();
        return Robolectric.buildActivity(COM_ZALTATO_CropImage.class).setup().get();
    }

    static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void cropRotatesAndSwitchesBetweenSquareAndFreeWindows() {
        COM_ZALTATO_CropImage crop = cropScreen();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // With nothing changed, the crop covers the whole picture.
        assertSize(300, 200, view.getCroppedImage());
        crop.findViewById(R.id.left).performClick();
        assertSize(200, 300, view.getCroppedImage());
        crop.findViewById(R.id.right).performClick();
        assertSize(300, 200, view.getCroppedImage());
        crop.findViewById(R.id.rotate).performClick();
        assertSize(200, 300, view.getCroppedImage());
        // This second rotate is not measured. The green corners of the square below show the
        // picture is back in landscape.
        crop.findViewById(R.id.rotate).performClick();

        // Inside sets a square window. At 200x200 on a 300x200 picture, green in both corners
        // means it covers x 50-249, exactly the green band, so it is centred.
        crop.findViewById(R.id.inside).performClick();
        Bitmap square = view.getCroppedImage();
        assertSize(200, 200, square);
        assertEquals(Color.GREEN, square.getPixel(0, 0));
        assertEquals(Color.GREEN, square.getPixel(199, 199));
        crop.findViewById(R.id.full).performClick();
        assertSize(300, 200, view.getCroppedImage());
    }

    @Test
    public void cropFlipsAndGoesBack() {
        COM_ZALTATO_CropImage crop = cropScreen();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        crop.findViewById(R.id.horizontal).performClick();
        Bitmap mirrored = view.getCroppedImage();
        // A horizontal flip is built into the crop output: blue is now on the left and red on the
        // right.
        assertEquals(Color.BLUE, mirrored.getPixel(0, 100));
        assertEquals(Color.RED, mirrored.getPixel(299, 100));

        crop.findViewById(R.id.vertical).performClick();
        // A vertical flip only sets the view's scaleY to mirror its display. A second tap sets it
        // back to 1.
        assertEquals(-1f, view.getScaleY(), 0f);
        crop.findViewById(R.id.vertical).performClick();
        assertEquals(1f, view.getScaleY(), 0f);

        crop.findViewById(R.id.back).performClick();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void doneKeepsAVerticalFlip() {
        COM_ZALTATO_CropImage crop = cropScreen();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        crop.findViewById(R.id.left).performClick();
        crop.findViewById(R.id.vertical).performClick();
        // Because the vertical flip lives in scaleY, this crop holds unflipped pixels, kept for
        // comparison with Done's output.
        Bitmap unflipped = view.getCroppedImage();
        crop.findViewById(R.id.done).performClick();
        assertSize(200, 300, COM_ZALTATO_Utils.cropImage1);
        // Done applies the flip itself: row 0 of cropImage1 equals row 299 of the unflipped crop,
        // and the reverse.
        assertEquals(unflipped.getPixel(100, 299), COM_ZALTATO_Utils.cropImage1.getPixel(100, 0));
        assertEquals(unflipped.getPixel(100, 0), COM_ZALTATO_Utils.cropImage1.getPixel(100, 299));
    }

    @Test
    public void doneHandsTheCropToTheMaskEditor() {
        COM_ZALTATO_CropImage crop = cropScreen();
        crop.findViewById(R.id.inside).performClick();
        crop.findViewById(R.id.done).performClick();
        // Done stores its result in COM_ZALTATO_Utils.cropImage1 for the editor, sized by the
        // square window.
        assertSize(200, 200, COM_ZALTATO_Utils.cropImage1);
        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(COM_ZALTATO_MorphDisplayActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(crop.isFinishing());
        // finish() was called, but the test never drives the activity through destroy.
        assertFalse(crop.isDestroyed());
    }
}
