/*
 * Drives My Creation through the real home screen. Each test saves JPEGs under
 * COM_ZALTATO_Utils.path, taps the home screen's creation button, and builds the started activity
 * from the captured intent. It then acts on grid cells. Assertions read the static
 * COM_ZALTATO_Utils.imageUrl_List, which the home screen fills when the button is tapped.
 */
package com.zaltato.medicalfacemaskeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_MainActivity;
import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_Mycreation;
import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

/** My Creation, its cells and the preview. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    COM_ZALTATO_MainActivity home;
    COM_ZALTATO_Mycreation creations;
    File first, second;

    @Before
    public void setUp() throws Exception {
        // Set before the home screen launches, so the saves, the home screen's scan and these File
        // objects all use one folder in the test's external storage.
        COM_ZALTATO_Utils.path = Environment.getExternalStorageDirectory() + "/Face Morphing";
        home = HomeScreenTest.launch();
        first = new File(COM_ZALTATO_Utils.path, "IMG_01012026_101010.jpg");
        // Placed in a subfolder, so listing both files shows that the scan reaches files inside
        // subfolders.
        second = new File(COM_ZALTATO_Utils.path, "old/IMG_02012026_111111.jpg");
    }

    /**
     * Writes a blank bitmap of the given size as a JPEG, creating parent folders first. The two
     * sizes let the preview test tell the files apart by width.
     */
    void save(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * The files are saved before the tap, because the first test shows that a tap with no files
     * only shows a toast and starts nothing.
     */
    GridView openCreations() throws Exception {
        save(first, 300, 200);
        save(second, 120, 90);
        home.findViewById(R.id.creation).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(COM_ZALTATO_Mycreation.class.getName(), open.getComponent().getClassName());
        creations = Robolectric.buildActivity(COM_ZALTATO_Mycreation.class, open).setup().get();
        // Runs queued main-thread work so the grid's cells exist as children before the test
        // reaches them.
        MaskEditorTest.settle();
        return creations.findViewById(R.id.gridview);
    }

    @Test
    public void myCreationListsEverySavedFileOrSaysThereIsNone() throws Exception {
        home.findViewById(R.id.creation).performClick();
        assertEquals("You don't have any Creation", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        GridView grid = openCreations();
        // Compared as sets, because the test does not fix the order of the list. Later tests pick
        // cells by index and read the matching path from the list at that index.
        assertEquals(new HashSet<>(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath())),
                new HashSet<>(COM_ZALTATO_Utils.imageUrl_List));
        assertEquals(2, grid.getAdapter().getCount());
        // The child count shows both cells were actually laid out, not only counted by the
        // adapter.
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void deleteRemovesTheFileAndItsCell() throws Exception {
        GridView grid = openCreations();
        String path = COM_ZALTATO_Utils.imageUrl_List.get(0);
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        assertFalse(new File(path).exists());
        assertEquals("Image Deleted..!", ShadowToast.getTextOfLatestToast());
        MaskEditorTest.settle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void shareSendsTheImageThroughAChooser() throws Exception {
        GridView grid = openCreations();
        grid.getChildAt(1).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The receiving app needs this flag to open the content URI it is handed.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = creations.getContentResolver().openInputStream(stream)) {
            // Reading the URI through the resolver and comparing byte counts checks that it
            // resolves to the same file as list entry 1.
            assertEquals(new File(COM_ZALTATO_Utils.imageUrl_List.get(1)).length(), in.readAllBytes().length);
        }
    }

    @Test
    public void viewOpensThePreviewOfTheImageAndBackReturns() throws Exception {
        GridView grid = openCreations();
        // Reset first, so the check below proves the View tap itself set the flag to 1.
        COM_ZALTATO_Utils.previewFlag = 0;
        String path = COM_ZALTATO_Utils.imageUrl_List.get(0);
        grid.getChildAt(0).findViewById(R.id.view).performClick();
        assertEquals(1, COM_ZALTATO_Utils.previewFlag);
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(COM_ZALTATO_PreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(path, open.getStringExtra("imageUri"));

        COM_ZALTATO_PreviewActivity preview = Robolectric.buildActivity(COM_ZALTATO_PreviewActivity.class, open).setup().get();
        ImageView shown = preview.findViewById(R.id.preview_image);
        // The list order is not fixed, so the expected width follows whichever file entry 0 is:
        // 300 for the first save, 120 for the second.
        int width = path.equals(first.getAbsolutePath()) ? 300 : 120;
        assertEquals(width, shown.getDrawable().getIntrinsicWidth());
        preview.findViewById(R.id.back).performClick();
        assertTrue(preview.isFinishing());
        assertFalse(creations.isFinishing());
    }
}
