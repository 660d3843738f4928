/*
 * Robolectric tests for the DSLR effect screen. open builds a 320x320 test pattern, stores it in
 * the CommonDataUtils statics that the activity reads, launches DslrActivity and polls until its
 * taskReady flag is set. The helpers find the brush layer stacked in a frame, send raw touches,
 * draw a view into an S x S bitmap, and count runs of equal pixels to measure block sizes. The
 * tests cover the blur panel with its radius bar, erasing and reset; the radial and linear
 * windows; the five filter options; the stored filter choice; the pixelate panel; and saving.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.eldezo.potraitmodecamera.R;
import com.eldezo.potraitmodecamera.Views.CommonDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DslrActivityTest {

    /** The crop is as wide as the test screen (320 px), so view, overlay and image pixels line up. */
    private static final int S = 320;
    private Bitmap crop;
    private DslrActivity a;

    /** Red grows to the right, green downwards, blue is a checkerboard of 40 px squares (edges). */
    private void open() throws Exception {
        // For example, pixel (39,20) has blue 0 because 39/40 + 20/40 = 0, while (40,20) has blue
        // 255. Red runs from 0 at x = 0 to 255 at x = 319.
        int[] pix = new int[S * S];
        for (int y = 0; y < S; y++)
            for (int x = 0; x < S; x++)
                pix[y * S + x] = Color.rgb(x * 255 / (S - 1), y * 255 / (S - 1), ((x / 40 + y / 40) % 2) * 255);
        crop = Bitmap.createBitmap(pix, S, S, Bitmap.Config.ARGB_8888);
        CommonDataUtils.mOriginalBitmap = crop;
        CommonDataUtils.mImageWidth = S;
        CommonDataUtils.mImageHeight = S;
        // The statics must be filled before the activity is built, since setup() creates and
        // resumes it at once.
        a = Robolectric.buildActivity(DslrActivity.class).setup().get();
        waitForFilters();
    }

    private void waitForFilters() throws Exception {
        // Tries at most 3000 times, sleeping 10 ms each time so a background task can advance, and
        // idling the looper to run anything it has posted. The assertion below fails if the flag
        // never turns true.
        for (int i = 0; i < 3000 && !a.taskReady; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("filter task finished", a.taskReady);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Bitmap shown(int id) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The BrushView the activity adds on top of the effect image in the given frame. */
    private View brush(int frameId) {
        // Index 0 is the effect image; the brush layer is expected at index 1, directly above it.
        return ((ViewGroup) a.findViewById(frameId)).getChildAt(1);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0, which is enough for views that only read action and
        // position.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A horizontal stroke from (50,100) to (150,100), 50 px wide. */
    private static void stroke(View v) {
        // The stroke covers y 75..125 along x 50..150, so (100,140) lies outside it and (60,110)
        // lies inside.
        touch(v, MotionEvent.ACTION_DOWN, 50, 100);
        touch(v, MotionEvent.ACTION_MOVE, 150, 100);
        touch(v, MotionEvent.ACTION_UP, 150, 100);
    }

    private static Bitmap render(View v) {
        Bitmap b = Bitmap.createBitmap(S, S, Bitmap.Config.ARGB_8888);
        // Draws at the view's current size into a fresh S x S bitmap. Pixels the view does not
        // paint stay transparent.
        v.draw(new Canvas(b));
        return b;
    }

    private static int alpha(Bitmap b, int x, int y) {
        return Color.alpha(b.getPixel(x, y));
    }

    /** Runs of equal pixels along row 100 (or column 100). */
    private static int runs(Bitmap b, boolean row) {
        // Starts at 1 and adds one at every colour change. A row of flat blocks whose neighbours
        // always differ therefore counts exactly its blocks.
        int n = 1;
        for (int i = 1; i < S; i++) {
            if (row ? b.getPixel(i, 100) != b.getPixel(i - 1, 100) : b.getPixel(100, i) != b.getPixel(100, i - 1)) n++;
        }
        return n;
    }

    @Test
    public void blurUnderBrushLayerEraseResetAndRadiusBar() throws Exception {
        open();
        Bitmap blurred = shown(R.id.blur_iv_Original_Image);
        // at the checkerboard edge x = 39|40 the blue mixes; the crop's own pixel is pure
        assertEquals(0, Color.blue(crop.getPixel(39, 20)));
        // x = 39 has blue 0 in the crop, but its neighbour at 40 has blue 255, so any blur pulls
        // blue into it.
        int edgeBlue = Color.blue(blurred.getPixel(39, 20));
        assertTrue(edgeBlue > 0 && edgeBlue < 255);
        // At x = 30, 10 px from the edge, the default radius still reaches blue pixels.
        assertTrue(Color.blue(blurred.getPixel(30, 20)) > 0);

        // radius bar: progress 2 is radius 3, which no longer reaches 10 px from the edge
        ((SeekBar) a.findViewById(R.id.blur_seek_Blur_Radious)).setProgress(2);
        // setProgress calls the listener at once, so the new image can be read straight away.
        Bitmap sharper = shown(R.id.blur_iv_Original_Image);
        assertEquals(0, Color.blue(sharper.getPixel(30, 20)));
        assertTrue(Color.blue(sharper.getPixel(39, 20)) > 0);

        View layer = brush(R.id.framelayoutBlurMain);
        // Before any stroke, the brush layer shows the sharp crop.
        assertEquals(crop.getPixel(100, 100), render(layer).getPixel(100, 100));
        stroke(layer);
        Bitmap erased = render(layer);
        // Pixels under the stroke become fully transparent, letting the blurred image show
        // through. (100,200) is far below and (100,140) is just outside the stroke, so both stay
        // unchanged and opaque.
        assertEquals(0, alpha(erased, 100, 100));
        assertEquals(0, alpha(erased, 60, 110));
        assertEquals(crop.getPixel(100, 200), erased.getPixel(100, 200));
        assertEquals(255, alpha(erased, 100, 140));

        // Reset makes the layer opaque with the sharp crop again.
        click(R.id.blur_iiv_Reset);
        assertEquals(crop.getPixel(100, 100), render(layer).getPixel(100, 100));
    }

    @Test
    public void radialAndLinearCutASharpWindowOutOfTheOverlay() throws Exception {
        open();
        // The radial button swaps which panel is visible.
        click(R.id.llRadial);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llRadialView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llDslrView).getVisibility());
        ImageView overlay = a.findViewById(R.id.radial_overlay_image);
        // the sharp image lies under the overlay; the window starts at the centre
        assertTrue(shown(R.id.radial_imageView).sameAs(crop));
        Bitmap o = shown(R.id.radial_overlay_image);
        // The window starts out transparent at the centre (160,160) while the corner stays opaque.
        assertEquals(0, alpha(o, 160, 160));
        assertEquals(255, alpha(o, 5, 5));

        // A single DOWN moves the window to (80,80). (250,80), on the same row but far right,
        // stays opaque, so this window is not a band.
        touch(overlay, MotionEvent.ACTION_DOWN, 80, 80);
        o = shown(R.id.radial_overlay_image);
        assertEquals(0, alpha(o, 80, 80));
        assertEquals(255, alpha(o, 250, 250));
        assertEquals(255, alpha(o, 250, 80));

        // linear: a band across the whole width at the touch's height
        click(R.id.llLinear);
        o = shown(R.id.radial_overlay_image);
        // In linear mode the same touch height now clears (250,80) as well, across the full width,
        // while (80,280) far below stays opaque.
        assertEquals(0, alpha(o, 80, 80));
        assertEquals(0, alpha(o, 250, 80));
        assertEquals(255, alpha(o, 80, 280));
    }

    @Test
    public void eachFilterOptionPutsItsOwnOverlayAndTransparencyBarSetsAlpha() throws Exception {
        open();
        // Each pair is an option button and the preview image that must show the same overlay.
        int[][] options = {{R.id.imag_blur_simple, R.id.img1Gaussian}, {R.id.imag_blur_line, R.id.img2Motion},
                {R.id.imag_blur_glassrine, R.id.img3Line}, {R.id.imag_blur_box, R.id.img4Box},
                {R.id.imag_blur_pixl, R.id.img5Pixel}};
        List<Bitmap> seen = new ArrayList<>();
        for (int[] option : options) {
            click(option[0]);
            Bitmap overlay = a.overlayBitmap;
            assertTrue(overlay.sameAs(shown(option[1])));
            assertFalse(overlay.sameAs(crop));
            // Each overlay must differ from every earlier one, so all five filters give distinct
            // results.
            for (Bitmap other : seen) assertFalse(other.sameAs(overlay));
            seen.add(overlay);
            assertTrue(a.findViewById(option[0]).getBackground() != null);
        }
        // the pixel overlay is made of flat 10 px blocks
        Bitmap pixel = seen.get(4);
        // (0,0) and (9,9) fall in the same block, while (10,0) starts the next one.
        assertEquals(pixel.getPixel(0, 0), pixel.getPixel(9, 9));
        assertNotEquals(pixel.getPixel(0, 0), pixel.getPixel(10, 0));
        assertEquals(null, a.findViewById(R.id.imag_blur_simple).getBackground());

        ((SeekBar) a.findViewById(R.id.radial_overlay_transparency)).setProgress(100);
        // Progress 100 gives an image alpha of 101 here.
        assertEquals(101, ((ImageView) a.findViewById(R.id.radial_overlay_image)).getImageAlpha());
    }

    /** A choice stored by an earlier launch gives way to the highlighted simple blur. */
    @Test
    public void filterTaskStartsWithSimpleWhateverWasStored() throws Exception {
        // A choice from an earlier launch is stored before open, so the activity finds it at
        // start.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        prefs.edit().putString("simple", "no").putString("pixl", "yes").commit();
        open();
        assertTrue(a.overlayBitmap.sameAs(shown(R.id.img1Gaussian)));
        // The stored pixl choice has been overwritten with "no".
        assertEquals("no", prefs.getString("pixl", null));
    }

    @Test
    public void pixelateBlocksSizeBarBrushAndReset() throws Exception {
        open();
        click(R.id.llPixelate);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llPixelateView).getVisibility());
        Bitmap p = shown(R.id.pixelate_iv_Original_Image);
        // By default there are 50 flat blocks across row 100 and down column 100.
        assertEquals(50, runs(p, true));
        assertEquals(50, runs(p, false));

        // progress 80 gives |80 - 100| + 20 = 40 blocks a side
        ((SeekBar) a.findViewById(R.id.pixelate_seek_Pixel_Size)).setProgress(80);
        p = shown(R.id.pixelate_iv_Original_Image);
        assertEquals(40, runs(p, true));
        assertEquals(40, runs(p, false));

        // Erasing works on the pixelate frame's own brush layer, not the blur one.
        View layer = brush(R.id.frameLayoutPixelateSaved);
        stroke(layer);
        assertEquals(0, alpha(render(layer), 100, 100));
        click(R.id.pixelate_iiv_Reset);
        assertEquals(crop.getPixel(100, 100), render(layer).getPixel(100, 100));
    }

    @Test
    public void saveWritesPngOfTheActiveViewAndOpensTheEditor() throws Exception {
        open();
        // Erases a stripe of the sharp layer. The blurred image is captured before saving so it
        // can be compared with the PNG.
        stroke(brush(R.id.framelayoutBlurMain));
        Bitmap blurred = shown(R.id.blur_iv_Original_Image);
        click(R.id.imgSaved);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DslrEffcetActivity.class.getName(), next.getComponent().getClassName());
        // The image_uri extra carries a plain file path, not a content Uri.
        File png = new File(next.getStringExtra("image_uri"));
        // The PNG must be in Downloads/<app_name>/Image.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                a.getString(R.string.app_name) + "/Image");
        assertEquals(dir, png.getParentFile());
        assertTrue(png.getName().endsWith(".png"));
        byte[] bytes = Files.readAllBytes(png.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(S, saved.getWidth());
        assertEquals(S, saved.getHeight());
        // erased: the blur shows through; elsewhere the sharp layer
        assertEquals(blurred.getPixel(119, 100), saved.getPixel(119, 100));
        // (119,100) sits beside the blue edge at x = 120, so the blurred pixel differs from the
        // crop. That proves the saved pixel came from the blur.
        assertNotEquals(crop.getPixel(119, 100), saved.getPixel(119, 100));
        // (100,250) is well outside the stroke, so the sharp crop is saved there.
        assertEquals(crop.getPixel(100, 250), saved.getPixel(100, 250));
        // back from the editor, the panels hidden for the capture are there again
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlBlurFooter).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.radial_footer).getVisibility());
    }

    @Test
    public void saveThatCannotWriteOpensNothing() throws Exception {
        open();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // a file where the app's folder belongs, so the folder cannot be made
        assertTrue(new File(downloads, a.getString(R.string.app_name)).createNewFile());
        click(R.id.imgSaved);
        assertNull(shadowOf(a).getNextStartedActivity());
        // A failed save shows exactly this toast text.
        assertEquals("Failed To Save", ShadowToast.getTextOfLatestToast());
    }
}
