/*
 * Home screen that opens the system image picker, the saved-creations gallery, the store page, a
 * privacy-policy web view, or a share sheet holding the launcher icon. A picked image flows
 * through onActivityResult. There its Uri becomes a file path through getPath, is decoded at a
 * reduced sample size, and is scaled to fit the screen by getResizeBitmap. The result is stored in
 * AppController.photo_selected and CropActivity is started. getScreenSize refreshes screen_width
 * and screen_height, which both the sampling step and getResizeBitmap read, so it runs before
 * each.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eldezo.potraitmodecamera.Common.AdManager;
import com.eldezo.potraitmodecamera.Common.AppController;
import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.CommonDataUtils.Constant;
import com.eldezo.potraitmodecamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    /**
     * Reused by every onClick branch; each branch assigns a new Intent before using it, so nothing
     * carries over between taps.
     */
    private Intent intent;
    /**
     * Holds the sampled decode of the last picked image, before it is fitted to the screen.
     */
    private Bitmap bm_gallery_camera = null;
    /**
     * Filled by getScreenSize; zero until that first runs.
     */
    private int screen_width, screen_height;
    private LinearLayout llGallery,llCreation,llRateUs,llShareApp,llPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activity = this;
        AdManager.nativeAd(this);

        llGallery = (LinearLayout) findViewById(R.id.llGallery);
        llCreation = (LinearLayout) findViewById(R.id.llCreation);
        llRateUs = (LinearLayout) findViewById(R.id.llRateUs);
        llPrivacy = (LinearLayout) findViewById(R.id.llPrivacy);
        llShareApp = (LinearLayout) findViewById(R.id.llShareApp);

        llGallery.setOnClickListener(this);
        llCreation.setOnClickListener(this);
        llRateUs.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
        llShareApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llGallery:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        // Picks from the external images collection; the chooser's result returns
                        // to onActivityResult under Methods.RC_GALLERY.
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), Methods.RC_GALLERY);
                    }
                });
                break;
            case R.id.llCreation:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        intent = new Intent(activity, MyGallaryActivity.class);
                        // onActivityResult acts only on RC_GALLERY, so a result under this code
                        // goes to super and nothing else.
                        startActivityForResult(intent, Constant.REQ_CODE_MY_GALLERY);
                    }
                });
                break;
            case R.id.llRateUs:
                try {
                    // The market scheme needs an app that handles it. If none exists,
                    // ActivityNotFoundException drops to the https store page for the same package
                    // id.
                    Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
            case R.id.llPrivacy:
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("url", getResources().getString(R.string.strLinkPrivacy));
                startActivity(intent);
                break;
            case R.id.llShareApp:
                // The launcher icon is written as a quality-100 JPEG into the external cache as
                // shareimage.jpg, replacing any earlier copy. It is then sent as a file Uri
                // together with Methods.shareText.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                String path = getExternalCacheDir() + "/" + "shareimage.jpg";
                OutputStream out = null;
                File file = new File(path);
                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    // A write failure is only printed; the share still starts with the same path.
                    e.printStackTrace();
                }
                path = file.getPath();
                Uri bmpUri = Uri.parse("file://" + path);
                intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                intent.putExtra(Intent.EXTRA_TEXT, Methods.shareText);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, "Share with"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any failure below, such as a missing Uri or an unreadable
        // path, is caught and printed, and CropActivity is then not started.
        if (requestCode == Methods.RC_GALLERY) {
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                String path = getPath(data.getData(), activity);
                // Reads the size first and decodes at the largest power-of-two step that still
                // covers the screen, so a large photo is not decoded at full size.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opt);
                getScreenSize();
                // Integer ratios of photo to screen, taking the smaller one, with max keeping it
                // at least 1 when the photo is smaller than the screen. E.g. 4320x7680 on a
                // 1080x1920 screen gives min(4, 4) = 4, while 4000x3000 gives min(3, 1) = 1.
                opt.inSampleSize = Math.max(1, Math.min(opt.outWidth / screen_width, opt.outHeight / screen_height));
                opt.inJustDecodeBounds = false;
                bm_gallery_camera = BitmapFactory.decodeFile(path, opt);
                ((AppController) getApplication()).photo_selected = getResizeBitmap(bm_gallery_camera);
                startActivity(new Intent(activity, CropActivity.class));
            } catch (Exception e) {
                System.out.println("" + e.toString());
            }
        }
    }

    /**
     * Reads the DATA column, the file path, for the picked Uri; the cursor is read at its first
     * row and closed.
     */
    public String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the DATA
        // column; onActivityResult's catch absorbs it.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Returns the same bitmap when it fits the screen on both sides; otherwise returns a new
     * bitmap scaled uniformly so the limiting side matches the screen.
     */
    public Bitmap getResizeBitmap(Bitmap bitmap) {
        getScreenSize();
        // One side over the screen is enough to scale. E.g. 1200x800 on 1080x1920 has ratio 1.5,
        // not below 0.5625, so it uses the width: 0.9, giving 1080x720.
        if (bitmap.getHeight() > screen_height || bitmap.getWidth() > screen_width) {
            float scale = 0;
            // The side that is longer relative to the screen decides the scale: a bitmap taller
            // than the screen's shape uses the height, else the width. E.g. 3000x4000 on a
            // 1080x1920 screen gives 0.36, so 1080x1440.
            if ((float) bitmap.getWidth() / bitmap.getHeight() < (float) screen_width / screen_height) {
                scale = (float) screen_height / bitmap.getHeight();
            } else {
                scale = (float) screen_width / bitmap.getWidth();
            }
            // The int casts truncate, so a side can end a pixel short of the screen; filtering
            // smooths the downscale.
            return Bitmap.createScaledBitmap(bitmap, (int) (scale * bitmap.getWidth()), (int) (scale * bitmap.getHeight()), true);
        } else {
            return bitmap;
        }
    }

    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize reports the size available to the app, which can leave out system decorations
        // such as the navigation bar.
        display.getSize(size);
        screen_width = size.x;
        screen_height = size.y;
    }

    @Override
    public void onBackPressed() {
        // Back waits for the interstitial listener like the other ad-gated actions.
        AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        });
    }
}
