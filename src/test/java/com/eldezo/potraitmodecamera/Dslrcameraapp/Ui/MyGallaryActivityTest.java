/*
 * Robolectric checks of the gallery screen. They write coloured PNGs into the public Pictures
 * "Potrait Mode" folder, start the activity with or without storage permission, and then tap grid
 * cells to open the full-screen pager dialog and use its delete, share, set-as-wallpaper and
 * pinch/drag controls. Helpers build on each other: save writes files, open starts the activity
 * and drains the main looper, tap lays out the grid and returns the newest dialog, and pager and
 * currentPage find the visible TouchImageView. Each test calls save before open, so the pictures
 * are on disk before the activity starts. Tests recover a picture's expected colour from the digit
 * in its file name.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldezo.potraitmodecamera.CommonDataUtils.TouchImageView;
import com.eldezo.potraitmodecamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyGallaryActivityTest {

    /**
     * Folder the activity is expected to list; setUp creates it before each test.
     */
    private File dir;
    /**
     * Indexed by picture number in save, so n must not exceed 3, the length of this array.
     */
    private final int[] colors = {Color.RED, Color.GREEN, Color.BLUE};

    @Before
    public void setUp() {
        // mkdirs makes sure the folder exists, because FileOutputStream in save cannot create
        // missing parent directories.
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Potrait Mode");
        dir.mkdirs();
    }

    /** Saves n pictures named as the editor names them, each in its own colour. */
    private void save(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // The size is 120x80, so its centre is (60, 40); the wallpaper test checks both the
            // width and that pixel.
            Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            // Names follow the pattern "Potrait Mode Camera_<i>.png". Stripping the non-digits
            // from "Potrait Mode Camera_2.png" leaves "2", which indexes colors to give BLUE.
            FileOutputStream out = new FileOutputStream(new File(dir, "Potrait Mode Camera_" + i + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    private MyGallaryActivity open(boolean granted) {
        if (granted) {
            // Both permissions are granted; with open(false) the grid shows nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() runs the create, start and resume steps, and idle() then runs work the activity
        // posted to the main looper.
        MyGallaryActivity activity = Robolectric.buildActivity(MyGallaryActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private RecyclerView grid(MyGallaryActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerViewGalleryPhoto);
    }

    /** Taps the grid cell at position and returns the full-screen dialog it opens. */
    private Dialog tap(MyGallaryActivity activity, int position) {
        RecyclerView grid = grid(activity);
        // Without an exact measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 400);
        // performClick returns true only when the cell has a click listener, so this also checks
        // that the cell is clickable.
        assertTrue(grid.findViewHolderForAdapterPosition(position).itemView.performClick());
        shadowOf(getMainLooper()).idle();
        // The dialog opened by the tap is the most recent one Robolectric recorded.
        return ShadowDialog.getLatestDialog();
    }

    private ViewPager pager(Dialog dialog) {
        return (ViewPager) dialog.findViewById(R.id.viewPager);
    }

    /** The page the pager shows now. */
    private TouchImageView currentPage(ViewPager pager) {
        // ViewPager keeps its neighbouring pages as children too. The page whose left edge equals
        // the pager's scroll offset is the one on screen, and the method returns null if no page
        // lines up.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return (TouchImageView) page.findViewById(R.id.imgDisplay);
            }
        }
        return null;
    }

    private int centrePixel(ImageView view) {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void listsSavedPicturesReversedAndOnlyWithPermission() throws Exception {
        // Three pictures plus an empty file that the activity is expected to leave out.
        save(3);
        new File(dir, "other.png").createNewFile();
        List<String> expected = new ArrayList<>();
        for (File file : dir.listFiles()) {
            if (!file.getName().equals("other.png")) {
                // Inserting each path at index 0 reverses the listFiles order, which is the order
                // the activity is expected to produce.
                expected.add(0, file.getAbsolutePath());
            }
        }
        // The first launch runs without permission, so the same folder yields an empty grid.
        assertEquals(0, grid(open(false)).getAdapter().getItemCount());

        MyGallaryActivity activity = open(true);
        assertEquals(expected, activity.filelist);
        assertEquals(3, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void tapOpensPagerAtThatPicture() throws Exception {
        save(3);
        MyGallaryActivity activity = open(true);
        ViewPager pager = pager(tap(activity, 1));
        assertEquals(1, pager.getCurrentItem());
        // Maps the picture at list position 1 back to its colour through the digit in its name.
        int expected = colors[Integer.parseInt(new File(activity.filelist.get(1)).getName().replaceAll("\\D", ""))];
        assertEquals(expected, centrePixel(currentPage(pager)));
    }

    /**
     * Clicks the delete icon, takes the confirmation dialog it opens, clicks the chosen answer,
     * then drains the looper.
     */
    private Dialog delete(Dialog pager, int answer) {
        pager.findViewById(R.id.imgDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(answer).performClick();
        shadowOf(getMainLooper()).idle();
        return confirm;
    }

    @Test
    public void deleteYesRemovesThePageShownNowAndNoKeepsIt() throws Exception {
        save(3);
        MyGallaryActivity activity = open(true);
        List<String> before = new ArrayList<>(activity.filelist);
        Dialog dialog = tap(activity, 0);

        // Answering No closes only the confirmation; the pager stays open and the list is
        // unchanged.
        Dialog confirm = delete(dialog, R.id.delete_no);
        assertFalse(confirm.isShowing());
        assertTrue(dialog.isShowing());
        assertEquals(before, activity.filelist);

        // Moving to the last page, away from the tapped cell 0, shows that delete acts on the page
        // on screen and not on the tapped cell.
        pager(dialog).setCurrentItem(2);
        confirm = delete(dialog, R.id.delete_yes);
        assertFalse(new File(before.get(2)).exists());
        assertTrue(new File(before.get(0)).exists());
        // The two remaining paths keep their order, and the grid shrinks to match.
        assertEquals(before.subList(0, 2), activity.filelist);
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        assertFalse(confirm.isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deletingTheLastPictureSaysNoImageFound() throws Exception {
        save(1);
        MyGallaryActivity activity = open(true);
        // Removing the only picture empties the grid and shows a toast.
        delete(tap(activity, 0), R.id.delete_yes);
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheCurrentPictureWithShareText() throws Exception {
        save(2);
        MyGallaryActivity activity = open(true);
        Dialog dialog = tap(activity, 0);
        // Page 1 differs from the tapped cell, so the shared stream must follow the current page.
        pager(dialog).setCurrentItem(1);
        dialog.findViewById(R.id.imgShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(activity.filelist.get(1))), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Potrait Mode Camera Create By : https://play.google.com/store/apps/details?id="
                + activity.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setAsMakesTheCurrentPictureTheWallpaper() throws Exception {
        save(2);
        MyGallaryActivity activity = open(true);
        Dialog dialog = tap(activity, 1);
        dialog.findViewById(R.id.imgSetAs).performClick();

        ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(activity));
        // FLAG_SYSTEM reads the home-screen wallpaper; a width of 120 means the picture was set
        // without scaling.
        Bitmap set = wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        int expected = colors[Integer.parseInt(new File(activity.filelist.get(1)).getName().replaceAll("\\D", ""))];
        assertEquals(120, set.getWidth());
        assertEquals(expected, set.getPixel(60, 40));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /**
     * Event clock. It is reset to uptimeMillis before the gesture test and advanced by event().
     */
    private long time;

    /** A touch event with one pointer per (x, y) pair. */
    private MotionEvent event(int action, float... xy) {
        // One pointer per pair of values; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Each event is 20 ms after the one before, so gesture detectors see increasing times.
        time += 20;
        // Arguments after the coordinates are metaState, buttonState, x and y precision of 1,
        // device, edge flags, source and flags; downTime is set equal to eventTime on every event.
        return MotionEvent.obtain(time, time, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private float[] values(ImageView view) {
        // getValues fills the nine matrix cells in row order; MSCALE_X and MTRANS_X index into
        // that array.
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        return m;
    }

    @Test
    public void spreadZoomsInAndDragMovesWithinBounds() throws Exception {
        save(1);
        TouchImageView page = currentPage(pager(tap(open(true), 0)));
        float cx = page.getWidth() / 2f, cy = page.getHeight() / 2f;
        // Scale at which the picture first fits the view, the baseline for the zoom check.
        float fit = values(page)[Matrix.MSCALE_X];
        time = SystemClock.uptimeMillis();

        // Pinch: the fingers start 200 px apart and spread in 10 px steps to 300 px, a 1.5x
        // spread. The check only asks for more than 1.2x the fit scale.
        page.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx - 100, cy));
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT marks pointer index 1 as the one going down or
        // up.
        page.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - 100, cy, cx + 100, cy));
        for (int d = 110; d <= 150; d += 10) {
            page.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy));
        }
        page.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - 150, cy, cx + 150, cy));
        page.dispatchTouchEvent(event(MotionEvent.ACTION_UP, cx - 150, cy));
        float[] zoomed = values(page);
        assertTrue(zoomed[Matrix.MSCALE_X] > fit * 1.2f);

        // A one-finger drag of 10 px should shift the translation by 10, within 0.5.
        page.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx, cy));
        page.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx + 10, cy));
        page.dispatchTouchEvent(event(MotionEvent.ACTION_UP, cx + 10, cy));
        assertEquals(zoomed[Matrix.MTRANS_X] + 10, values(page)[Matrix.MTRANS_X], 0.5f);

        // A long drag stops with the picture's left edge at the view's left edge.
        page.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, cy));
        // No ACTION_UP follows, so the matrix is read while the drag is still in progress.
        page.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 1000, cy));
        assertEquals(0, values(page)[Matrix.MTRANS_X], 0.5f);
    }
}
