/*
 * Shows gallery photos as a three-column grid of square cells and loads each stored path as a file
 * URI with Glide. Each holder sizes its outer LinearLayout rather than the image. Taps on the row
 * or the photo go to an optional listener with the adapter position.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldezo.potraitmodecamera.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryPhotoAdapter extends RecyclerView.Adapter<GalleryPhotoAdapter.MyViewHolder> {

    private List<String> albumList = new ArrayList<>();
    private Context mContext;
    private GalleryPhotoItemClickListener clickListener;

    public GalleryPhotoAdapter(Activity activity, ArrayList<String> imagePathArray) {
        mContext = activity;
        albumList = imagePathArray;
    }

    public void setClickListener(GalleryPhotoItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album, parent, false);
        return new MyViewHolder(v);
    }

    public void onBindViewHolder(MyViewHolder holder, final int i) {

        final String path = albumList.get(i);
        System.out.println("emoji_path......................" + path);
        Glide.with(mContext)
                .load(Uri.parse("file:///" + path)).into(holder.imageview);

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public interface GalleryPhotoItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageview;
        private final int mWidth;
        private LinearLayout llMain;

        public MyViewHolder(View view) {
            super(view);
            llMain = (LinearLayout) view.findViewById(R.id.llMain);
            imageview = (ImageView) view.findViewById(R.id.imageview);

            // The cell side is one third of the screen width, truncated by integer division, and
            // no padding is subtracted. Both 1080 px and 1081 px give 360 px.
            mWidth = (itemView.getResources().getDisplayMetrics().widthPixels + 0) / 3;
            // The cell container is sized, not the ImageView, so how the photo fills the cell
            // follows the item layout.
            ViewGroup.LayoutParams layoutParams = llMain.getLayoutParams();
            layoutParams.height = mWidth;
            layoutParams.width = mWidth;
            llMain.setLayoutParams(layoutParams);
            view.setTag(view);
            view.setOnClickListener(this);
            // The row and the photo share one handler, so a tap on either reports the same
            // position.
            imageview.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // A tap before setClickListener does nothing. The position is NO_POSITION (-1) if
                // the holder is not bound at that moment.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
