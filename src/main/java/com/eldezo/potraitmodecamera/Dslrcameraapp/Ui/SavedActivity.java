/*
 * Shows a saved picture below a small native ad and a toolbar, decoding it from the file path
 * carried in the extra.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.eldezo.potraitmodecamera.Common.AdManager;
import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.CommonDataUtils.ImageUtils;
import com.eldezo.potraitmodecamera.R;

/**
 * Shows the saved picture that the "URI" extra names ("file://" + path).
 */
public class SavedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);

        AdManager.smallNativeAd(this);
        Methods.toolbar(this, "Saved");

        ImageView imgSavedImage = (ImageView) findViewById(R.id.imgSavedImage);
        String uri = getIntent().getStringExtra("URI");
        if (uri != null) {
            imgSavedImage.setImageBitmap(ImageUtils.getInstant().getCompressedBitmap(this, Uri.parse(uri).getPath()));
        }
    }
}
