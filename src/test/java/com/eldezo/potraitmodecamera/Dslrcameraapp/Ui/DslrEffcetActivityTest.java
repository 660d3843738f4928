/*
 * Robolectric tests for the photo editor. open grants storage permissions, writes a 120x90 PNG
 * that is red on the left half and blue on the right, clears the static emoji6 list and launches
 * DslrEffcetActivity with that file's path. It then polls until both image layers and the lists
 * are ready. waitFor advances the main looper's clock and sleeps, so background loading can
 * finish. tapItem opens a tool panel, waits until the list holds the position, scrolls to it and
 * clicks its row. Later tests drive the background blur bar, colours and patterns, the magic
 * brush, lookup-table effects, outlines, stickers and text, saving, and the back button, reading
 * results from ImageView bitmaps and the shadow activity.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.Dslrcameraapp.Magicbursh.OverlayBrushView;
import com.eldezo.potraitmodecamera.Dslrcameraapp.StickerView.StickerView;
import com.eldezo.potraitmodecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DslrEffcetActivityTest {

    /**
     * The two halves are pure colours, so a small per-channel tolerance separates them easily.
     */
    private static final int LEFT = Color.RED, RIGHT = Color.BLUE;
    private DslrEffcetActivity a;

    /** Opens the editor on a 120x90 PNG, red on the left half and blue on the right. */
    private void open() throws Exception {
        // Permissions are granted before launch, so the activity finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(LEFT);
        // Columns 60..119 are overwritten with blue; columns 0..59 keep the red erase colour.
        for (int y = 0; y < 90; y++) for (int x = 60; x < 120; x++) photo.setPixel(x, y, RIGHT);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        writePng(photo, file);
        // emoji6 is static and survives between tests. Clearing it makes the size() == 3 check
        // below mean this launch filled it.
        DslrEffcetActivity.emoji6.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DslrEffcetActivity.class)
                .putExtra("image_uri", file.getAbsolutePath());
        // Launched with the image_uri extra; opensPictureOnBothLayersAndFinishesWithoutOne
        // launches without it.
        a = Robolectric.buildActivity(DslrEffcetActivity.class, intent).setup().get();
        // both layers loaded, the effect, outline and pattern lists built, the emoji listed
        waitFor(() -> a.isEditChange && bitmap(R.id.imgBackView) != null
                && recycler(R.id.recyclerViewGpuEffect).getAdapter() != null
                && recycler(R.id.recyclerViewOutline).getAdapter() != null
                && recycler(R.id.recyclerViewBackgroundPattern).getAdapter() != null
                && DslrEffcetActivity.emoji6.size() == 3);
    }

    private static void writePng(Bitmap b, File f) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void idle(int ms) {
        // Advances the looper clock by ms, so delayed posts up to that time run as well as queued
        // ones.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 2000 times, each step adding 50 ms of looper time and 10 ms of real sleep
        // for background threads. The final assertion checks the condition once more, so it fails
        // on a timeout.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private Bitmap bitmap(int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        // Returns null while the view has no bitmap drawable, so polling conditions can test for
        // it.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private RecyclerView recycler(int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private static boolean near(int c, int d, int tol) {
        // Compares red, green and blue within tol each and ignores alpha. For example, (250,0,0)
        // is near pure red with tol 8.
        return Math.abs(Color.red(c) - Color.red(d)) <= tol && Math.abs(Color.green(c) - Color.green(d)) <= tol
                && Math.abs(Color.blue(c) - Color.blue(d)) <= tol;
    }

    /** Opens a panel with its tool button and taps item position of its list. */
    private View tapItem(int button, int panel, int list, int position) throws Exception {
        a.findViewById(button).performClick();
        // Waits until the panel is shown and its adapter has more than position items, since a
        // list can still be loading.
        waitFor(() -> a.findViewById(panel).getVisibility() == View.VISIBLE
                && recycler(list).getAdapter() != null && recycler(list).getAdapter().getItemCount() > position);
        // Scrolling makes the RecyclerView bind a holder for the position, which
        // findViewHolderForAdapterPosition needs.
        recycler(list).scrollToPosition(position);
        waitFor(() -> recycler(list).findViewHolderForAdapterPosition(position) != null);
        View item = recycler(list).findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        idle(100);
        return item;
    }

    private static void touch(View v, int action, float x, float y) {
        // Uses the current uptime for both down time and event time.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void opensPictureOnBothLayersAndFinishesWithoutOne() throws Exception {
        open();
        for (int id : new int[]{R.id.imgFontView, R.id.imgBackView}) {
            Bitmap b = bitmap(id);
            // Samples at a quarter and three quarters of the width at mid-height, one point in
            // each half. The tolerance of 8 allows for scaling.
            assertTrue(near(b.getPixel(b.getWidth() / 4, b.getHeight() / 2), LEFT, 8));
            assertTrue(near(b.getPixel(b.getWidth() * 3 / 4, b.getHeight() / 2), RIGHT, 8));
        }
        // Without the image_uri extra, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(DslrEffcetActivity.class).setup().get().isFinishing());
    }

    @Test
    public void blurBarBlursBackgroundFromTheOriginal() throws Exception {
        open();
        SeekBar bar = (SeekBar) a.findViewById(R.id.blurseekbar);
        int x = 50, y = 45; // 10 px left of the red/blue edge
        assertTrue(near(bitmap(R.id.imgBackView).getPixel(x, y), LEFT, 8));
        bar.setProgress(20);
        // Calls the listener directly, as lifting a finger would, after moving the bar.
        a.mOnSeekBarChangeListener.onStopTrackingTouch(bar);
        int blurred = bitmap(R.id.imgBackView).getPixel(x, y);
        // Blue has leaked across the edge 10 px away and red has dropped, while (5,45), far from
        // the edge, stays red.
        assertTrue(Color.blue(blurred) > 30 && Color.red(blurred) < 230);
        assertTrue(near(bitmap(R.id.imgBackView).getPixel(5, y), LEFT, 8));
        // Back at progress 1, the pixel is red again. The blur is applied to the original picture,
        // not stacked on the last blurred one.
        bar.setProgress(1);
        a.mOnSeekBarChangeListener.onStopTrackingTouch(bar);
        assertTrue(near(bitmap(R.id.imgBackView).getPixel(x, y), LEFT, 8));
    }

    @Test
    public void coloursAndPatternsReplaceTheBackground() throws Exception {
        open();
        SeekBar bar = (SeekBar) a.findViewById(R.id.blurseekbar);
        bar.setProgress(20);
        a.mOnSeekBarChangeListener.onStopTrackingTouch(bar);
        // colour list: the user's background, then colorArray (#FFFFFF, #000000, #F44336, ...)
        View item = tapItem(R.id.llColorButton, R.id.viewColorList, R.id.recyclerViewBackground, 3);
        int red = Color.parseColor("#F44336");
        Drawable swatch = ((ImageView) item.findViewById(R.id.imgBackgroundPattern)).getDrawable();
        assertEquals(red, ((ColorDrawable) swatch).getColor());
        Bitmap b = bitmap(R.id.imgBackView);
        // The whole background becomes one flat colour, checked at a corner and at the centre.
        assertEquals(red, b.getPixel(0, 0));
        assertEquals(red, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        // Done closes the colour panel.
        a.findViewById(R.id.lycolordone).performClick();
        idle(200);
        assertEquals(View.GONE, a.findViewById(R.id.viewColorList).getVisibility());

        // Position 0 brings the photo back as the background; (5,45) is red in the photo.
        tapItem(R.id.llColorButton, R.id.viewColorList, R.id.recyclerViewBackground, 0);
        waitFor(() -> near(bitmap(R.id.imgBackView).getPixel(5, 45), LEFT, 8));

        String[] names = a.getAssets().list("backgroud");
        int last = recycler(R.id.recyclerViewBackgroundPattern).getAdapter().getItemCount() - 1;
        // The last pattern row is expected to show the last file of the asset folder's listing.
        tapItem(R.id.llBackgroundButton, R.id.viewBackgroundList, R.id.recyclerViewBackgroundPattern, last);
        // Opening the pattern panel leaves the colour list hidden.
        assertEquals(View.GONE, a.findViewById(R.id.viewColorList).getVisibility());
        int pattern = BitmapFactory.decodeStream(a.getAssets().open("backgroud/" + names[names.length - 1]))
                .getPixel(0, 0);
        // The background's top-left pixel must equal the pattern asset's top-left pixel exactly.
        waitFor(() -> bitmap(R.id.imgBackView).getPixel(5, 5) == pattern);
    }

    @Test
    public void magicBrushPaintsUndoesClearsAndStops() throws Exception {
        open();
        // After picking brush 2, the extra idle gives its assets time to load before painting.
        tapItem(R.id.llMagicBurshButton, R.id.brush_effects_hor, R.id.recyclerViewMagicBursh, 2);
        idle(600);
        OverlayBrushView overlay = (OverlayBrushView) a.findViewById(R.id.magicburshOverlay);
        View frame = a.findViewById(R.id.framelayoutCanvasSticker);
        Bitmap b = overlay.getScreenBitmap();
        // Converts view coordinates to overlay bitmap coordinates. For example, a 640-pixel-wide
        // bitmap on a 320-pixel-wide view gives fx = 2.
        float fx = (float) b.getWidth() / overlay.getWidth(), fy = (float) b.getHeight() / overlay.getHeight();
        float[][] at = {{60, 60}, {200, 200}};
        for (float[] p : at) {
            // Taps go to the canvas frame, not the overlay, and each tap leaves paint on the
            // overlay bitmap at that point.
            touch(frame, MotionEvent.ACTION_DOWN, p[0], p[1]);
            touch(frame, MotionEvent.ACTION_UP, p[0], p[1]);
        }
        assertTrue(Color.alpha(b.getPixel((int) (60 * fx), (int) (60 * fy))) > 0);
        assertTrue(Color.alpha(b.getPixel((int) (200 * fx), (int) (200 * fy))) > 0);
        // The midpoint between the two taps stays unpainted, so each tap paints only around its
        // own point.
        assertEquals(0, Color.alpha(b.getPixel((int) (130 * fx), (int) (130 * fy))));

        // Undo removes only the latest tap at (200,200); delete then clears the rest.
        a.findViewById(R.id.layMagicBrushUndo).performClick();
        assertTrue(Color.alpha(b.getPixel((int) (60 * fx), (int) (60 * fy))) > 0);
        assertEquals(0, Color.alpha(b.getPixel((int) (200 * fx), (int) (200 * fy))));
        a.findViewById(R.id.layMagicBrushDelete).performClick();
        assertEquals(0, Color.alpha(b.getPixel((int) (60 * fx), (int) (60 * fy))));

        a.findViewById(R.id.layMagicBrushDone).performClick();
        idle(200);
        assertEquals(View.GONE, a.findViewById(R.id.brush_effects_hor).getVisibility());
        // With the panel closed, a touch on the frame no longer paints.
        touch(frame, MotionEvent.ACTION_DOWN, 60, 60);
        assertEquals(0, Color.alpha(b.getPixel((int) (60 * fx), (int) (60 * fy))));
    }

    @Test
    public void effectMapsThroughItsLookupTableAndZeroRestores() throws Exception {
        open();
        // Row 5 of the effect list is expected to use lookup4.png.
        tapItem(R.id.llGpuEffectButton, R.id.viewGpuEffect, R.id.recyclerViewGpuEffect, 5);
        // pure red: blue 0 picks tile 0, red 63 the column, green 0 the row
        int expected = BitmapFactory.decodeStream(a.getAssets().open("lookupFliter/lookup4.png")).getPixel(63, 0);
        // (10,45) lies in the red half.
        waitFor(() -> near(bitmap(R.id.imgFontView).getPixel(10, 45), expected, 6));
        // The expected colour is more than 40 away from red in some channel, so the effect really
        // changed the pixel.
        assertFalse(near(expected, LEFT, 40));
        // Row 0 restores the original colours.
        tapItem(R.id.llGpuEffectButton, R.id.viewGpuEffect, R.id.recyclerViewGpuEffect, 0);
        waitFor(() -> near(bitmap(R.id.imgFontView).getPixel(10, 45), LEFT, 8));
    }

    @Test
    public void pickedOutlineBecomesTheCanvasForeground() throws Exception {
        open();
        // Outline row 1 is expected to be border_01.png, shown as the frame's foreground.
        tapItem(R.id.llOutlineButton, R.id.textOutlineLayout, R.id.recyclerViewOutline, 1);
        View frame = a.findViewById(R.id.framelayoutCanvasSticker);
        waitFor(() -> frame.getForeground() instanceof BitmapDrawable);
        Bitmap outline = ((BitmapDrawable) frame.getForeground()).getBitmap();
        Bitmap asset = BitmapFactory.decodeStream(a.getAssets().open("border/border_01.png"));
        // Near the top edge the outline matches the asset pixel for pixel; at (64,64) it is fully
        // transparent.
        assertEquals(asset.getPixel(64, 5), outline.getPixel(64, 5));
        assertEquals(0, Color.alpha(outline.getPixel(64, 64)));
    }

    @Test
    public void stickersAndTextAreAddedAndDeleted() throws Exception {
        open();
        // The emoji list is filled with asset paths under emoji6/.
        assertTrue(DslrEffcetActivity.emoji6.get(0).emoji_path.startsWith("emoji6/"));
        a.findViewById(R.id.llStickerButton).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), request.getComponent().getClassName());
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, request).setup().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerViewSticker);
        // Cleared before the tap, so the non-null check below shows that this tap set it.
        Methods.bmSticker = null;
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertNotNull(Methods.bmSticker);
        // The result carries no data; the sticker is taken from the static Methods.bmSticker.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);

        a.findViewById(R.id.llTextButton).performClick();
        Intent text = shadowOf(a).getNextStartedActivity();
        Bitmap words = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        words.eraseColor(Color.GREEN);
        File file = new File(a.getFilesDir(), "text.png");
        writePng(words, file);
        // The text screen's result hands over a PNG path in the text_path extra.
        shadowOf(a).receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("text_path", file.getPath()));
        idle(100);

        ViewGroup stickers = (ViewGroup) a.findViewById(R.id.img_sticker_edit);
        // The emoji sticker is child 0 and the text sticker child 1.
        assertEquals(2, stickers.getChildCount());
        // Widths come first and heights second, so sizes[i] is the width and sizes[i + 2] the
        // height of sticker i.
        int[] sizes = {Methods.bmSticker.getWidth(), 80, Methods.bmSticker.getHeight(), 40};
        // Goes from the text sticker down to the emoji sticker, each pass leaving i children.
        for (int i = 1; i >= 0; i--) {
            StickerView sticker = (StickerView) stickers.getChildAt(i);
            if (i == 0) { // a tap inside puts the emoji, no longer current, back in edit
                touch(sticker, MotionEvent.ACTION_DOWN, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
                touch(sticker, MotionEvent.ACTION_UP, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
                assertEquals(1, stickers.getChildCount());
            }
            // This is the top-left corner of the centred bitmap; a DOWN there deletes the sticker,
            // bringing the count down to i.
            float x = (sticker.getWidth() - sizes[i]) / 2f, y = (sticker.getHeight() - sizes[i + 2]) / 2f;
            touch(sticker, MotionEvent.ACTION_DOWN, x, y);
            assertEquals(i, stickers.getChildCount());
        }
    }

    private File[] saved() {
        // The editor saves into Pictures/Potrait Mode.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Potrait Mode");
        File[] files = dir.listFiles();
        // listFiles gives null when the folder doesn't exist yet, so that case counts as no files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void doneSavesTheCanvasAndOpensSavedScreen() throws Exception {
        open();
        int before = saved().length;
        a.findViewById(R.id.imgDone).performClick();
        // Waits first for the new file and then for the next screen to start, since saving runs in
        // the background.
        waitFor(() -> saved().length == before + 1);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("URI").substring("file://".length());
        File file = new File(path);
        assertTrue(file.getName().matches("Potrait Mode Camera_\\d+\\.jpg"));
        View frame = a.findViewById(R.id.framelayoutCanvasSticker);
        // Redraws the frame now and compares three points with the JPEG, using a tolerance of 10
        // for compression loss.
        Bitmap canvas = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(canvas));
        Bitmap jpg = BitmapFactory.decodeFile(path);
        assertEquals(canvas.getWidth(), jpg.getWidth());
        for (int[] p : new int[][]{{5, 5}, {frame.getWidth() / 4, frame.getHeight() / 2},
                {frame.getWidth() * 3 / 4, frame.getHeight() / 2}}) {
            assertTrue(near(canvas.getPixel(p[0], p[1]), jpg.getPixel(p[0], p[1]), 10));
        }
        // Done opens the saved screen without closing the editor.
        assertFalse(a.isFinishing());
    }

    @Test
    public void backClosesPanelThenAsksSaveOrDiscard() throws Exception {
        // Each pass calls open again and so gets a fresh activity: first discarding (negative),
        // then saving (positive).
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            open();
            int before = saved().length;
            tapItem(R.id.llColorButton, R.id.viewColorList, R.id.recyclerViewBackground, 2);
            // The first back press only closes the open panel; the second shows the dialog.
            a.onBackPressed();
            idle(200);
            assertEquals(View.GONE, a.findViewById(R.id.viewColorList).getVisibility());
            assertFalse(a.isFinishing());
            a.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            waitFor(() -> a.isFinishing());
            // Saving adds exactly one file; discarding adds none.
            assertEquals(before + (button == DialogInterface.BUTTON_POSITIVE ? 1 : 0), saved().length);
        }
    }
}
