/*
 * Acts as the home screen. Start makes sure the output folder exists and launches an image picker
 * with camera, gallery and compression enabled; its result is decoded into
 * COM_ZALTATO_Utils.selectImage before COM_ZALTATO_CropImage opens. The creation button walks the
 * same folder recursively and publishes the found file paths in COM_ZALTATO_Utils.imageUrl_List.
 * It opens the gallery screen only when at least one file was found. A more button toggles a panel
 * of rate, share and privacy actions, and back is intercepted to show an exit confirmation dialog.
 */
package com.zaltato.medicalfacemaskeditor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zaltato.medicalfacemaskeditor.COM_ZALTATO_Utils;
import com.zaltato.medicalfacemaskeditor.R;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.io.File;
import java.util.ArrayList;

public class COM_ZALTATO_MainActivity extends AppCompatActivity {
    ImageView start,logo,text,shareapp,rateapp,policyapp,creation,more;
    /**
     * Holds the paths found by searchDir. It is rebuilt from empty on each creation tap.
     */
    ArrayList<String> imageUrl = new ArrayList<>();
    LinearLayout layout_btm,layoutmore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_zaltato_activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        start = findViewById(R.id.start);
        logo = findViewById(R.id.logo);
        text = findViewById(R.id.title);
        shareapp = findViewById(R.id.shareapp);
        rateapp = findViewById(R.id.rateapp);
        policyapp = findViewById(R.id.policyapp);
        layoutmore = findViewById(R.id.layout_more);
        layout_btm = findViewById(R.id.layout_btm);
        creation = findViewById(R.id.creation);
        more = findViewById(R.id.more);
        // Each view is sized through SetUILinear with a fixed pair of values; views that share a
        // pair, such as start and creation, come out the same size.
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, logo, 1080, 994);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, text, 807, 114);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, start, 361, 374);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, creation, 361, 374);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, shareapp, 86, 83);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, rateapp, 86, 83);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, policyapp, 86, 83);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, more, 190, 140);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, layout_btm, 1080, 306);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the extra-actions panel, so a second tap on more hides it again.
                if (layoutmore.getVisibility() == View.VISIBLE) {
                    layoutmore.setVisibility(View.GONE);
                } else {
                    layoutmore.setVisibility(View.VISIBLE);
                }
            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link is built from the running package name, so it follows the
                // application id without hardcoding it.
                String appId = getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
                // Each panel action hides the panel after launching, so it is closed when the user
                // comes back.
                layoutmore.setVisibility(View.GONE);
            }
        });

        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appId = getPackageName();
                // This is the same share text as the exit dialog's share button; the two must be
                // changed together.
                String text = "Hey I Have Download This Wonderful App."+
                        "\n\n"+"You can also Download it From Below link"+"\n\n"+ "https://play.google.com/store/apps/details?id="+appId;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser always asks the user which app to share with instead of using a
                // default.
                startActivity(Intent.createChooser(shareIntent, "Share using"));
                layoutmore.setVisibility(View.GONE);
            }
        });

        policyapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(COM_ZALTATO_MainActivity.this, COM_ZALTATO_PrivacyActivity.class);
                startActivity(i);
                layoutmore.setVisibility(View.GONE);
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ensures the folder at COM_ZALTATO_Utils.path exists before an image is picked,
                // since edited images are later saved into it.
                createFolder();
                Intent i = new Intent(COM_ZALTATO_MainActivity.this, ImageSelectActivity.class);
                // These extras are read by the picker library: compress the result, and offer both
                // camera and gallery as sources.
                i.putExtra("flag_compress", true);
                i.putExtra("flag_camera", true);
                i.putExtra("flag_gallery", true);
                // Request code 1000 is matched in onActivityResult so that only this picker's
                // result is handled.
                startActivityForResult(i, 1000);
            }
        });

        creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list is made on every tap because searchDir only appends; reusing the
                // old list would duplicate every path.
                imageUrl = new ArrayList<String>();
                Search_Dir();
                Log.e("ttt", "image Uri = "+imageUrl.size());
                // The list is shared through the static field, not an intent extra, before the
                // gallery screen starts.
                COM_ZALTATO_Utils.imageUrl_List = imageUrl;
                // If the folder is empty or cannot be listed, imageUrl stays empty and only a
                // toast is shown.
                if (imageUrl.size()!= 0){
                    startActivity(new Intent(getApplicationContext(), COM_ZALTATO_Mycreation.class));
                }else {
                    Toast.makeText(getApplicationContext(), "You don't have any Creation", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. On success, the picker returns the
        // chosen file's path under result_file_path.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Bitmap bmp = BitmapFactory.decodeFile(data.getStringExtra("result_file_path"));
            // The decoded bitmap reaches the crop screen only through the static selectImage
            // field, so it must be set before startActivity.
            COM_ZALTATO_Utils.selectImage = bmp;
            Intent i = new Intent(this, COM_ZALTATO_CropImage.class);
            startActivity(i);
        }
    }

    /**
     * Creates the folder at COM_ZALTATO_Utils.path if it is absent. mkdir makes only the last path
     * element, so the parent folder must already exist.
     */
    public void createFolder() {
        String imagepath= COM_ZALTATO_Utils.path;
        Log.e("ttt", "Path :"+imagepath);
        File folder = new File(imagepath).getAbsoluteFile();
        if (!folder.exists()) {
            folder.mkdir();
            Log.e("ttt", "Folder Created :"+imagepath);
        }
    }

    /**
     * Clears nothing itself; it appends every file under COM_ZALTATO_Utils.path to imageUrl, so
     * callers empty the list first, as the creation button does.
     */
    public void Search_Dir() {
        String imagepath= COM_ZALTATO_Utils.path;
        File dir =  new File(imagepath).getAbsoluteFile();
        searchDir(dir);
    }

    // Collects the paths of all files below the given folder, descending into subfolders
    private void searchDir(File dir) {
        // listFiles returns null when dir is not a readable folder; the loop is then skipped and
        // imageUrl is left unchanged.
        File[] fileNames = dir.listFiles();
        if (fileNames != null)
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].isDirectory()) {
                    searchDir(fileNames[i]);
                } else {
                    // Every file is added whatever its type, in the order listFiles reports them,
                    // which is not guaranteed to be sorted.
                    imageUrl.add(fileNames[i].getAbsolutePath());
                }
            }
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen directly; it always opens the exit dialog.
        exitApp();
    }

    public void exitApp() {
        // A new dialog is built each time back is pressed, and no reference to it is kept after it
        // is shown.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background and missing title let the custom layout supply the
        // dialog's whole look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.com_zaltato_exit_layout);
        // Touches outside the dialog are ignored, so only its buttons or the back key close it.
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout layout_exit = dialog.findViewById(R.id.layout_exit);
        ImageView yes = dialog.findViewById(R.id.img_yes);
        ImageView no = dialog.findViewById(R.id.img_no);
        ImageView share = dialog.findViewById(R.id.img_share);

        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, yes, 309, 154);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, no, 309, 154);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, share, 309, 154);
        COM_ZALTATO_Utils.SetUILinear(COM_ZALTATO_MainActivity.this, layout_exit, 912, 736);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                finishAffinity();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appId = getPackageName();
                String text = "Hey I Have Download This Wonderful App."+
                        "\n\n"+"You can also Download it From Below link"+"\n\n"+ "https://play.google.com/store/apps/details?id="+appId;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(shareIntent, "Share using"));
                // The dialog is dismissed after the chooser launches, so the home screen shows
                // without it when the user returns.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
