/*
 * Shows the saved creations as a full-screen grid. It reads nothing from its intent. The grid
 * draws straight from the static path list, so what the list holds when this screen is created is
 * what it shows.
 */
package com.zaltato.medicalfacemaskeditor.Activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltato.medicalfacemaskeditor.COM_ZALTATO_Utils;
import com.zaltato.medicalfacemaskeditor.COM_ZALTATO_imageGridAdapter;
import com.zaltato.medicalfacemaskeditor.R;

/**
 * Lists the saved creations that the home screen collected into COM_ZALTATO_Utils.imageUrl_List.
 */
public class COM_ZALTATO_Mycreation extends AppCompatActivity {
    GridView gridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_zaltato_activity_mycreation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        gridview = findViewById(R.id.gridview);
        // The list is passed as it is, with no copy made here. Height comes before width in the
        // adapter's arguments, both as raw pixel counts.
        gridview.setAdapter(new COM_ZALTATO_imageGridAdapter(this, R.layout.com_zaltato_grid_image, COM_ZALTATO_Utils.imageUrl_List,
                getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().widthPixels));
    }
}
