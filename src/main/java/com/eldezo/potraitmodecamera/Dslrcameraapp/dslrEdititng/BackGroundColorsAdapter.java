package com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
 * Adapter for the background list: a "file:///" image path or a colour string per entry; the list
 * passed in is kept, not copied, so later changes to it show here only after a notify call.
 */
public class BackGroundColorsAdapter extends RecyclerView.Adapter<BackGroundColorsAdapter.MyViewHolder> {

    private List<String> albumList = new ArrayList<>();
    private Context mContext;
    /**
     * Optional. While it is null, taps are ignored. The holder reads it at click time, so a
     * listener set after rows exist still applies to them.
     */
    private BackGroundCoItemClickListener clickListener;

    public BackGroundColorsAdapter(Activity activity, ArrayList<String> imagePathArray) {
        mContext = activity;
        albumList = imagePathArray;
    }

    public void setClickListener(BackGroundCoItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public BackGroundColorsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_backgroundpattern, parent, false);
        return new MyViewHolder(v);
    }

    public void onBindViewHolder(MyViewHolder holder, final int i) {

        final String entry = albumList.get(i);
        System.out.println("emoji_path......................" + entry);
        if (entry.startsWith("file:///")) {
            Glide.with(mContext)
                    .load(Uri.parse(entry))
                    .into(holder.imageview);
        } else {
            // Colour entries are shown as swatches.
            Glide.with(mContext).clear(holder.imageview);
            // The clear above cancels any Glide load still pending on this recycled view, so an
            // image requested for an earlier row cannot land on top of the swatch set here.
            holder.imageview.setImageDrawable(new ColorDrawable(Color.parseColor(entry)));
        }

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }


    public interface BackGroundCoItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageview;

        public MyViewHolder(View view) {
            super(view);
            imageview = (ImageView) view.findViewById(R.id.imgBackgroundPattern);
            view.setTag(view);
            // The row and its image share this holder as click handler, so a tap on either one
            // reports the same position.
            view.setOnClickListener(this);
            imageview.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The position comes from getAdapterPosition at tap time. It is
            // RecyclerView.NO_POSITION (-1) while the holder has no current adapter position, and
            // the listener gets that value unchanged.
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
