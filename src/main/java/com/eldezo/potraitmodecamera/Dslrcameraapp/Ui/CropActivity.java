/*
 * Shows the shared selected photo in a crop view and lets the user switch between free, fit-image
 * and circle crop modes or rotate the image. On Done it stores the cropped bitmap and its size in
 * static fields of CommonDataUtils, then opens DslrActivity. Done and back both wait for
 * AdManager's interstitial listener, so the crop result is stored and the screen finished only
 * inside onAdDismissed.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldezo.potraitmodecamera.Common.AdManager;
import com.eldezo.potraitmodecamera.Common.AppController;
import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.CommonDataUtils.CropImageView;
import com.eldezo.potraitmodecamera.R;
import com.eldezo.potraitmodecamera.Views.CommonDataUtils;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private ImageView imgDone;
    private CropImageView crop_imageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        activity = this;
        AdManager.smallNativeAd(this);
        Methods.toolbar(activity,"Crop Editor");

        imgDone = (ImageView) findViewById(R.id.imgDone);
        crop_imageview = (CropImageView) findViewById(R.id.cropImageView);

        // DashboardActivity fills photo_selected with the screen-fitted bitmap just before it
        // starts this activity.
        crop_imageview.setImageBitmap(((AppController) getApplication()).photo_selected);
        // Free ratio is the starting mode, the same mode the Free button restores.
        crop_imageview.setCropMode(CropImageView.CropMode.RATIO_FREE);

        imgDone.setOnClickListener(this);
        findViewById(R.id.llButtonFit).setOnClickListener(this);
        findViewById(R.id.llButtonRotate).setOnClickListener(this);
        findViewById(R.id.llButtonFree).setOnClickListener(this);
        findViewById(R.id.llButtonCircle).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDone:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        // The cropped bitmap replaces the shared original. Its height and width
                        // are copied next, so later screens read the size of the crop rather than
                        // of the photo as picked.
                        CommonDataUtils.mOriginalBitmap = crop_imageview.getCroppedBitmap();
                        CommonDataUtils.mImageHeight = CommonDataUtils.mOriginalBitmap.getHeight();
                        CommonDataUtils.mImageWidth = CommonDataUtils.mOriginalBitmap.getWidth();
                        Intent intent = new Intent(CropActivity.this, DslrActivity.class);
                        startActivity(intent);
                        // finish removes the crop screen from the back stack, so leaving
                        // DslrActivity does not return here.
                        finish();
                    }
                });
                break;
            case R.id.llButtonFit:
                crop_imageview.setCropMode(CropImageView.CropMode.RATIO_FIT_IMAGE);
                break;
            case R.id.llButtonRotate:
                // Each tap asks the crop view for one more 90 degree turn.
                crop_imageview.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.llButtonFree:
                crop_imageview.setCropMode(CropImageView.CropMode.RATIO_FREE);
                break;
            case R.id.llButtonCircle:
                crop_imageview.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the interstitial listener; the activity closes only when
        // onAdDismissed runs.
        AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        });
    }
}
