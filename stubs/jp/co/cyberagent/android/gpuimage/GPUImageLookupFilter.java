// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), a GPU renderer that needs OpenGL ES
// and an Android native library, neither of which the JVM host has: the filter is computed on the
// CPU from the pixels instead.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Colour lookup through the standard 512x512 table: 8x8 tiles of 64x64 cells; a pixel's blue
 * picks the tile, its red the cell's column and its green the cell's row. Alpha is kept.
 */
public class GPUImageLookupFilter extends GPUImageFilter {
    private Bitmap lookup;

    public void setBitmap(Bitmap bitmap) {
        this.lookup = bitmap;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int[] table = new int[512 * 512];
        lookup.getPixels(table, 0, 512, 0, 0, 512, 512);
        int w = src.getWidth(), h = src.getHeight();
        int[] pix = new int[w * h];
        src.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < pix.length; i++) {
            int p = pix[i];
            // Blue snaps to the nearest tile here; GPUImage blends the two nearest tiles.
            int tile = Math.round((p & 0xff) * 63 / 255.0f);
            int cx = (tile % 8) * 64 + Math.round(((p >> 16) & 0xff) * 63 / 255.0f);
            int cy = (tile / 8) * 64 + Math.round(((p >> 8) & 0xff) * 63 / 255.0f);
            pix[i] = (p & 0xff000000) | (table[cy * 512 + cx] & 0xffffff);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }
}
