package com.eldezo.potraitmodecamera.Dslrcameraapp.Magicbursh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.eldezo.potraitmodecamera.CommonDataUtils.DebugMode;

import java.io.InputStream;

/**
 * One magic brush: a sheet of column x row shapes in assets, drawn one cell at a time.
 */
public class BrushEffectLoad {

    private final String assetPath;
    private final int column;
    private final int row;
    /**
     * Null until prepare succeeds and again after release.
     */
    private Bitmap sheet;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BrushEffectLoad(String assetPath, int column, int row) {
        this.assetPath = assetPath;
        this.column = column;
        this.row = row;
    }

    public int GetColumn() {
        return column;
    }

    public int GetRow() {
        return row;
    }

    // Loads the sheet from assets unless it is already loaded.
    public void prepare(Context context) {
        if (sheet != null && !sheet.isRecycled()) {
            return;
        }
        try {
            InputStream inputStream = context.getAssets().open(assetPath);
            // An undecodable asset leaves sheet null, so a later prepare tries again.
            sheet = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    public void release() {
        if (sheet != null && !sheet.isRecycled()) {
            sheet.recycle();
        }
        sheet = null;
    }

    /**
     * Draws grid cell {@code cell} (row by row) centred at x,y, turned angle degrees, mirrored
     * when flip is 1, its shape filled with color.
     */
    public void oncanvas(Canvas canvas, float x, float y, int color, int cell, int angle, int flip) {
        // prepare must have loaded the sheet. Integer division drops leftover pixels at the right
        // and bottom edges.
        int cellWidth = sheet.getWidth() / column;
        int cellHeight = sheet.getHeight() / row;
        int left = (cell % column) * cellWidth;
        // Cells are numbered row by row: with 4 columns, cell 6 is column 2 of row 1. cell must be
        // below column * row to stay on the sheet.
        int top = (cell / column) * cellHeight;
        Rect src = new Rect(left, top, left + cellWidth, top + cellHeight);
        // The destination is centred on the origin so rotation and mirroring turn about the
        // drawing point.
        RectF dst = new RectF(-cellWidth / 2f, -cellHeight / 2f, cellWidth / 2f, cellHeight / 2f);
        // SRC_IN keeps the sheet's alpha as the shape and fills it with color.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // save and restore keep the translate, rotate and scale off the caller's canvas.
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(angle);
        if (flip == 1) {
            canvas.scale(-1f, 1f);
        }
        canvas.drawBitmap(sheet, src, dst, paint);
        canvas.restore();
    }
}
