/*
 * Binds a list of font asset paths to rows whose sample text is drawn in each font. A row tap goes
 * to the listener set by setClickListener, together with the row's adapter position.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.potraitmodecamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a sample word per entry, drawn in the font that the entry's asset path names.
 */
public class FontsAdpater extends RecyclerView.Adapter<FontsAdpater.MyViewHolder> {

    private List<String> albumList = new ArrayList<>();
    private Context mContext;
    private FontItemClickListener clickListener;

    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes to it show here once
     * the adapter is notified.
     */
    public FontsAdpater(Activity activity, ArrayList<String> fontPathArray) {
        mContext = activity;
        albumList = fontPathArray;
    }

    public void setClickListener(FontItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public FontsAdpater.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_font, parent, false);
        return new MyViewHolder(v);
    }

    public void onBindViewHolder(MyViewHolder holder, final int i) {
        // A Typeface is built from the asset path on every bind. A path that names no font in the
        // assets makes createFromAsset throw here.
        holder.textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), albumList.get(i)));
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public interface FontItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textView;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tvFont);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while the list is changing, and the
                // listener receives it as is.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
