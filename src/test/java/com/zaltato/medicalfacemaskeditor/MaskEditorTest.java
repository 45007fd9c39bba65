/*
 * Each test reaches the mask editor the way the app does: the crop screen's Done, with a grey
 * photo in COM_ZALTATO_Utils.selectImage. It then drives the sticker list, the sticker views
 * inside the frame and the transparency bar. Touches are built as MotionEvents sent to the frame
 * or to one sticker, and settle() lets posted work run. Native graphics mode gives real pixels,
 * which the save test reads back from the JPEG.
 */
package com.zaltato.medicalfacemaskeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_CropImage;
import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_MorphDisplayActivity;
import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_PreviewActivity;
import com.zaltato.medicalfacemaskeditor.sticker.COM_ZALTATO_StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * The mask editor. The photo is a 300x200 grey crop and every sticker asset is 120x80,
 * so a new sticker covers (90,60)-(210,140) of the frame, its delete handle on (90,60) and its
 * scale-and-rotate handle on (210,140).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskEditorTest {
    COM_ZALTATO_MorphDisplayActivity editor;
    FrameLayout frame;
    RecyclerView list;

    static void settle() {
        // Moves the main looper's clock forward 100 ms, running anything posted or delayed up to
        // then, such as layout after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Before
    public void openEditorFromTheCropScreen() {
        COM_ZALTATO_Utils.path = Environment.getExternalStorageDirectory() + "/Face Morphing";
        new File(COM_ZALTATO_Utils.path).mkdirs();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        COM_ZALTATO_Utils.selectImage = photo;
        COM_ZALTATO_CropImage crop = Robolectric.buildActivity(COM_ZALTATO_CropImage.class).setup().get();
        crop.findViewById(R.id.done).performClick();
        Intent open = shadowOf(crop).getNextStartedActivity();
        editor = (COM_ZALTATO_MorphDisplayActivity) Robolectric.buildActivity(COM_ZALTATO_MorphDisplayActivity.class, open).setup().get();
        frame = editor.findViewById(R.id.freamlayout);
        list = editor.findViewById(R.id.recyclerView);
        settle();
    }

    void pickSticker(int position) {
        // findViewHolderForAdapterPosition finds only cells that are already laid out, so the
        // position must be one the list has shown.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    COM_ZALTATO_StickerView sticker(int index) {
        return (COM_ZALTATO_StickerView) frame.getChildAt(index);
    }

    static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time equals its event time. The receiving view reads
        // the coordinates as its own.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A touch down at (x, y) given to one view alone: whether that view takes it. */
    static boolean takesDown(View view, float x, float y) {
        boolean taken = view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        // The up resets the sticker's mode, so one check leaves nothing behind for the next.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        return taken;
    }

    /** A finger put on the frame at the first point, moved through the others and lifted. */
    void gesture(float... xy) {
        // Sending through the frame lets it route the events as a real touch would: the topmost
        // sticker that takes the down also gets the moves and the up.
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        for (int i = 2; i < xy.length; i += 2) {
            frame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
        }
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
    }

    @Test
    public void theStickersAreListedAndATapLaysOneAtHalfTransparency() throws Exception {
        String[] assets = editor.getAssets().list("Stickers");
        assertTrue(assets.length >= 3);
        // StickerName must match the asset listing in order, which ties each list position to one
        // asset file.
        assertEquals(Arrays.asList(assets), editor.StickerName);
        assertEquals(assets.length, list.getAdapter().getItemCount());
        ImageView picture = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_stiker);
        // The thumbnail may arrive later, so this polls up to 50 times, 20 ms apart, settling each
        // time, for about one second in all.
        for (int round = 0; round < 50 && picture.getDrawable() == null; round++) {
            Thread.sleep(20);
            settle();
        }
        assertNotNull(picture.getDrawable());

        SeekBar bar = editor.findViewById(R.id.alpha_seek);
        assertEquals(View.GONE, bar.getVisibility());
        pickSticker(0);
        assertEquals(1, frame.getChildCount());
        // A new sticker starts at half alpha. The bar appears only once a sticker is on the frame.
        assertEquals(0.5f, sticker(0).getAlpha(), 0f);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void theNewestStickerIsInEditAndTheBarSetsItsTransparency() {
        pickSticker(0);
        pickSticker(1);
        assertEquals(2, frame.getChildCount());
        // Outside the first sticker's corner: only a delete handle, drawn in edit, would take it.
        assertFalse(takesDown(sticker(0), 86, 56));

        ((SeekBar) editor.findViewById(R.id.alpha_seek)).setProgress(7);
        // Progress 7 becomes alpha 0.7, one tenth per step. Only the sticker in edit changes; the
        // older one keeps 0.5.
        assertEquals(0.7f, sticker(1).getAlpha(), 1e-6);
        assertEquals(0.5f, sticker(0).getAlpha(), 0f);
    }

    @Test
    public void aStickerMovesScalesEndsEditingAndIsDeleted() {
        pickSticker(0);
        COM_ZALTATO_StickerView laid = sticker(0);
        assertFalse(takesDown(laid, 225, 100));
        // Two 15 px moves shift the sticker 30 px right, which brings (225,100) inside it.
        gesture(150, 100, 165, 100, 180, 100);
        assertTrue(takesDown(laid, 225, 100));

        // Now at (120,60)-(240,140): the handle at (240,140) pulled 1.5 times as far from the centre (180,100).
        assertFalse(takesDown(laid, 255, 100));
        gesture(240, 140, 270, 160);
        assertTrue(takesDown(laid, 255, 100));

        // Now at (90,40)-(270,160); a touch on the photo outside it ends editing, so its delete handle is gone.
        gesture(10, 10);
        // (86,36) is about 5.7 px from the corner (90,40), inside the handle radius, so only a
        // drawn delete handle could take it.
        assertFalse(takesDown(laid, 86, 36));
        // A tap on the middle puts the sticker back in edit, so the next tap at (86,36) lands on
        // its delete handle and removes it.
        gesture(180, 100);
        gesture(86, 36);
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void doneSavesPhotoAndStickersAsAJpegAndOpensItsPreview() {
        pickSticker(0);
        // Set to 1 first, so the check below shows that saving resets it to 0.
        COM_ZALTATO_Utils.previewFlag = 1;
        editor.findViewById(R.id.done).performClick();

        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(COM_ZALTATO_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra("imageUri");
        File saved = new File(path);
        assertEquals(new File(COM_ZALTATO_Utils.path), saved.getParentFile());
        // Only the shape of the name is pinned: IMG_, eight digits, an underscore, six digits,
        // then .jpg.
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(0, COM_ZALTATO_Utils.previewFlag);
        assertTrue(editor.isFinishing());

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(300, jpeg.getWidth());
        assertEquals(200, jpeg.getHeight());
        // (20,20) lies outside the sticker's area (90,60)-(210,140), and (150,100) lies inside it.
        int photo = jpeg.getPixel(20, 20), masked = jpeg.getPixel(150, 100);
        // Grey has equal red and blue, allowed 8 apart for JPEG loss. A gap above 40 at the centre
        // shows the sticker was drawn into the saved picture.
        assertEquals(Color.red(photo), Color.blue(photo), 8);
        assertTrue(Math.abs(Color.red(masked) - Color.blue(masked)) > 40);
    }
}
