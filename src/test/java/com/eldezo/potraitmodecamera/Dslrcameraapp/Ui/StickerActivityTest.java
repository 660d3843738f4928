/*
 * Two Robolectric checks of stickers. The first follows the flow from the editor, which starts the
 * picker for a result with request code 27, through the picker's category grids, to the tapped
 * emoji's bitmap left in Methods.bmSticker. The second drives a StickerView with synthetic touches
 * to check hit testing, dragging, the resize and delete handles, and the drawn result. The first
 * depends on the editor's static emoji lists being emptied and on its async loaders running
 * inline. idle() advances the main looper by 200 ms so posted work and short delays complete.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.Dslrcameraapp.StickerView.StickerView;
import com.eldezo.potraitmodecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    // The grid lists every picture of the folder, in the folder's order, and lays them all out.
    private void assertShows(RecyclerView grid, String folder) throws Exception {
        // Checks the item count, each item's "folder/name" path in the editor's static
        // emoji_selection list, and that every item was laid out as a child view.
        String[] files = app.getAssets().list(folder);
        assertTrue(files.length > 0);
        assertEquals(files.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < files.length; i++) {
            assertEquals(folder + "/" + files[i], DslrEffcetActivity.emoji_selection.get(i).emoji_path);
        }
        assertEquals(files.length, grid.getChildCount());
    }

    @Test
    public void pickerFromEditorShowsCategoriesAndReturnsTappedEmoji() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The editor's loaders (the emoji lists among them) run at once instead of on a thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The static lists are emptied first so their contents come only from this editor's load.
        DslrEffcetActivity.emoji1.clear();
        DslrEffcetActivity.emoji6.clear();
        // A small red PNG is written to the cache directory, and its path is passed to the editor
        // as "image_uri".
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DslrEffcetActivity editor = Robolectric.buildActivity(DslrEffcetActivity.class,
                new Intent(app, DslrEffcetActivity.class).putExtra("image_uri", photo.getPath())).setup().get();
        idle();
        editor.findViewById(R.id.llStickerButton).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(27, started.requestCode);

        // The picker is built from the intent the editor started, as the system would deliver it.
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, started.intent).setup().get();
        idle();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerViewSticker);
        assertShows(grid, "emoji1");
        picker.findViewById(R.id.btnEmoji6).performClick();
        idle();
        assertShows(grid, "emoji6");

        // Clearing it first proves that the tap is what sets the bitmap.
        Methods.bmSticker = null;
        // Taps position 1 of the emoji6 grid; the expected bitmap is decoded from the second name
        // in that asset folder.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        Bitmap expected = BitmapFactory.decodeStream(app.getAssets().open(
                "emoji6/" + app.getAssets().list("emoji6")[1]));
        assertTrue(expected.sameAs(Methods.bmSticker));
    }

    private static boolean touch(View v, int action, float x, float y) {
        // This obtain overload takes downTime, eventTime, action, x, y and metaState.
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void stickerViewTakesOnlyTouchesOnItsPictureAndHandles() {
        StickerView v = new StickerView(app);
        // The view is laid out at 300x300 directly, without a measure pass.
        v.layout(0, 0, 300, 300);
        Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        v.setBitmap(blue); // centred: 100..200 both ways
        // calls[0] counts deletes and calls[1] counts edits; an array lets the anonymous listener
        // change them.
        final int[] calls = new int[2];
        v.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                calls[0]++;
            }

            @Override
            public void onEdit(StickerView stickerView) {
                calls[1]++;
            }
        });
        // A touch outside the picture is not consumed, and a touch inside is consumed and fires
        // onEdit once.
        assertFalse(touch(v, MotionEvent.ACTION_DOWN, 50, 50));
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, 150, 150));
        assertEquals(1, calls[1]);
        // Edit mode turns on the corner handles that the next touches use.
        v.setInEdit(true);
        touch(v, MotionEvent.ACTION_MOVE, 170, 150); // moved: 120..220 x 100..200
        touch(v, MotionEvent.ACTION_UP, 170, 150);
        // Resize handle at the bottom-right corner, dragged twice as far from the centre (170,150).
        assertTrue(touch(v, MotionEvent.ACTION_DOWN, 220, 200));
        touch(v, MotionEvent.ACTION_MOVE, 270, 250); // now 70..270 x 50..250
        touch(v, MotionEvent.ACTION_UP, 270, 250);
        // Resizing did not trigger delete.
        assertEquals(0, calls[0]);
        touch(v, MotionEvent.ACTION_DOWN, 70, 50); // delete handle at the top-left corner
        assertEquals(1, calls[0]);
        // Handle touches do not fire onEdit again.
        assertEquals(1, calls[1]);

        // With edit mode off, the handles are not drawn, so pixels (80,60) and (262,242) inside
        // the scaled 70..270 x 50..250 picture are blue. Pixel (60,40) just outside it is
        // transparent, and a touch there is not taken.
        v.setInEdit(false);
        Bitmap shot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        assertEquals(Color.BLUE, shot.getPixel(80, 60));
        assertEquals(Color.BLUE, shot.getPixel(262, 242));
        assertEquals(0, shot.getPixel(60, 40));
        assertFalse(touch(v, MotionEvent.ACTION_DOWN, 60, 40));
    }
}
