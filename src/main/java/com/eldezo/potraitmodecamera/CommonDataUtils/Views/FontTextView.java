/*
 * A TextView whose constructors all call init, which sets the RobotoLight.ttf typeface from the
 * app's assets but skips that step in the layout editor, where isInEditMode is true.
 */
package com.eldezo.potraitmodecamera.CommonDataUtils.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Each call loads a new Typeface from assets; Typeface.createFromAsset throws a
     * RuntimeException if the font file is missing.
     */
    public static Typeface getNormal(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "RobotoLight.ttf");
    }

    public void init() {

        if (!isInEditMode()) {
            setTypeface(getNormal(getContext()));
        }



    }
}
