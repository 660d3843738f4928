/*
 * Robolectric tests for the home screen. A stub content provider, registered under the authority
 * test.media, plays the media store: it answers any query with one row naming the file last stored
 * in its static path. setUp registers that provider and launches DashboardActivity. click presses
 * a button and returns the next started intent. pick writes a JPEG, answers the gallery chooser
 * with a test.media Uri and returns the bitmap handed to the crop screen. The other tests check a
 * cancelled pick and the intents behind the privacy, rate and share buttons.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldezo.potraitmodecamera.Common.AppController;
import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** Stands in for the media store: every Uri's _data column names the file last set in path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so the test can set it before the activity's query reaches this provider
         * instance. The same value is returned for every Uri.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has a single DATA column and exactly one row, whatever projection or
            // selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Activity activity;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "test.media");
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Writes a w x h JPEG, picks it in the gallery and returns the photo handed to the crop screen. */
    private Bitmap pick(int w, int h) throws Exception {
        // The same cache file is overwritten on each pick, so MediaProvider.path can stay the same
        // between picks.
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaProvider.path = file.getPath();
        activity.findViewById(R.id.llGallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Methods.RC_GALLERY, request.requestCode);
        Intent pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick result as if the chooser had returned a content Uri. The provider then
        // resolves that Uri to the JPEG written above.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.media/images/1")));
        shadowOf(getMainLooper()).idle();
        assertEquals(CropActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return ((AppController) activity.getApplication()).photo_selected;
    }

    @Test
    public void galleryPickOpensCropWithPhotoFittedToScreen() throws Exception {
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        // The photo is twice the screen width, so it is scaled down by half. On a 320-wide screen,
        // 640x400 becomes 320x200, which is screen.x by screen.x * 5 / 8.
        Bitmap photo = pick(screen.x * 2, screen.x * 5 / 4);
        assertEquals(screen.x, photo.getWidth());
        assertEquals(screen.x * 5 / 8, photo.getHeight());
        // a photo that already fits is kept as it is
        photo = pick(screen.x / 2, screen.y / 2);
        assertEquals(screen.x / 2, photo.getWidth());
        assertEquals(screen.y / 2, photo.getHeight());
    }

    @Test
    public void cancelledPickOpensNothing() {
        activity.findViewById(R.id.llGallery).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        // A cancelled result with no data must start nothing, which the null check below confirms.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyOpensWebViewLoadingThePolicy() {
        Intent intent = click(R.id.llPrivacy);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The privacy intent itself launches the web screen, so its extras decide the title and
        // the URL.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Privacy Policy", ((TextView) web.findViewById(R.id.tvTitleToolbar)).getText().toString());
        assertEquals(activity.getString(R.string.strLinkPrivacy),
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        Intent intent = click(R.id.llRateUs);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page is addressed by this app's package name.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void shareAppSendsTheIconAndShareText() {
        // The share button starts a chooser; the actual ACTION_SEND intent is unwrapped from its
        // EXTRA_INTENT.
        Intent send = click(R.id.llShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Methods.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream Uri's path must name a file with content, the icon written out for sharing.
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.length() > 0);
    }
}
