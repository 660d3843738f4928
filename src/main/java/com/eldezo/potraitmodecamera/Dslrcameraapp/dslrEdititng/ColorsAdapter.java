/*
 * Shows a row of colour swatches from a list of colour strings and paints each item's ImageView
 * background with the parsed colour. The list is the caller's own, not a copy. Taps on the row or
 * the swatch go to an optional listener with the adapter position.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.potraitmodecamera.R;

import java.util.ArrayList;
import java.util.List;

public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.MyViewHolder> {

    private List<String> albumList = new ArrayList<>();
    private Context mContext;
    private ColorsItemClickListener clickListener;

    public ColorsAdapter(Activity activity, ArrayList<String> imagePathArray) {
        mContext = activity;
        albumList = imagePathArray;
    }

    public void setClickListener(ColorsItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public ColorsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_color, parent, false);
        return new MyViewHolder(v);
    }

    public void onBindViewHolder(MyViewHolder holder, final int i) {

        final String color = albumList.get(i);
        // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException otherwise. For example, "#80FF0000" is half-transparent red.
        // The colour is set as the view's background, so any image the layout gives the ImageView
        // is drawn over it.
        holder.imageview.setBackgroundColor(Color.parseColor(color));

    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    public interface ColorsItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageview;

        public MyViewHolder(View view) {
            super(view);
            imageview = (ImageView) view.findViewById(R.id.imgColor);
            view.setTag(view);
            view.setOnClickListener(this);
            // The row and the swatch share this holder as click handler, so a tap on either
            // reports the same position.
            imageview.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // Nothing happens until a listener is set. The position is NO_POSITION (-1) if the
                // holder is not bound at tap time.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
