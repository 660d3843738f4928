/*
 * Supplies ViewPager pages, one per string in the list, each inflated from the item_pager layout
 * with the string parsed as a URI and shown in its imgDisplay view. The pager calls
 * instantiateItem to build a page and add it to the container, and destroyItem to remove it;
 * isViewFromObject and destroyItem treat the returned page object as the inflated root view
 * itself.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.eldezo.potraitmodecamera.CommonDataUtils.TouchImageView;
import com.eldezo.potraitmodecamera.R;

import java.util.ArrayList;

public class PagerDataAdapter extends PagerAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Holds the caller's list itself, not a copy, and getCount reads its size on every call.
     */
    ArrayList<String> contentlist;
    public PagerDataAdapter(Context context, ArrayList<String> contentlist){
        this.context=context;
        this.contentlist=contentlist;
    }
    @Override
    public int getCount() {
        return contentlist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the item_pager root to be a LinearLayout; any other root type throws
        // ClassCastException here and in destroyItem.
        return view == (LinearLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_pager, container, false);
        TouchImageView imgDisplay;
        imgDisplay=(TouchImageView) itemView.findViewById(R.id.imgDisplay);
        imgDisplay.setImageURI(Uri.parse(contentlist.get(position)));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       container.removeView( (LinearLayout) object);
    }

}
