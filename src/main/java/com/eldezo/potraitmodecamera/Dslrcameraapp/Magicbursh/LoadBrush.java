package com.eldezo.potraitmodecamera.Dslrcameraapp.Magicbursh;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The magic brushes, in the order of the thumbnails brushthumb/b1..b7: each is a sheet in assets
 * with its grid of columns and rows.
 */
public class LoadBrush {

    private static LoadBrush instance;
    /**
     * The list order is the index callers pass, so it must match the thumbnail order.
     */
    private List<BrushEffectLoad> brushes = new ArrayList<>();

    private LoadBrush() {
        brushes.add(new BrushEffectLoad("brush/brush1.png", 4, 4));
        brushes.add(new BrushEffectLoad("brush/brush2.png", 3, 3));
        brushes.add(new BrushEffectLoad("brush/brush3.png", 4, 2));
        brushes.add(new BrushEffectLoad("brush/brush4.png", 2, 2));
        // Columns come first, then rows: this sheet is five cells in a single row.
        brushes.add(new BrushEffectLoad("brush/brush5.png", 5, 1));
        brushes.add(new BrushEffectLoad("brush/brush6.png", 3, 2));
        brushes.add(new BrushEffectLoad("brush/brush7.png", 2, 3));
    }

    /**
     * The context is not used. One shared list serves the whole process.
     */
    public static synchronized LoadBrush loadBrushInstance(Context context) {
        if (instance == null) {
            instance = new LoadBrush();
        }
        return instance;
    }

    public BrushEffectLoad loadBrushInstance(int position) {
        // position must be 0..6, or List.get throws IndexOutOfBoundsException.
        return brushes.get(position);
    }
}
