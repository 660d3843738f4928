/*
 * Lists background pattern images as tiles and loads each entry with Glide, either from the app's
 * assets or from a full file URI. Taps on a tile or its image go to an optional listener with the
 * row's adapter position.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldezo.potraitmodecamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Same shape as the background colours adapter: paths kept by reference, shown with Glide; asset
 * entries are relative, the user's own background is a "file:///" path.
 */
public class BackgroundPatternsAdapter extends RecyclerView.Adapter<BackgroundPatternsAdapter.MyViewHolder> {

    private List<String> albumList = new ArrayList<>();
    private Context mContext;
    /**
     * Null until setClickListener is called. The holder checks it on every click, so a listener
     * set later applies to rows already shown.
     */
    private BackgroundPatternsItemClickListener clickListener;

    public BackgroundPatternsAdapter(Activity activity, ArrayList<String> imagePathArray) {
        mContext = activity;
        albumList = imagePathArray;
    }

    public void setClickListener(BackgroundPatternsItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public BackgroundPatternsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_backgroundpattern, parent, false);
        return new MyViewHolder(v);
    }

    public void onBindViewHolder(MyViewHolder holder, final int i) {

        final String path = albumList.get(i);
        Glide.with(mContext)
                .load(Uri.parse(path.startsWith("file:///") ? path : "file:///android_asset/" + path)).into(holder.imageview);

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public interface BackgroundPatternsItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageview;

        public MyViewHolder(View view) {
            super(view);
            imageview = (ImageView) view.findViewById(R.id.imgBackgroundPattern);
            view.setTag(view);
            // The row and the image both route to onClick below, so either tap gives the same
            // position.
            view.setOnClickListener(this);
            imageview.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return NO_POSITION (-1) while the holder is not bound to a
            // position. The listener receives that value as is.
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
