/*
 * Shows outline style thumbnails from asset paths as square tiles, five across the screen. It uses
 * the same item layout and sizing as the effects list. Binding loads each asset through Glide, and
 * taps on the tile or the row reach an optional listener with the adapter position.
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

public class OutlineAdapter extends RecyclerView.Adapter<OutlineAdapter.MyViewHolder> {

    private List<String> albumList = new ArrayList<>();
    private Context mContext;
    /**
     * Null until setClickListener is called, and read on each click, so a late listener still
     * works for existing rows.
     */
    private OutlineItemClickListener clickListener;

    public OutlineAdapter(Activity activity, ArrayList<String> imagePathArray) {
        mContext = activity;
        albumList = imagePathArray;
    }

    public void setClickListener(OutlineItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public OutlineAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_outline, parent, false);
        return new OutlineAdapter.MyViewHolder(v);
    }

    public void onBindViewHolder(MyViewHolder holder, final int i) {

        final String path = albumList.get(i);
        System.out.println("emoji_path......................" + path);
        Glide.with(mContext)
                .load(Uri.parse("file:///android_asset/" + path)).into(holder.imageview);

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public interface OutlineItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageview;
        private final int mWidth;

        public MyViewHolder(View view) {
            super(view);
            imageview = (ImageView) view.findViewById(R.id.imgebackPattern);

            // The screen width minus five inline paddings is divided by five and truncated. A 1440
            // px screen with 16 px padding gives (1440 - 80) / 5 = 272 px.
            mWidth = (itemView.getResources().getDisplayMetrics().widthPixels -
                    itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * (5)) / 5;
            // The same value for both sides keeps every outline tile square.
            ViewGroup.LayoutParams layoutParams = imageview.getLayoutParams();
            layoutParams.height = mWidth;
            layoutParams.width = mWidth;
            imageview.setLayoutParams(layoutParams);
            view.setTag(view);
            view.setOnClickListener(this);
            imageview.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The listener gets NO_POSITION (-1) if the holder has lost its position by the
                // time of the tap.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
