/*
 * Robolectric checks of the text editor. Starting it shows a text-entry dialog, and its tool
 * buttons open panels that restyle the preview TextView: font, bold/italic style, single or
 * two-colour gradient, shadow, texture, size and opacity. Saving writes the text as a PNG and
 * returns its path. start builds the activity and stores it and its preview in fields that every
 * other helper reads, so each test calls start first, and calls it again to restart. Colours are
 * checked by drawing the preview paint's shader into a 1x200 strip and sampling both ends.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.potraitmodecamera.CommonDataUtils.Constant;
import com.eldezo.potraitmodecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    /**
     * Replaced on every start; a and tv always refer to the latest activity.
     */
    private TextActivity a;
    private TextView tv;

    private void start(boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        a = Robolectric.buildActivity(TextActivity.class).setup().get();
        idle();
        tv = (TextView) a.findViewById(R.id.textView);
    }

    /** Runs queued work and lets the 100 ms panel fades finish. */
    private void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Scrolling first makes the RecyclerView bind a holder for that position, and the idle lets
     * the layout run before the click.
     */
    private void pick(int recyclerId, int position) {
        RecyclerView rv = (RecyclerView) a.findViewById(recyclerId);
        rv.scrollToPosition(position);
        idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void dialogButton(Dialog d, String text, int button) {
        // Passing null leaves the field's current text in place.
        if (text != null) ((EditText) d.findViewById(R.id.editText)).setText(text);
        d.findViewById(button).performClick();
        idle();
    }

    private int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    private void bar(int id, int progress) {
        ((SeekBar) a.findViewById(id)).setProgress(progress);
    }

    /** The colours a shader paints at the top (y 0) and bottom (y 199) of a 1x200 strip. */
    private static int[] ends(Shader shader) {
        // The strip is one pixel wide and 200 tall, so a vertical gradient shows its two colours
        // at the top and bottom samples; a single colour gives the same value twice.
        Bitmap bm = Bitmap.createBitmap(1, 200, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setShader(shader);
        new Canvas(bm).drawPaint(p);
        return new int[]{bm.getPixel(0, 0), bm.getPixel(0, 199)};
    }

    private int[] gradient() {
        Shader s = tv.getPaint().getShader();
        assertTrue(s instanceof LinearGradient);
        return ends(s);
    }

    private static int[] pair(String top, String bottom) {
        return new int[]{Color.parseColor(top), Color.parseColor(bottom)};
    }

    @Test
    public void textDialogSetsPreviewRefusesBlankAndCancels() {
        start(true);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Whitespace-only text is refused: the dialog stays open and the field shows an error.
        dialogButton(d, "   ", R.id.btnOk);
        assertTrue(d.isShowing());
        assertEquals("Please enter text", ((EditText) d.findViewById(R.id.editText)).getError().toString());
        dialogButton(d, "Hello", R.id.btnOk);
        assertFalse(d.isShowing());
        assertEquals("Hello", tv.getText().toString());

        // A tap on the preview (or the Text tool) opens it again, closing any open panel; Cancel keeps the text.
        click(R.id.btn_textColor);
        assertEquals(View.VISIBLE, visibility(R.id.llColorMultiLayout));
        click(R.id.textView);
        Dialog again = ShadowDialog.getLatestDialog();
        // Reopening creates a new dialog instead of reshowing the first one.
        assertNotEquals(d, again);
        assertEquals(View.GONE, visibility(R.id.llColorMultiLayout));
        dialogButton(again, "Other", R.id.btnCancel);
        assertFalse(again.isShowing());
        assertEquals("Hello", tv.getText().toString());
        // The Text tool button opens the dialog as well.
        click(R.id.llAddText);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveReturnsPngOfTheTextAndBackCancels() throws Exception {
        start(true);
        dialogButton(ShadowDialog.getLatestDialog(), "Hello", R.id.btnOk);
        click(R.id.imgSave);
        ShadowActivity sa = shadowOf(a);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        String path = sa.getResultIntent().getStringExtra("text_path");
        // The first save is expected to be named Text_1.png in the app's files directory.
        assertEquals(new File(a.getFilesDir(), "Text_1.png").getAbsolutePath(), path);
        assertTrue(a.isFinishing());
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(path));
        View frame = a.findViewById(R.id.textviewLayout);
        // The PNG has exactly the size of the text frame.
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
        // White pixels count the default text and fully transparent pixels count the background;
        // text must exist, and the background must outnumber it.
        int white = 0, clear = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                int c = png.getPixel(x, y);
                if (c == Color.WHITE) white++;
                if (Color.alpha(c) == 0) clear++;
            }
        }
        assertTrue("text pixels " + white, white > 50);
        assertTrue("background pixels " + clear, clear > white);

        // A fresh activity, whose back button must cancel instead of returning a result.
        start(true);
        click(R.id.imgBackToolbar);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutStoragePermissionToolsOnlyAskForIt() {
        start(false);
        click(R.id.llFont);
        // Without permission, the font tool only requests it with Constant.READ_WRITE_PERMISSION
        // and its panel stays hidden; save neither finishes nor writes a file.
        assertEquals(Constant.READ_WRITE_PERMISSION, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, visibility(R.id.llFontLayout));
        click(R.id.imgSave);
        assertFalse(a.isFinishing());
        assertFalse(new File(a.getFilesDir(), "Text_1.png").exists());
    }

    @Test
    public void fontAndStyles() {
        start(true);
        click(R.id.btn_textColor);
        click(R.id.llFont);
        // Opening one panel hides the one opened before it.
        assertEquals(View.GONE, visibility(R.id.llColorMultiLayout));
        assertEquals(View.VISIBLE, visibility(R.id.llFontLayout));
        Paint paint = tv.getPaint();
        // The default font is proportional, so "iiii" and "WWWW" differ in width by more than 0.5.
        assertNotEquals(paint.measureText("iiii"), paint.measureText("WWWW"), 0.5f);
        pick(R.id.recyclerViewFont, 2); // fonts/DejaVuSansMono.ttf: every glyph has one width
        assertEquals(paint.measureText("iiii"), paint.measureText("WWWW"), 0.01f);
        // A paint using the asset font directly must measure the same text width as the preview.
        Paint mono = new Paint();
        mono.setTypeface(Typeface.createFromAsset(a.getAssets(), "fonts/DejaVuSansMono.ttf"));
        mono.setTextSize(paint.getTextSize());
        assertEquals(mono.measureText("Your Text"), paint.measureText("Your Text"), 0.01f);

        click(R.id.llTextBoldNormal);
        assertEquals(View.VISIBLE, visibility(R.id.llNormalBoldLayout));
        // Parallel arrays; tvNormal comes last, so the loop ends back at the normal style.
        int[] ids = {R.id.tvBold, R.id.tvItalic, R.id.tvBItalic, R.id.tvNormal};
        int[] styles = {Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC, Typeface.NORMAL};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(styles[i], tv.getTypeface().getStyle());
        }
    }

    @Test
    public void singleAndTwoColourGradients() {
        start(true);
        click(R.id.btn_textColor);
        pick(R.id.recyclerViewColorGallery, 2);
        // One picked colour is still applied as a LinearGradient, with the same colour at both
        // ends.
        assertArrayEquals(pair("#F44336", "#F44336"), gradient());

        // Checked: both configured colours; the second slot then takes the picks.
        click(R.id.colorCheckBox);
        assertArrayEquals(pair("#F44336", "#8BC34A"), gradient());
        click(R.id.btn_multiColor);
        pick(R.id.recyclerViewColorGallery, 7);
        assertArrayEquals(pair("#F44336", "#2196F3"), gradient());
        click(R.id.btn_singleColor);
        pick(R.id.recyclerViewColorGallery, 4);
        // The single-colour button sends picks back to the first slot.
        assertArrayEquals(pair("#9C27B0", "#2196F3"), gradient());

        // Unchecked: one colour again, and picks go to the first slot even after the second was chosen.
        click(R.id.btn_multiColor);
        click(R.id.colorCheckBox);
        assertArrayEquals(pair("#9C27B0", "#9C27B0"), gradient());
        pick(R.id.recyclerViewColorGallery, 9);
        assertArrayEquals(pair("#00BCD4", "#00BCD4"), gradient());
    }

    @Test
    public void shadowColourOffsetAndRadius() {
        start(true);
        click(R.id.btn_textColor);
        pick(R.id.recyclerViewColorGallery, 2);
        click(R.id.llShadowColor);
        // Picking a shadow colour removes the shader, leaving the first gradient colour as the
        // plain text colour.
        pick(R.id.recyclerViewShadowcolorGallery, 7);
        assertEquals(Color.parseColor("#2196F3"), tv.getShadowColor());
        assertNull(tv.getPaint().getShader());
        assertEquals(Color.parseColor("#F44336"), tv.getCurrentTextColor());

        // The offset bar moves both offsets together, from -10 at progress 0 to 10 at progress
        // 100; each bar leaves the values set by the other unchanged.
        bar(R.id.shadwoXYSeekBar, 0);
        assertEquals(-10f, tv.getShadowDx(), 0f);
        assertEquals(-10f, tv.getShadowDy(), 0f);
        bar(R.id.shadowRadiosSeekBar, 23);
        assertEquals(4f, tv.getShadowRadius(), 0f);
        assertEquals(-10f, tv.getShadowDx(), 0f);
        bar(R.id.shadwoXYSeekBar, 100);
        assertEquals(10f, tv.getShadowDy(), 0f);
        assertEquals(4f, tv.getShadowRadius(), 0f);
        assertEquals(Color.parseColor("#2196F3"), tv.getShadowColor());
    }

    @Test
    public void textureTileBecomesBitmapShader() throws Exception {
        start(true);
        click(R.id.llTextColor);
        assertEquals(View.VISIBLE, visibility(R.id.llTextColorLayout));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerViewTexturnPattern);
        // The texture list loads off the main thread, so this polls up to 1000 times at 10 ms
        // intervals, draining the looper each time.
        for (int i = 0; i < 1000 && (rv.getAdapter() == null || rv.getChildCount() == 0); i++) {
            Thread.sleep(10);
            idle();
        }
        // One grid item per file in the textures asset folder.
        assertEquals(a.getAssets().list("textures").length, rv.getAdapter().getItemCount());
        pick(R.id.recyclerViewTexturnPattern, 1);
        // Applying the tile also finishes asynchronously, so this polls until the paint holds a
        // BitmapShader.
        for (int i = 0; i < 1000 && !(tv.getPaint().getShader() instanceof BitmapShader); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(tv.getPaint().getShader() instanceof BitmapShader);
        Bitmap tile = BitmapFactory.decodeStream(a.getAssets().open("textures/" + a.getAssets().list("textures")[1]));
        assertEquals(tile.getPixel(0, 0), ends(tv.getPaint().getShader())[1]);
    }

    @Test
    public void sizeAndOpacityBars() {
        start(true);
        float density = a.getResources().getDisplayMetrics().scaledDensity;
        // The default size is 30 sp, so in pixels it is 30 times scaledDensity; the size bar sets
        // sp directly, so progress 50 gives 50 sp.
        assertEquals(30 * density, tv.getTextSize(), 0.01f);
        bar(R.id.seekBarTextSize, 50);
        assertEquals(50 * density, tv.getTextSize(), 0.01f);
        bar(R.id.textOpacitySeekBar, 40);
        // Opacity progress 40 gives alpha 0.4.
        assertEquals(0.4f, tv.getAlpha(), 0.001f);
    }
}
