/*
 * Shows magic-brush thumbnails from asset paths as square tiles, five per screen width. Each
 * holder fixes its ImageView size when it is created, and binding loads the asset through Glide. A
 * tap on the tile or the row goes to an optional listener with the adapter position.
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

public class MagicBurshAdapter extends RecyclerView.Adapter<MagicBurshAdapter.MyViewHolder> {

    /**
     * Holds the caller's list, not a copy. Changes the caller makes to it show only after a notify
     * call.
     */
    private List<String> albumList = new ArrayList<>();
    private Context mContext;
    private MagicItemClickListener clickListener;

    public MagicBurshAdapter(Activity activity, ArrayList<String> imagePathArray) {
        mContext = activity;
        albumList = imagePathArray;
    }

    public void setClickListener(MagicItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public MagicBurshAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_magicbrush, parent, false);
        return new MyViewHolder(v);
    }

    public void onBindViewHolder(MyViewHolder holder, final int i) {

        final String path = albumList.get(i);
        System.out.println("emoji_path......................" + path);
        Glide.with(mContext)
                .load(Uri.parse("file:///android_asset/" + path))
                .into(holder.imageview);

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }


    public interface MagicItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageview;
        private final int mWidth;

        public MyViewHolder(View view) {
            super(view);
            imageview = (ImageView) view.findViewById(R.id.imgMagicBrush);

            // The side is (width - 5 × inline_padding) / 5 with integer division. A 720 px screen
            // with 8 px padding gives (720 - 40) / 5 = 136 px per side.
            mWidth = (itemView.getResources().getDisplayMetrics().widthPixels -
                    itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * (5)) / 5;
            // Equal width and height make each brush tile square, whatever the item layout
            // declared.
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
                // clickListener is read at tap time and skipped while null. getAdapterPosition may
                // report NO_POSITION (-1) during layout changes.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
