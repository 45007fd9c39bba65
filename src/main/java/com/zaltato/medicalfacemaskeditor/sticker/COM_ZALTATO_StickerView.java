/*
 * One Matrix holds the sticker's whole placement. place() seeds it with a centred fit, drags and
 * handle moves post translations, scales and rotations onto it, and drawing and every hit test
 * read it back. A touch down chooses a mode that later move events follow, and lastX/lastY carry
 * the previous pointer position from one event to the next.
 */
package com.zaltato.medicalfacemaskeditor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker laid over the photo. The view fills its frame and draws its bitmap through a matrix;
 * in edit it also draws a border, a delete handle at the top-left corner and a scale-and-rotate
 * handle at the bottom-right corner. Touches outside the bitmap and its handles are not consumed.
 */
public class COM_ZALTATO_StickerView extends View {

    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_SCALE_ROTATE = 2;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private boolean isInEdit;
    /**
     * Set once the first centring is done, so later size changes keep the user's moves. setBitmap
     * clears it so that a new bitmap is centred again from a fresh matrix.
     */
    private boolean placed;
    private int mode = MODE_NONE;
    private float lastX, lastY;
    /**
     * Radius in pixels of both handle circles and of their touch areas. It is 12 dp, so 36 px at
     * density 3.
     */
    private final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;

    /**
     * Callbacks fire only on ACTION_DOWN: onDeleteClick for the delete handle, or onEdit followed
     * by onTop for a touch on the bitmap itself.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(COM_ZALTATO_StickerView stickerView);

        void onTop(COM_ZALTATO_StickerView stickerView);
    }

    public COM_ZALTATO_StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /**
     * Centres the bitmap in the view once it has a size, scaled down to fit where it is larger.
     */
    private void place() {
        // Called from both setBitmap and onSizeChanged, because either may come first. It waits
        // until there is a bitmap and a non-zero size, and then runs once.
        if (placed || mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Never scales up. A 120x80 bitmap in a 300x200 view gets min(1, 2.5, 2.5) = 1; a 600x400
        // bitmap in the same view gets 0.5.
        float scale = Math.min(1f, Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight()));
        matrix.reset();
        matrix.postScale(scale, scale);
        // Centres after scaling. For 120x80 at scale 1 in 300x200 the offset is ((300-120)/2,
        // (200-80)/2) = (90, 60).
        matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /**
     * The bitmap's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float[] points = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        }
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= handleRadius;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is tested first, then the resize handle, then the bitmap. Both
                // handles count only in edit, so outside edit a tap near a corner falls through to
                // the bitmap test.
                if (isInEdit && onHandle(x, y, c[0], c[1])) {
                    mode = MODE_NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (isInEdit && onHandle(x, y, c[4], c[5])) {
                    mode = MODE_SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    mode = MODE_DRAG;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Declining the down leaves the whole gesture to other views, such as a
                    // sticker underneath or the frame itself.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_SCALE_ROTATE) {
                    // The pivot is the bitmap centre mapped into view coordinates. Scaling and
                    // rotation therefore turn about the sticker's current centre, wherever it has
                    // been dragged.
                    float[] centre = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    double lastDistance = Math.hypot(lastX - centre[0], lastY - centre[1]);
                    // Skips the step when the previous point lay exactly on the centre, where the
                    // ratio would divide by zero.
                    if (lastDistance > 0) {
                        // Scale is the ratio of the distances from the centre. With the centre at
                        // (180,100), moving from (240,140) to (270,160) gives 108.2/72.1 = 1.5.
                        // The angle is unchanged, so no rotation is added.
                        float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / lastDistance);
                        float degrees = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                                - Math.atan2(lastY - centre[1], lastX - centre[0]));
                        matrix.postScale(scale, scale, centre[0], centre[1]);
                        matrix.postRotate(degrees, centre[0], centre[1]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        // Saved after every handled event, including the down, so the first move is measured from
        // where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
