/*
 * Holds shared static state and helpers that size views from a 1080×1920 design screen to the
 * device's display. Widths scale by widthPixels/1080 and heights by heightPixels/1920. Integer
 * maths multiplies first and then divides, so results round down. The static fields are shared by
 * every screen that uses this class; the grid adapter sets previewFlag here before it opens the
 * preview.
 */
package com.zaltato.medicalfacemaskeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class COM_ZALTATO_Utils {

    /**
     * Computed once, when the class loads, from the external storage directory.
     */
    public static String path = Environment.getExternalStorageDirectory()+"/Face Morphing";
    public static ArrayList<String> imageUrl_List = new ArrayList<>();
    public static int x=0;
    public static int previewFlag = 0;
    public static int sticker_No;

    public static Bitmap selectImage,cropImage1,cropImage2;

    /**
     * Only the top margin is scaled, and only by height; 100 at a heightPixels of 1280 gives 66.
     */
    public static void SetMarginlLinear(Context mContext, View mView, int topMargin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, topMargin * mContext.getResources().getDisplayMetrics().heightPixels / 1920, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mView.setLayoutParams(layoutParams);
    }

    /**
     * Width and height scale on their own, so on a screen that is not 9:16 the view's aspect ratio
     * changes.
     */
    public static void SetUILinear(Context mContext, View view, int width, int height) {
        view.setLayoutParams(new LinearLayout.LayoutParams((width * mContext.getResources().getDisplayMetrics().widthPixels) / 1080, (height * mContext.getResources().getDisplayMetrics().heightPixels) / 1920));
    }

    public static void SetUIRelative(Context mContext, View view, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((width * mContext.getResources().getDisplayMetrics().widthPixels) / 1080, (height * mContext.getResources().getDisplayMetrics().heightPixels) / 1920);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
    }
}
