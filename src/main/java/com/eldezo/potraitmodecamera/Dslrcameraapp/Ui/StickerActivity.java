/*
 * Shows a five-column grid of stickers, starting on the first category, and six buttons swap which
 * category fills it. A tap waits for the counted interstitial's callback, then decodes the tapped
 * sticker from the assets and finishes with RESULT_OK. The caller then reads the bitmap from the
 * shared Methods.bmSticker field. The grid and the tap handler both read
 * DslrEffcetActivity.emoji_selection.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.potraitmodecamera.Common.AdManager;
import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.CommonDataUtils.DebugMode;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.EmojieAdapter;
import com.eldezo.potraitmodecamera.R;

import java.io.InputStream;

/**
 * Sticker picker (request 27): a five-column grid of the emoji of one category, chosen with the
 * buttons below it. The tapped picture goes back through Methods.bmSticker.
 */
public class StickerActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private EmojieAdapter adapter;
    private Button btnEmoji1, btnEmoji2, btnEmoji3, btnEmoji4, btnEmoji5, btnEmoji6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        activity = this;

        AdManager.smallNativeAd(this);
        Methods.toolbar(activity, "Stickers");

        RecyclerView recyclerViewSticker = (RecyclerView) findViewById(R.id.recyclerViewSticker);
        recyclerViewSticker.setLayoutManager(new GridLayoutManager(activity, 5));
        recyclerViewSticker.setItemAnimator(new DefaultItemAnimator());
        // The adapter fills emoji_selection itself: updateData empties it and copies a category in.
        adapter = new EmojieAdapter(activity, DslrEffcetActivity.emoji_selection);
        recyclerViewSticker.setAdapter(adapter);
        adapter.setClickListener(new EmojieAdapter.EmojieItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        try {
                            // emoji_path is relative to the assets folder. The entry is looked up
                            // in emoji_selection when the callback runs, not when the tap
                            // happened.
                            InputStream inputStream = getAssets().open(DslrEffcetActivity.emoji_selection.get(position).emoji_path);
                            Methods.bmSticker = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            // RESULT_OK tells the caller that Methods.bmSticker holds the new
                            // sticker. If the read fails, the exception is logged and the screen
                            // stays open with no result set.
                            setResult(RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            DebugMode.PrintException(e);
                        }
                    }
                });
            }
        });

        btnEmoji1 = (Button) findViewById(R.id.btnEmoji1);
        btnEmoji2 = (Button) findViewById(R.id.btnEmoji2);
        btnEmoji3 = (Button) findViewById(R.id.btnEmoji3);
        btnEmoji4 = (Button) findViewById(R.id.btnEmoji4);
        btnEmoji5 = (Button) findViewById(R.id.btnEmoji5);
        btnEmoji6 = (Button) findViewById(R.id.btnEmoji6);
        btnEmoji1.setOnClickListener(this);
        btnEmoji2.setOnClickListener(this);
        btnEmoji3.setOnClickListener(this);
        btnEmoji4.setOnClickListener(this);
        btnEmoji5.setOnClickListener(this);
        btnEmoji6.setOnClickListener(this);

        // Opens on the first category.
        adapter.updateData(DslrEffcetActivity.emoji1);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the fields set in onCreate, so a click from any
        // other view does nothing.
        if (v == btnEmoji1) {
            adapter.updateData(DslrEffcetActivity.emoji1);
        } else if (v == btnEmoji2) {
            adapter.updateData(DslrEffcetActivity.emoji2);
        } else if (v == btnEmoji3) {
            adapter.updateData(DslrEffcetActivity.emoji3);
        } else if (v == btnEmoji4) {
            adapter.updateData(DslrEffcetActivity.emoji4);
        } else if (v == btnEmoji5) {
            adapter.updateData(DslrEffcetActivity.emoji5);
        } else if (v == btnEmoji6) {
            adapter.updateData(DslrEffcetActivity.emoji6);
        }
    }
}
