/*
 * Shows the cropped bitmap from COM_ZALTATO_Utils.cropImage1 at its own pixel size and overlays
 * stickers loaded from the Stickers asset folder. onCreate must run setmView, setData and
 * setListner in that order: views are found first, setData sizes the frame and fills StickerName,
 * and setListner builds the list adapter from that filled list. Tapping a sticker in the
 * horizontal list decodes the asset, adds a new COM_ZALTATO_StickerView to the frame and makes it
 * the view the transparency slider controls. Done captures savelayout as a JPEG in
 * COM_ZALTATO_Utils.path and passes its path to the preview screen.
 */
package com.zaltato.medicalfacemaskeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltato.medicalfacemaskeditor.COM_ZALTATO_StickerNameAdapter;
import com.zaltato.medicalfacemaskeditor.COM_ZALTATO_Utils;
import com.zaltato.medicalfacemaskeditor.R;
import com.zaltato.medicalfacemaskeditor.sticker.COM_ZALTATO_BubbleTextView;
import com.zaltato.medicalfacemaskeditor.sticker.COM_ZALTATO_StickerView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class COM_ZALTATO_MorphDisplayActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    FrameLayout freamlayout;
    AssetManager assetManager;
    Context context;
    InputStream istr;
    Bitmap imageBitmap;
    ImageView imageView,done,back;
    int imageHeight, imagewidth;
    public ArrayList<String> StickerName = new ArrayList<>();
    SeekBar alpha_seek;
    private ArrayList<View> mViews;
    private COM_ZALTATO_StickerView mCurrentView;
    private COM_ZALTATO_BubbleTextView mCurrentEditTextView;
    RelativeLayout savelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_zaltato_activity_morph_display);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setmView();
        setData();
        setListner();
    }

    /**
     * Callback handed to the sticker list adapter; getimage receives the tapped item's position in
     * StickerName.
     */
    public interface getSticker{
        void getimage(int position);
    }

    public void setmView(){
        context = COM_ZALTATO_MorphDisplayActivity.this;
        assetManager = context.getAssets();
        done = findViewById(R.id.done);
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        freamlayout = findViewById(R.id.freamlayout);
        imageView = findViewById(R.id.imageview);
        savelayout = findViewById(R.id.savelayout);
        alpha_seek = findViewById(R.id.alpha_seek);
        // The slider range 0..9 maps to alpha 0.0..0.9 in steps of 0.1. Starting at 5 matches the
        // 0.5 alpha each new sticker gets.
        alpha_seek.setMax(9);
        alpha_seek.setProgress(5);
    }

    public void setData(){
        imageHeight = COM_ZALTATO_Utils.cropImage1.getHeight();
        imagewidth = COM_ZALTATO_Utils.cropImage1.getWidth();
        // The frame and the image view both take the crop's width and height in pixels, so both
        // are exactly the crop's size, with no scaling to the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imagewidth, imageHeight);
        freamlayout.setLayoutParams(params);
        imageView.setLayoutParams(params);
        freamlayout.requestLayout();
        imageView.setImageBitmap(COM_ZALTATO_Utils.cropImage1);
        // Fills StickerName before setListner hands the list to the adapter.
        getSticker();
    }



    public void setListner(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        COM_ZALTATO_StickerNameAdapter adapter = new COM_ZALTATO_StickerNameAdapter(context, StickerName, new getSticker() {
            @Override
            public void getimage(int position) {
                try {
                    // istr is reset first so that a failed open leaves it null instead of reusing
                    // the previous sticker's stream.
                    istr = null;
                    istr = assetManager.open("Stickers/"+StickerName.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageBitmap = BitmapFactory.decodeStream(istr);
                mViews = new ArrayList<>();
                Log.e("ttt", "height and width : "+freamlayout.getHeight()+ freamlayout.getWidth());
                addStickerView(imageBitmap);
                // Each new sticker starts half transparent; after that, the slider adjusts
                // whichever sticker is current.
                mCurrentView.setAlpha(0.5f);
                alpha_seek.setVisibility(View.VISIBLE);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        freamlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCurrentView != null) {
                    // Touching the frame takes the current sticker out of edit mode; returning
                    // false reports the touch as not handled by this listener.
                    mCurrentView.setInEdit(false);
                }
                return false;
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    COM_ZALTATO_Utils.previewFlag = 0;
                    // The timestamp names the file to the second, so two saves within the same
                    // second target the same path.
                    String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
                    String imagepath = COM_ZALTATO_Utils.path + "/IMG_" + timeStamp + ".jpg";
                    // Enabling the drawing cache lets getDrawingCache render the layout, the base
                    // image and the stickers together into the bitmap that is compressed.
                    savelayout.setDrawingCacheEnabled(true);
                    FileOutputStream out = new FileOutputStream(imagepath);
                    savelayout.getDrawingCache()
                            .compress(Bitmap.CompressFormat.JPEG, 95, out);
                    out.close();
                    Intent i = new Intent(context, COM_ZALTATO_PreviewActivity.class);
                    i.putExtra("imageUri", imagepath);
                    startActivity(i);
                    finish();
                }catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Image not saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alpha_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Builds the alpha from text: progress 5 gives "0.5", which is 0.5f, and progress
                // 0 gives 0.0. The 0..9 range keeps the value to a single digit.
                Float a = Float.valueOf("0."+String.valueOf(progress));
                mCurrentView.setAlpha(a);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void getSticker() {
        AssetManager mngr = context.getAssets();
        try {
            // Each name in the Stickers asset folder is appended in listing order; if listing
            // fails, the list keeps whatever was added so far.
            for (String s : mngr.list("Stickers")) {
                StickerName.add(s);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a sticker view for the bitmap and installs its delete, edit and bring-to-top
     * callbacks. It then adds the view to the frame on top of earlier stickers and makes it
     * current.
     */
    private void addStickerView(final Bitmap bitmap) {
        final COM_ZALTATO_StickerView stickerView = new COM_ZALTATO_StickerView(this);

        stickerView.setBitmap(bitmap);

        stickerView.setOperationListener(new COM_ZALTATO_StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                // Removing the view from the frame also removes it from the saved image, since the
                // save renders the layout's current children.
                freamlayout.removeView(stickerView);
            }

            @Override
            public void onEdit(COM_ZALTATO_StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                // mCurrentView still holds the previously current sticker here; it leaves edit
                // mode before the tapped sticker takes over.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(COM_ZALTATO_StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                // If the sticker is already last, there is nothing to move. Otherwise it is moved
                // to the end of mViews; the frame's child order is not changed here.
                if (position == mViews.size() - 1) {
                    return;
                }
                mViews.add(mViews.remove(position));
            }
        });

        freamlayout.addView(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one view in edit mode: both the current sticker and any current text bubble
     * leave edit mode before the new sticker enters it.
     */
    private void setCurrentEdit(COM_ZALTATO_StickerView stickerView) {

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }

        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
}
