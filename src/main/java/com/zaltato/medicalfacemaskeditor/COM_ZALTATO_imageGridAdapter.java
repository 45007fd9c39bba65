/*
 * Backs a grid of saved images, each cell showing the picture with delete, preview and share
 * buttons. The list of path strings it receives is held and changed in place. Delete removes the
 * file from disk and then its entry, and refreshes the grid. Preview sets Utils.previewFlag and
 * opens PreviewActivity with the path. Share sends the file through the app's FileProvider. The
 * stored height and width are used only by getHeight and getWidth, which scale like Utils but from
 * these given sizes rather than the display.
 */
package com.zaltato.medicalfacemaskeditor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_PreviewActivity;

import java.io.File;
import java.util.ArrayList;

public class COM_ZALTATO_imageGridAdapter extends BaseAdapter {

    /**
     * These base dimensions feed getHeight and getWidth only; getView sizes its views from the
     * display.
     */
    int height, layoutResourceId;
    ArrayList<String> imageList = new ArrayList<>();
    Context context;
    int width;

    public COM_ZALTATO_imageGridAdapter(Context context, int layoutResourceId, ArrayList<String> imageList, int height, int width) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.imageList = imageList;
        this.height = height;
        this.width = width;
    }

    /**
     * Item ids are simply positions.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Items are not exposed through getItem; cells read their path straight from imageList by
     * position.
     */
    public Object getItem(int position) {
        return null;
    }

    public int getCount() {
        return this.imageList.size();
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh cell is inflated for each call without a parent, and the view argument is not
        // read.
        final View itemView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.com_zaltato_grid_image, null);
        PorterShapeImageView porterShapeImageView = itemView.findViewById(R.id.image);
        ImageView delete = itemView.findViewById(R.id.delete);
        ImageView share = itemView.findViewById(R.id.share);
        ImageView preview = itemView.findViewById(R.id.view);
        final LinearLayout layoutMore = itemView.findViewById(R.id.layout_more);
        final RelativeLayout layoutTab = itemView.findViewById(R.id.layout_tab);

        COM_ZALTATO_Utils.SetUILinear(context, layoutTab, 836, 670);
        // On a 720×1280 screen the 85×558 column becomes 56×372, and each 79×117 button becomes
        // 52×78.
        COM_ZALTATO_Utils.SetUILinear(context, layoutMore, 85, 558);
        COM_ZALTATO_Utils.SetUILinear(context, delete, 79, 117);
        COM_ZALTATO_Utils.SetUILinear(context, share, 79, 117);
        COM_ZALTATO_Utils.SetUILinear(context, preview, 79, 117);

        // Each list entry is a path string, parsed into a Uri for the shaped image view.
        porterShapeImageView.setImageURI(Uri.parse(this.imageList.get(position)));
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                File file = new File(imageList.get(position));
                // The list entry is removed only when the file existed and its deletion succeeded;
                // otherwise nothing changes and no message is shown.
                if (file.exists() && file.delete()) {
                    // This removes by index because position is an int.
                    imageList.remove(position);
                    COM_ZALTATO_imageGridAdapter.this.notifyDataSetChanged();
                    Toast.makeText(context, "Image Deleted..!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        preview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The shared flag is set to 1 before the preview screen starts.
                COM_ZALTATO_Utils.previewFlag = 1;
                Intent intent = new Intent(context, COM_ZALTATO_PreviewActivity.class);
                intent.putExtra("imageUri", imageList.get(position));
                // Fixed 300×300 extras are sent, whatever this adapter's stored height and width
                // are.
                intent.putExtra("imageHeight", 300);
                intent.putExtra("imageWidth", 300);
                context.startActivity(intent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // The stored path is sent as a content URI of the app's FileProvider, which the
                // receiver may read, and declared as JPEG.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                        context.getPackageName() + ".provider", new File(imageList.get(position))));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // A chooser titled "Share Image" lets the user pick the receiving app each time.
                context.startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });

        notifyDataSetChanged();
        return itemView;
    }

    /**
     * Scales a design-pixel value by the stored height, e.g. 670 at height 1280 gives 446.
     */
    public int getHeight(int designValue) {
        return (this.height * designValue) / 1920;
    }

    /**
     * Scales a design-pixel value by the stored width, e.g. 836 at width 720 gives 557.
     */
    public int getWidth(int designValue) {
        return (this.width * designValue) / 1080;
    }
}
