/*
 * Album screen that lists image file paths from Utils.getFromSdcard in a three-column grid. After
 * an interstitial, a tap opens a full-screen dialog with a pager over the same list. filelist is
 * the one list shared by the grid adapter, the pager adapter and the share, wallpaper and delete
 * actions, and each action reads the pager's current page as an index into it. Loading runs as a
 * Runnable posted to the handler, with the progress dialog shown before and closed inside it.
 * Deleting removes the file and its list entry, asks the media scanner to rescan the path and
 * refreshes the grid.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldezo.potraitmodecamera.Common.AdManager;
import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.CommonDataUtils.DebugMode;
import com.eldezo.potraitmodecamera.CommonDataUtils.Utils;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.GalleryPhotoAdapter;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.PagerDataAdapter;
import com.eldezo.potraitmodecamera.R;
import com.eldezo.potraitmodecamera.android.progressview.MaterialProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyGallaryActivity extends BaseActivity {

    /**
     * Tag passed to DebugMode when setProgress fails.
     */
    private String TAG = getClass().getSimpleName();
    private RecyclerView recyclerViewGalleryPhoto;
    private GalleryPhotoAdapter mGalleryPhotoAdapter;
    /**
     * Paths of the album images; the grid and pager adapters receive this same list, not a copy
     * made here.
     */
    ArrayList<String> filelist = new ArrayList<>();
    /**
     * Created on the first setProgress(true) and reused on later calls.
     */
    MaterialProgressDialog materialProgressDialog;
    ImageLoader imageLoader;
    private Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        activity = this;
        AdManager.smallNativeAd(this);
        Methods.toolbar(activity,"My Album");
        initImageLoader();
        initView();
    }

    private void initImageLoader() {
        try {
            // On failure the exception goes to DebugMode and imageLoader stays null.
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    private void initView() {
        recyclerViewGalleryPhoto = (RecyclerView) findViewById(R.id.recyclerViewGalleryPhoto);
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerViewGalleryPhoto.setLayoutManager(gridLayoutManager);
        recyclerViewGalleryPhoto.setItemAnimator(new DefaultItemAnimator());
        // Loading starts only after the layout manager is set, so the adapter attached later lands
        // on a configured view.
        GetImagesFromSdcard();
    }

    public void GetImagesFromSdcard() {
        // The dialog opens before posting; the runnable closes it once the list is read.
        setProgress(true);
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // Clearing first makes a repeated load replace the list rather than append to it.
                filelist.clear();
                // When canReadWritePermission is false the list stays empty, but the progress
                // dialog still closes and an empty adapter is still set.
                if (canReadWritePermission()) {
                    filelist.addAll(Utils.getFromSdcard());
                }
                setProgress(false);
                setGalleryAdpater();
            }
        };
        // Posting defers the read to a later pass of the handler's queue instead of running it
        // inside initView.
        handler.post(mRunnable);
    }

    /**
     * Set Gallery Adpater
     */
    private void setGalleryAdpater() {
        // A new adapter is built on every load around filelist itself. Later removals from the
        // list therefore appear once notifyDataSetChanged is called.
        mGalleryPhotoAdapter = new GalleryPhotoAdapter(activity, filelist);
        recyclerViewGalleryPhoto.setAdapter(mGalleryPhotoAdapter);
        mGalleryPhotoAdapter.setClickListener(new GalleryPhotoAdapter.GalleryPhotoItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        // The tapped grid position picks the pager's first page.
                        ViewPagerImage(position);
                    }
                });
            }
        });
    }

    private void ViewPagerImage(final int position) {
        final Dialog dialog = new Dialog(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The 1.0 factors keep the full display size, so the dialog window fills the screen.
        int height = (int) ((metrics.heightPixels) * (1.0));
        int width = (int) (metrics.widthPixels * (1.0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.item_album_fullscreen);
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);
        final ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.viewPager);
        // The pager gets its own adapter over the same filelist and opens on the tapped image.
        viewPager.setAdapter(new PagerDataAdapter(activity, filelist));
        viewPager.setCurrentItem(position);
        ImageView imgDelete = (ImageView) dialog.findViewById(R.id.imgDelete);
        ImageView imgShare = (ImageView) dialog.findViewById(R.id.imgShare);
        ImageView imgSetAs = (ImageView) dialog.findViewById(R.id.imgSetAs);
        ImageView imgDisplay = (ImageView) dialog.findViewById(R.id.imgDisplay);
        imgDisplay.setImageURI(Uri.parse(filelist.get(position)));
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get current Image
                int current = viewPager.getCurrentItem();
                // Shares the page showing now, not the tapped one, so swiping first changes which
                // file is sent. The text adds the app name and a store link built from the package
                // name.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name)
                        + " Create By : https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(filelist.get(current))));
                activity.startActivity(Intent.createChooser(intent, "Share Image using"));
                dialog.dismiss();
            }
        });
        imgSetAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like share, the wallpaper uses the page showing now.
                int current = viewPager.getCurrentItem();
                // Set as Wallpaper
                setWallpaper(filelist.get(current));
                dialog.dismiss();
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is captured when delete is tapped, before the confirmation opens, and
                // Yes removes that index.
                final int pagerPosition = viewPager.getCurrentItem();
                final Dialog deleteDialog = new Dialog(activity);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.setContentView(R.layout.item_album_delete_confirmation);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.setCanceledOnTouchOutside(true);
                TextView delt_tv_yes = (TextView) deleteDialog.findViewById(R.id.delete_yes);
                delt_tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(filelist.get(pagerPosition));
                        // The file is deleted only if it exists, but its list entry is removed
                        // either way.
                        if (file.exists()) {
                            file.delete();
                        }
                        filelist.remove(pagerPosition);
                        // The scan request for the deleted path lets the media store drop its
                        // entry.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        // Only the grid adapter is notified; the pager dialog closes just below,
                        // so its adapter is not refreshed.
                        mGalleryPhotoAdapter.notifyDataSetChanged();
                        // After the last image is deleted, a toast reports the empty album.
                        if (filelist.size() == 0) {
                            Toast.makeText(activity, "No Image Found..", Toast.LENGTH_SHORT).show();
                        }
                        deleteDialog.dismiss();
                        dialog.dismiss();
                    }
                });
                TextView delt_tv_no = (TextView) deleteDialog.findViewById(R.id.delete_no);
                delt_tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
            }
        });
        dialog.show();
    }

    private void setWallpaper(String filePath) {
        WallpaperManager wPManager = WallpaperManager.getInstance(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes the file at full size in 32-bit colour; no sample size is set.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            wPManager.setBitmap(bitmap);
            // After the bitmap is set, the suggested size is half the display on each side. E.g.
            // 1080x1920 suggests 540x960.
            wPManager.suggestDesiredDimensions((width / 2), (height / 2));
            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * To set Progress
     */
    private void setProgress(final boolean state) {
        try {
            if (state) {
                if (materialProgressDialog == null)
                    materialProgressDialog = new MaterialProgressDialog(getActivity());
                int pcColor = Color.parseColor("#D32F2F");
                materialProgressDialog.setLoaderColor(pcColor);
                // The loader colour is reapplied on every show, including when the dialog is
                // reused.
                materialProgressDialog.run();
            } else {
                if (materialProgressDialog != null)
                    materialProgressDialog.ClosePD();
            }
        } catch (Exception e) {
            // Any failure showing or closing the dialog is logged and does not stop the load.
            DebugMode.printStackTrace(getActivity(), TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the album only after the interstitial listener fires.
        AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        });
    }
}
