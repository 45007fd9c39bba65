/*
 * Inflates the policy layout and then sets the window full screen. The policy text comes from the
 * layout, since no text is set in code, and no click handlers are added.
 */
package com.zaltato.medicalfacemaskeditor.Activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltato.medicalfacemaskeditor.R;

/**
 * Shows the app's privacy policy; the system back closes it.
 */
public class COM_ZALTATO_PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_zaltato_activity_privacy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
