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

public class EffectrAdapter extends RecyclerView.Adapter<EffectrAdapter.MyViewHolder> {

    private List<String> albumList = new ArrayList<>();
    private Context mContext;
    private EffectItemClickListener clickListener;

    public EffectrAdapter(Activity activity, ArrayList<String> imagePathArray) {
        mContext = activity;
        albumList = imagePathArray;
    }

    public void setClickListener(EffectItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_outline, parent, false);
        return new MyViewHolder(v);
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

    public interface EffectItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageview;
        private final int mWidth;

        public MyViewHolder(View view) {
            super(view);
            imageview = (ImageView) view.findViewById(R.id.imgebackPattern);
            // The side length is the screen width minus five inline paddings, split five ways with
            // integer division. A 1080 px screen with 10 px padding gives (1080 - 50) / 5 = 206
            // px. It depends only on the screen and resources, so it is computed once per holder
            // and not on every bind.
            mWidth = (itemView.getResources().getDisplayMetrics().widthPixels -
                    itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * (5)) / 5;
            // Giving width and height the same value fixes the ImageView to a square box, whatever
            // the layout file declared.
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
                // The listener is read from the adapter at click time and may be null. The
                // position is NO_POSITION (-1) when the holder is not bound.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
