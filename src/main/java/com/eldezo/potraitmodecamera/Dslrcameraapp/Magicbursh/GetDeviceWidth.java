/*
 * Returns the current display width in pixels from the resources' display metrics, which follow
 * the present orientation.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Magicbursh;

import android.content.Context;

public class GetDeviceWidth {
    public static int GetDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
