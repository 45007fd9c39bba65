/*
 * Shows sticker images from the app's assets in a RecyclerView and reports taps back to the
 * caller. Each name in the list is joined to the "Stickers/" asset folder and loaded by Glide into
 * the row's image. Tapping a row passes that row's position to the getSticker callback supplied at
 * construction. Each holder sizes its two image views relative to the screen when it is created.
 */
package com.zaltato.medicalfacemaskeditor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltato.medicalfacemaskeditor.Activity.COM_ZALTATO_MorphDisplayActivity;

import java.util.ArrayList;

public class COM_ZALTATO_StickerNameAdapter extends RecyclerView.Adapter<COM_ZALTATO_StickerNameAdapter.ViewHolder> {
    Context context;
    ArrayList<String> StickerName = new ArrayList<>();

    COM_ZALTATO_MorphDisplayActivity.getSticker gs;

    public COM_ZALTATO_StickerNameAdapter(Context context, ArrayList<String> StickerName, COM_ZALTATO_MorphDisplayActivity.getSticker gs) {
        this.context = context;
        // The caller's list replaces the empty initial one, so the adapter reads the same list
        // object the caller holds.
        this.StickerName = StickerName;
        this.gs = gs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_zaltato_sticker_adapter_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(context).load("file:///android_asset/Stickers/"+StickerName.get(position)).into(holder.iv_stiker_type);
        Log.e("ttt","Stickers   = "+StickerName.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the index bound to this row, not the file name.
                gs.getimage(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return StickerName.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_stiker_type,iv_stikerbg;
        public ViewHolder(View itemView) {
            super(itemView);

            iv_stiker_type = itemView.findViewById(R.id.iv_stiker);
            iv_stikerbg = itemView.findViewById(R.id.iv_stikerbg);

            // The background is 233 design pixels square and the sticker 200, both centred; on a
            // 720×1280 screen they come out 155×155 and 133×133.
            COM_ZALTATO_Utils.SetUIRelative(context, iv_stikerbg, 233, 233);
            COM_ZALTATO_Utils.SetUIRelative(context, iv_stiker_type, 200, 200);
        }
    }
}
