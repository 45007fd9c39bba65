package in.mayanknagwanshi.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image picker library's ImageSelectActivity, which no registry here serves.
 * It opens the device's own image chooser and finishes with RESULT_OK and the path of a copy of
 * the chosen image, in the app's cache folder, in the extra "result_file_path"; with
 * "flag_compress" the copy is re-encoded as JPEG. The camera is a device and is not rebuilt, so a
 * request for it is served by the chooser as well. A cancelled or unreadable choice finishes with
 * RESULT_CANCELED.
 */
public class ImageSelectActivity extends Activity {
    private static final int REQUEST_CHOOSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean gallery = getIntent().getBooleanExtra("flag_gallery", false);
        boolean camera = getIntent().getBooleanExtra("flag_camera", false);
        if (!gallery && !camera) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (savedInstanceState == null) {
            Intent choose = new Intent(Intent.ACTION_GET_CONTENT);
            choose.setType("image/*");
            startActivityForResult(choose, REQUEST_CHOOSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_CANCELED);
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                if (getIntent().getBooleanExtra("flag_compress", false)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IOException("not an image: " + data.getData());
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("result_file_path", file.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
