/*
 * Opens full screen and loads the image named by the "imageUri" extra into one ImageView. Its back
 * button then finishes the screen. The extra holds a plain file path, which Uri.parse turns into a
 * URI with no scheme; ImageView.setImageURI then opens it as a file path.
 */
package com.zaltato.medicalfacemaskeditor.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltato.medicalfacemaskeditor.R;

/**
 * Shows the saved image whose path comes in the extra "imageUri"; back closes it.
 */
public class COM_ZALTATO_PreviewActivity extends AppCompatActivity {
    ImageView back,preview_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_zaltato_activity_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        back = findViewById(R.id.back);
        preview_image = findViewById(R.id.preview_image);
        // Uri.parse throws on a null string, so every caller must supply the extra.
        preview_image.setImageURI(Uri.parse(getIntent().getStringExtra("imageUri")));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the normal back handling, so this screen finishes and the one beneath it
                // stays open.
                onBackPressed();
            }
        });
    }
}
