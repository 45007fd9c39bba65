package com.zaltato.medicalfacemaskeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class COM_ZALTATO_Utils {

    public static String path = Environment.getExternalStorageDirectory()+"/Face Morphing";
    public static ArrayList<String> imageUrl_List = new ArrayList<>();
    public static int x=0;
    public static int previewFlag = 0;
    public static int sticker_No;

    public static Bitmap selectImage,cropImage1,cropImage2;

    /**
     * The view wraps its content and is centred horizontally. The top margin scales from a
     * 1920-pixel design height, e.g. 100 on a 2400-pixel-high screen gives 125.
     */
    public static void SetMarginlLinear(Context mContext, View mView, int i3) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(0, i3 * mContext.getResources().getDisplayMetrics().heightPixels / 1920, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mView.setLayoutParams(layoutParams);
    }

    /**
     * Width scales against 1080 and height against 1920, truncated to whole pixels, e.g. 79x117 on
     * a 720x1280 screen gives 52x78.
     */
    public static void SetUILinear(Context mContext, View view, int i4, int i5) {
        view.setLayoutParams(new LinearLayout.LayoutParams((i4 * mContext.getResources().getDisplayMetrics().widthPixels) / 1080, (i5 * mContext.getResources().getDisplayMetrics().heightPixels) / 1920));
    }

    /**
     * Same scaling as SetUILinear, but these RelativeLayout params also centre the view in its
     * parent.
     */
    public static void SetUIRelative(Context mContext, View view, int i3, int i4) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((i3 * mContext.getResources().getDisplayMetrics().widthPixels) / 1080, (i4 * mContext.getResources().getDisplayMetrics().heightPixels) / 1920);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
    }
}
