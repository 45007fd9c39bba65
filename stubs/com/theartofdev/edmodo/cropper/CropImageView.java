/*
 * Draws the image with a centred crop outline, covering the whole bitmap or the largest box of the
 * set ratio, and crops to that same box.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the cropper library's CropImageView, which no registry here serves. It shows the
 * image with its crop window: the whole image while the ratio is free, or, when fixed, the largest
 * centred window of the set ratio (1:1 until one is set). getCroppedImage returns the pixels under
 * the window.
 */
public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1, aspectRatioY = 1;
    private final Paint windowPaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowPaint.setColor(Color.WHITE);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        Rect window = cropWindow();
        return Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
    }

    /**
     * Unlike the library, where the user drags and resizes the crop window, this stub has no touch
     * handling, so the window is always this computed centred box.
     */
    private Rect cropWindow() {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (fixedAspectRatio) {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                width = height * aspectRatioX / aspectRatioY;
            } else {
                height = width * aspectRatioY / aspectRatioX;
            }
        }
        int left = (bitmap.getWidth() - width) / 2, top = (bitmap.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF window = new RectF(cropWindow());
            getImageMatrix().mapRect(window);
            window.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(window, windowPaint);
        }
    }
}
