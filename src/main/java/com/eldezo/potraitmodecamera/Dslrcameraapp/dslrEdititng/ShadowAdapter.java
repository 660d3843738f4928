/*
 * Shows a list of color strings as swatches in a RecyclerView, one row_item_color cell per string,
 * with the cell's image view background set to the parsed color. Taps on either the cell or its
 * image are forwarded, with the adapter position, to the listener given to setClickListener; with
 * no listener set, taps do nothing.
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

public class ShadowAdapter extends RecyclerView.Adapter<ShadowAdapter.MyViewHolder>
{
    private Context mContext;
    private List<String> albumList = new ArrayList<>();
    private ShadowItemClickListener clickListener;

    public ShadowAdapter(Activity context, ArrayList<String> colorList)
    {
        this.mContext = context;
        // Keeps the caller's list by reference in place of the empty default list.
        this.albumList = colorList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView imageview;

        public MyViewHolder(View view)
        {
            super(view);
            this.imageview = (ImageView) view.findViewById(R.id.imgColor);
            view.setTag(view);
            view.setOnClickListener(this);
            this.imageview.setOnClickListener(this);
        }

        /**
         * Both the root view and the image view route here, so a tap on either reports the same
         * item.
         */
        public void onClick(View v) {
            if (ShadowAdapter.this.clickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
                // current position, and that value is passed on as is.
                ShadowAdapter.this.clickListener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    public void setClickListener(ShadowItemClickListener itemClickListener)
    {
        this.clickListener = itemClickListener;
    }

    public interface ShadowItemClickListener
    {
        void onItemClick(View view, int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i)
    {
        String color = albumList.get(i);
       // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
       // IllegalArgumentException for a string it cannot parse, so each list entry must be a valid
       // color.
       myViewHolder.imageview.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
