/*
 * Loads the shared image from COM_ZALTATO_Utils.selectImage into a CropImageView and wires each
 * toolbar button to a crop-view operation. On done it writes the cropped result to
 * COM_ZALTATO_Utils.cropImage1, then starts COM_ZALTATO_MorphDisplayActivity and finishes.
 * Rotations and aspect settings act on the crop view itself. A horizontal flip swaps in a new
 * mirrored bitmap, while a vertical flip is only a view scale that done must reapply to the
 * cropped bitmap. selectImage is read in onCreate, so the caller must set it before starting this
 * screen.
 */
package com.zaltato.medicalfacemaskeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltato.medicalfacemaskeditor.COM_ZALTATO_Utils;
import com.zaltato.medicalfacemaskeditor.R;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Lets the user rotate, flip and crop the image in COM_ZALTATO_Utils.selectImage, then passes the
 * crop on to the morph screen.
 */
public class COM_ZALTATO_CropImage extends AppCompatActivity {

    /**
     * Toolbar buttons: left, right and rotate turn the image, horizontal and vertical mirror it,
     * and inside and full change the crop aspect setting.
     */
    ImageView right,left,inside,full,vertical,horizontal,rotate,back,done;
    CropImageView cropImageView;
    /**
     * Source bitmap for horizontal flips. It starts as the shared selected image and is replaced
     * by each mirrored copy, so repeated taps toggle the mirroring.
     */
    Bitmap selectedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_zaltato_activity_crop_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        done = findViewById(R.id.done);
        back = findViewById(R.id.back);
        rotate = findViewById(R.id.rotate);
        cropImageView= findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(COM_ZALTATO_Utils.selectImage);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        vertical = findViewById(R.id.vertical);
        horizontal = findViewById(R.id.horizontal);
        inside = findViewById(R.id.inside);
        full = findViewById(R.id.full);
        // The six editing buttons all get the same SetUILinear value pair, so they come out the
        // same size; back, rotate and done keep their layout size.
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_CropImage.this, left, 188, 128);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_CropImage.this, right, 188, 128);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_CropImage.this, vertical, 188, 128);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_CropImage.this, horizontal, 188, 128);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_CropImage.this, inside, 188, 128);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_CropImage.this, full, 188, 128);

        selectedBitmap = COM_ZALTATO_Utils.selectImage;

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -90 turns the image counterclockwise and 90 turns it clockwise; the crop view
                // keeps the rotation, so getCroppedImage at done includes it.
                cropImageView.rotateImage(-90);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(90);
            }
        });

        horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Horizontal flip builds a new mirrored bitmap and reloads it, unlike the vertical
                // flip below, which mirrors the view and is applied to the crop at done.
                selectedBitmap = flipImage(selectedBitmap);
                cropImageView.setImageBitmap(selectedBitmap);
            }
        });

        vertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles scaleY between 1 and -1 on each tap; the bitmap held by the crop view is
                // not changed, so done mirrors the crop while scaleY is -1.
                if(cropImageView.getScaleY() == -1){
                    cropImageView.setScaleY(1);
                }else {
                    cropImageView.setScaleY(-1);
                }
            }
        });

        inside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks the crop window to the view's configured aspect ratio, so resizing keeps
                // its shape.
                cropImageView.setFixedAspectRatio(true);
            }
        });

        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setFixedAspectRatio(false);
                cropImageView.setAspectRatio(1,1);
            }
        });

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same counterclockwise turn as the left button.
                cropImageView.rotateImage(-90);
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is taken from the crop view's bitmap. That bitmap reflects rotation and
                // any horizontal flip, but not the vertical view scale.
                COM_ZALTATO_Utils.cropImage1 = cropImageView.getCroppedImage();
                // A scaleY of -1 means the user saw the image upside-down, so the crop is mirrored
                // vertically to match what was shown; with scaleY 1 the crop passes through
                // unchanged.
                if (cropImageView.getScaleY() == -1) {
                    Matrix matrix = new Matrix();
                    matrix.preScale(1.0f, -1.0f);
                    Bitmap crop = COM_ZALTATO_Utils.cropImage1;
                    // Using the full width and height with the matrix gives a new bitmap of the
                    // same size; the final true enables filtering.
                    COM_ZALTATO_Utils.cropImage1 = Bitmap.createBitmap(crop, 0, 0, crop.getWidth(), crop.getHeight(), matrix, true);
                }
                startActivity(new Intent(COM_ZALTATO_CropImage.this, COM_ZALTATO_MorphDisplayActivity.class));
                // Finishing removes the cropper from the back stack, so pressing back on the morph
                // screen does not return here.
                finish();
            }
        });
    }

    /**
     * Returns a new bitmap mirrored left-to-right by a -1 x scale over the whole source. src
     * itself is not modified, so callers must keep the returned copy.
     */
    private Bitmap flipImage(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        // -1 means flip in the opposite direction

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
