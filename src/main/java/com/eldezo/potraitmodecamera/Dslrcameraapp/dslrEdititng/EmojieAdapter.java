/*
 * Shows emoji images as square tiles sized for five per screen width, taking each asset path from
 * the emoji_path of an EmojiObject entry. Binding loads that path from the app's assets through
 * Glide. updateData swaps the contents and refreshes every row. Taps reach an optional listener
 * with the adapter position.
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
import com.eldezo.potraitmodecamera.android.objects.EmojiObject;

import java.util.ArrayList;
import java.util.List;

public class EmojieAdapter extends RecyclerView.Adapter<EmojieAdapter.MyViewHolder> {

    /**
     * The constructor sets this to the caller's own list, so updateData clears and refills that
     * same list the caller passed in.
     */
    private List<EmojiObject> albumList = new ArrayList<>();
    private Context mContext;
    private EmojieItemClickListener clickListener;

    public EmojieAdapter(Activity activity, ArrayList<EmojiObject> emojiList) {
        mContext = activity;
        albumList = emojiList;
    }

    public void setClickListener(EmojieItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_emojie, parent, false);
        return new MyViewHolder(v);
    }

    public void onBindViewHolder(MyViewHolder holder, final int i) {

        EmojiObject emoji = albumList.get(i);
        final String emoji_path = emoji.emoji_path;
        System.out.println("emoji_path......................" + emoji_path);
        Glide.with(mContext)
                .load(Uri.parse("file:///android_asset/" + emoji_path)).into(holder.imageview);
    }

    /**
     * Replaces the contents in place. notifyDataSetChanged then rebinds every visible row, because
     * no finer change is reported.
     */
    public void updateData(ArrayList<EmojiObject> emojiList) {
        albumList.clear();
        albumList.addAll(emojiList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public interface EmojieItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageview;
        private final int mWidth;


        public MyViewHolder(View view) {
            super(view);
            imageview = (ImageView) view.findViewById(R.id.imageview);

            // Four paddings are subtracted before the five-way integer split. A 1080 px screen
            // with 10 px padding gives (1080 - 40) / 5 = 208 px per side.
            mWidth = (itemView.getResources().getDisplayMetrics().widthPixels -
                    itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * (4)) / 5;
            // Setting both sides to the same value keeps every emoji tile square.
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
            // clickListener is read from the adapter at click time. getAdapterPosition gives
            // NO_POSITION (-1) if the holder no longer has a position.
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
