/*
 * Runs an image editor that shows the picked photo twice: an unblurred copy on top (imgFontView)
 * and a blurred copy behind it (imgBackView). The user can change the backdrop, the blur strength,
 * a lookup colour filter, a frame outline, brush strokes, text and stickers before the canvas
 * frame is saved. onCreate reads the "image_uri" extra. initView writes two JPEG copies into the
 * app files directory and loads them through Universal Image Loader, and loadGpuEffect loads the
 * original into the front view and then builds the filter list. Each toolbar button opens one
 * bottom panel through hideAllViews and showView, mostly inside an AdManager onAdDismissed
 * callback. Panels share state through original_img, original_bg_img, current_blur, isEditChange
 * and the static OverlayBrushView flag, and SaveFilesTask renders framelayoutCanvasSticker to a
 * file.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.eldezo.potraitmodecamera.R;
import com.eldezo.potraitmodecamera.Common.AdManager;
import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.CommonDataUtils.Constant;
import com.eldezo.potraitmodecamera.CommonDataUtils.DebugMode;
import com.eldezo.potraitmodecamera.CommonDataUtils.ImageUtils;
import com.eldezo.potraitmodecamera.CommonDataUtils.Utils;
import com.eldezo.potraitmodecamera.Dslrcameraapp.Magicbursh.LoadBrush;
import com.eldezo.potraitmodecamera.Dslrcameraapp.Magicbursh.OverlayBrushView;
import com.eldezo.potraitmodecamera.Dslrcameraapp.StickerView.StickerView;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.BackGroundColorsAdapter;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.BackgroundPatternsAdapter;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.EffectrAdapter;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.MagicBurshAdapter;
import com.eldezo.potraitmodecamera.Dslrcameraapp.dslrEdititng.OutlineAdapter;
import com.eldezo.potraitmodecamera.android.multitouch.MultiTouchListener;
import com.eldezo.potraitmodecamera.android.multitouch.MyTouchListener;
import com.eldezo.potraitmodecamera.android.objects.EmojiObject;
import com.eldezo.potraitmodecamera.android.progressview.MaterialProgressDialog;
import com.eldezo.potraitmodecamera.Views.DSLRPart.blur.BlurFilterHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Implements View.OnClickListener only for the filter panel's OK button. Each other button group
 * gets one of the listener fields below, and those listeners tell their buttons apart by comparing
 * the clicked view by reference.
 */
public class DslrEffcetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity at the start of onCreate and used as the context for AdManager and the
     * list adapters, so it is null before onCreate runs.
     */
    private Activity activity;

    RelativeLayout mContentRootView;
    /**
     * Assigned in initView. The click listeners compare v == field, so these must be assigned
     * before any click arrives.
     */
    LinearLayout llTextButton, llMagicBurshButton, llGpuEffectButton, llStickerButton, llOutlineButton;
    LinearLayout llBackgroundButton, llColorButton;
    private ImageView imgBackView, imgFontView;
    ImageView imgSave;
    LinearLayout lycolordone;
    LinearLayout lypatterndone;
    /**
     * viewColorList, viewBackgroundList, viewGpuEffect, brush_effects_hor and textOutlineLayout
     * are the five panels that hideAllViews and onBackPressed close. Opening one through its
     * button hides the others first.
     */
    private View viewColorList, viewBackgroundList, viewGpuEffect;
    private LinearLayout layMagicBrushDelete, layMagicBrushUndo, layMagicBrushDone;
    LinearLayout lyoutlinedone;
    RecyclerView recyclerViewOutline;
    private View textOutlineLayout;
    File fileUri;
    /**
     * Created lazily by setProgress and shared by every loader and task in this activity, so any
     * close call hides it for all of them.
     */
    MaterialProgressDialog materialProgressDialog;
    private RecyclerView recyclerViewBackgroundPattern;
    private RecyclerView recyclerViewBackground;
    private RecyclerView recyclerViewMagicBursh;
    private RecyclerView recyclerViewGpuEffect;
    private LinearLayout brush_effects_hor;
    /**
     * Asset paths relative to the assets root, with "border/border_00.png" always at index 0;
     * filled by showOutlineEffects.
     */
    private ArrayList<String> outline_res = new ArrayList<String>();
    private boolean outline_loaded = false;
    /**
     * Each entry is either the file URI of the saved background (index 0 when background_path is
     * set) or a colour string from R.array.colorArray.
     */
    private ArrayList<String> color_res = new ArrayList<String>();
    /**
     * False means the colour list must be rebuilt the next time its button opens the panel;
     * initView and the crop result reset it.
     */
    private boolean color_loaded = false;
    private ArrayList<String> background_res = new ArrayList<String>();
    private ArrayList<String> brush_effects_res = new ArrayList<String>();
    /**
     * Set after the first successful open of the brush panel, because the brush thumbnail list
     * never changes.
     */
    private boolean brush_effects_loaded = false;
    private OverlayBrushView magicburshOverlay;
    private LoadBrush loadBrush;

    private FrameLayout framelayoutCanvasSticker;

    /**
     * Handles the outline button and its done button. The outline button always shows the panel
     * rather than toggling it, since hideAllViews leaves the excepted panel untouched and showView
     * follows unconditionally.
     */
    View.OnClickListener mOnOutlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == llOutlineButton) {
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        resetFocousofStiker();
                        hideAllViews(textOutlineLayout);
                        showView(textOutlineLayout);
                    }
                });

            } else if (v == lyoutlinedone) {
                if (textOutlineLayout.getVisibility() == View.VISIBLE) {
                    hideView(textOutlineLayout);
                }
            }
        }
    };
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Progress is floored at 1 so the blur radius passed to scaleAndBlur is never zero.
            if (progress <= 1) {
                progress = 1;
            }
            // Stored so that updateBackgroundImage applies the same strength when the backdrop is
            // swapped later.
            current_blur = progress;
            // Low values tint the bar greenish yellow. Progress 1 gives value (100-2)*2 = 196 and
            // rgb(59,255,0); progress 3 gives 188 and rgb(67,255,0). From 4 upward the other
            // branch is used.
            if (progress <= 3) {
                int value = (100 - current_blur * 2) * 2;
                setProgressBarColor(blur_seek, Color.rgb(255 - value, 255, 0));
            } else {
                // Red stays at 255; green stays at 255 up to 50 and from there drops 4 per step.
                // For example, 50 gives rgb(255,255,0) and 100 gives rgb(255,55,0).
                setProgressBarColor(blur_seek, Color.rgb(255, Math.min(255, 255 - (current_blur - 50) * 2 * 2), 0));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // The blur runs only when the drag ends, not on every progress change, so one drag causes
        // a single blur of the full background.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // Blurs original_bg_img, not the bitmap already on screen, so repeated drags set
                // the blur level instead of compounding it. The scale argument is 1f.
                filtered_edited_blur_bmp = BlurFilterHelper.scaleAndBlur(original_bg_img,
                        1f, current_blur);
                imgBackView.setImageBitmap(filtered_edited_blur_bmp);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Error: Cannot get Image",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Starts TextActivity with request code 444. onActivityResult case 444 decodes the returned
     * "text_path" file and adds it as a sticker.
     */
    View.OnClickListener mOnTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == llTextButton) {
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {

                        resetFocousofStiker();
                        hideAllViews(null);
                        Intent intent = new Intent(getActivity(), TextActivity.class);
                        startActivityForResult(intent, 444);

                    }
                });


            }
        }
    };

    /**
     * Set true by a touch-down on the front image, a foreground load and any sticker add or edit,
     * and reset to false only after a successful save. While it is true, onBackPressed asks
     * whether to save.
     */
    boolean isEditChange = false;
    /**
     * One listener serves the background and colour buttons and both done buttons. The two toolbar
     * buttons toggle their panel, and the done buttons only hide it.
     */
    View.OnClickListener mOnBackgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == llBackgroundButton || v == llColorButton) {
                // The panel is chosen before the ad callback and captured as final, because v is
                // not available inside the anonymous listener.
                final View panel = v == llBackgroundButton ? viewBackgroundList : viewColorList;
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        resetFocousofStiker();
                        hideAllViews(panel);
                        // The colour list starts with the current background, so it is rebuilt
                        // after initView or a crop result resets color_loaded.
                        if (panel == viewColorList && !color_loaded) {
                            showColorEffects();
                            color_loaded = true;
                        }
                        // hideAllViews(panel) skips this panel, so its own visibility decides the
                        // toggle. Because hideView and showView change visibility only when their
                        // 100 ms animation ends, a second tap during the fade still sees the old
                        // state.
                        if (panel.getVisibility() == View.VISIBLE) {
                            hideView(panel);
                        } else {
                            showView(panel);
                        }
                    }
                });
            } else if (v == lypatterndone) {
                if (viewBackgroundList.getVisibility() == View.VISIBLE) {
                    hideView(viewBackgroundList);
                }
            } else if (v == lycolordone) {
                if (viewColorList.getVisibility() == View.VISIBLE) {
                    hideView(viewColorList);
                }
            }
        }
    };
    /**
     * Toggles the filter panel after the ad callback; the panel's OK button is handled by the
     * activity's own onClick.
     */
    View.OnClickListener mOnEffectsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == llGpuEffectButton) {

                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        resetFocousofStiker();
                        hideAllViews(viewGpuEffect);
                        if (viewGpuEffect.getVisibility() == View.VISIBLE) {
                            hideView(viewGpuEffect);
                        } else {
                            showView(viewGpuEffect);
                        }

                    }
                });


            }
        }
    };
    /**
     * Handles the brush button and the brush panel's Delete, Undo and Done buttons. Only the brush
     * button waits for the ad callback.
     */
    View.OnClickListener mOnBrushClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == llMagicBurshButton) {
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {

                        // Removes the multi-touch listener so drags on the front image no longer
                        // move it. onBackPressed attaches a new MultiTouchListener again.
                        imgFontView.setOnTouchListener(null);
                        resetFocousofStiker();
                        hideAllViews(brush_effects_hor);
                        // Failures while starting the list build are only logged, and
                        // brush_effects_loaded stays false so the next open retries.
                        try {
                            if (!brush_effects_loaded) {
                                showBrushEffects();
                                brush_effects_loaded = true;
                            }
                        } catch (Exception e) {
                            DebugMode.PrintException(e);
                        }
                        if (brush_effects_hor.getVisibility() == View.VISIBLE) {
                            hideView(brush_effects_hor);
                        } else {
                            showView(brush_effects_hor);
                        }

                    }
                });


            } else if (v == layMagicBrushDelete) {
                // Removes every stroke from the overlay; this cannot be undone from this screen.
                magicburshOverlay.ClearAllBrushes();
            } else if (v == layMagicBrushUndo) {
                // The Undo button calls UndoBrush on the overlay.
                magicburshOverlay.UndoBrush();
            } else if (v == layMagicBrushDone) {
                // Sets the static overlay flag back to true, the same value hideAllViews sets;
                // picking a brush in setMagicAdapter is the only place that sets it false.
                OverlayBrushView.ontouchoverlayWhenBrushView = true;
                if (brush_effects_hor.getVisibility() == View.VISIBLE) {
                    hideView(brush_effects_hor);
                }
            }
        }
    };
    /**
     * The save-changes dialog; dismissAlertDialog closes it and drops the reference before a new
     * one is built.
     */
    private AlertDialog materialDialog;

    /**
     * Quality and type passed to Utils.savePicture by SaveFilesTask.
     */
    private int image_quality = 100;
    /**
     * Timestamp fixed when the activity object is created; SaveFilesTask replaces it with a fresh
     * one whenever a canvas bitmap is captured.
     */
    private String photo_type = "jpg", file_name = "Potrait Mode Camera_" + System.currentTimeMillis();
    /**
     * Front bitmap currently shown: equal to original_img until a lookup filter is applied.
     */
    private Bitmap filtered_img;
    /**
     * Blurred background currently shown in imgBackView.
     */
    private Bitmap filtered_edited_blur_bmp;
    /**
     * Unfiltered front source. ApplayFilterFilesTask always filters this bitmap, so choosing
     * another filter replaces the previous one instead of stacking on it.
     */
    private Bitmap original_img;
    /**
     * Unblurred background source; the seek bar and updateBackgroundImage always blur from this.
     */
    private Bitmap original_bg_img;
    private String file_path;
    /**
     * Sticker currently in edit mode, or null until the first sticker is added.
     */
    private StickerView mCurrentView;
    /**
     * Starts StickerActivity with request code 27. The chosen bitmap comes back through the static
     * field Methods.bmSticker, not through the result Intent.
     */
    View.OnClickListener mOnStickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == llStickerButton) {

                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        resetFocousofStiker();
                        hideAllViews(null);
                        Intent intent = new Intent(activity, StickerActivity.class);
                        startActivityForResult(intent, 27);

                    }
                });


            }
        }
    };
    /**
     * Stickers in the order they were added; a sticker's delete button removes it from this list
     * and from mContentRootView.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Public static lists that outlive any one activity instance; loadEmoji clears and refills the
     * six numbered lists on each onCreate.
     */
    public static ArrayList<EmojiObject> emoji1 = new ArrayList<>(), emoji2 = new ArrayList<>(),
            emoji3 = new ArrayList<>(), emoji4 = new ArrayList<>(),
            emoji5 = new ArrayList<>(), emoji6 = new ArrayList<>(), emoji_selection = new ArrayList<>();

    ImageLoader imageLoader;
    private ArrayList<String> filters_res = new ArrayList<>();
    /**
     * Passed to each MultiTouchListener on the front image. On ACTION_DOWN it marks the edit as
     * unsaved and drops sticker edit mode; up and move events do nothing here.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {
        @Override
        public void callback(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;
                resetFocousofStiker();
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            }
        }
    };
    /**
     * Created once in onCreate and reused by every ApplayFilterFilesTask; each task sets the
     * lookup bitmap on the shared filter before running.
     */
    private GPUImage gpuImage;
    private GPUImageLookupFilter filter;
    /**
     * Starts at 1, the same floor the seek bar listener enforces, so the first backdrop is blurred
     * with radius 1.
     */
    private int current_blur = 1;
    private SeekBar blur_seek;

    /**
     * Lookup table assets "lookupFliter/lookup0.png" to "lookup20.png", filled by both
     * loadLookupFilters and showFilters.
     */
    private ArrayList<String> filters_lookup_res = new ArrayList<>();
    /**
     * File names of the two working copies in getFilesDir; each load deletes and rewrites them.
     */
    public String BACKGROUND_IMAGE_NAME = "background.jpg";
    public String FORGROUND_IMAGE_NAME = "forground.jpg";
    /**
     * File URI of the saved background copy, null until initView or a crop result writes it; it
     * becomes the first entry of the colour and pattern lists.
     */
    private String background_path;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the extra check, so the missing-extra path finishes with views
        // inflated but none wired.
        setContentView(R.layout.activity_dslr_effcet);
        activity = DslrEffcetActivity.this;

        AdManager.smallNativeAd(activity);
        Methods.toolbar(activity, "Image Editor");

        // The done button saves with isShare true and isFinish false, which routes a successful
        // save to SavedActivity.
        findViewById(R.id.imgDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {


                        try {
                            // Sticker edit mode and all panels are dropped before the canvas frame
                            // is captured by SaveFilesTask.
                            resetFocousofStiker();
                            hideAllViews(null);
                            new SaveFilesTask(true, false).execute(framelayoutCanvasSticker);
                        } catch (Exception e) {
                            DebugMode.PrintException(e);
                        }


                    }
                });

            }
        });

        // Without an "image_uri" extra the activity finishes and returns before any loader or
        // listener is set up.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            file_path = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
            return;
        }

        // The image loader must be fetched before initView, because initView's foreground and
        // background loads call imageLoader directly.
        initImageLoader();
        initView();

        // filter and gpuImage are created before loadGpuEffect, whose image load leads to the
        // filter list from which ApplayFilterFilesTask is started.
        filter = new GPUImageLookupFilter();
        gpuImage = new GPUImage(getActivity());
        loadGpuEffect();

        loadEmoji();
        loadLookupFilters();

    }

    /**
     * Wires the filter panel's OK button to this activity's onClick, sets up the horizontal filter
     * list, and loads the original photo into the front view through LoadEffectImages. On success,
     * updateEffectImage builds the filter thumbnails.
     */
    private void loadGpuEffect() {
        findViewById(R.id.llGpuEffectOK).setOnClickListener(this);

        recyclerViewGpuEffect = (RecyclerView) findViewById(R.id.recyclerViewGpuEffect);
        LinearLayoutManager mLayoutManagerEffect = new LinearLayoutManager(this);
        mLayoutManagerEffect.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerViewGpuEffect.setLayoutManager(mLayoutManagerEffect);
        recyclerViewGpuEffect.setItemAnimator(new DefaultItemAnimator());

        try {
            LoadEffectImages("file:///" + file_path);

        } catch (Exception e) {
            DebugMode.PrintException(e);
        }

    }

    /**
     * Only fetches the singleton; any exception is logged and imageLoader stays null.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /**
     * Looks up and wires every panel, button and list, then writes and loads the two working
     * copies of the photo. The pattern and outline lists start loading here, while the colour and
     * brush lists are built on first open.
     */
    private void initView() {


        // Panels start GONE so the first press of their button finds them hidden and shows them.
        viewColorList = findViewById(R.id.viewColorList);
        viewColorList.setVisibility(View.GONE);
        viewBackgroundList = findViewById(R.id.viewBackgroundList);
        viewBackgroundList.setVisibility(View.GONE);
        viewGpuEffect = findViewById(R.id.viewGpuEffect);
        viewGpuEffect.setVisibility(View.GONE);

        lycolordone = (LinearLayout) findViewById(R.id.lycolordone);
        lycolordone.setOnClickListener(mOnBackgroundClickListener);
        lypatterndone = (LinearLayout) findViewById(R.id.lypatterndone);
        lypatterndone.setOnClickListener(mOnBackgroundClickListener);
        llBackgroundButton = (LinearLayout) findViewById(R.id.llBackgroundButton);
        llBackgroundButton.setOnClickListener(mOnBackgroundClickListener);
        llColorButton = (LinearLayout) findViewById(R.id.llColorButton);
        llColorButton.setOnClickListener(mOnBackgroundClickListener);
        recyclerViewBackgroundPattern = (RecyclerView) findViewById(R.id.recyclerViewBackgroundPattern);
        LinearLayoutManager mLayoutManagerPattern = new LinearLayoutManager(this);
        mLayoutManagerPattern.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerViewBackgroundPattern.setLayoutManager(mLayoutManagerPattern);
        recyclerViewBackgroundPattern.setItemAnimator(new DefaultItemAnimator());

        // Starts the pattern list on a background thread before background_path is assigned later
        // in this method, so whether the saved background is in the list depends on what the
        // worker reads.
        showBackgroundEffects();

        recyclerViewBackground = (RecyclerView) findViewById(R.id.recyclerViewBackground);
        LinearLayoutManager mLayoutManagerBack = new LinearLayoutManager(this);
        mLayoutManagerBack.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerViewBackground.setLayoutManager(mLayoutManagerBack);
        recyclerViewBackground.setItemAnimator(new DefaultItemAnimator());

        llMagicBurshButton = (LinearLayout) findViewById(R.id.llMagicBurshButton);
        llMagicBurshButton.setOnClickListener(mOnBrushClickListener);
        layMagicBrushDelete = (LinearLayout) findViewById(R.id.layMagicBrushDelete);
        layMagicBrushDelete.setOnClickListener(mOnBrushClickListener);
        layMagicBrushUndo = (LinearLayout) findViewById(R.id.layMagicBrushUndo);
        layMagicBrushUndo.setOnClickListener(mOnBrushClickListener);
        layMagicBrushDone = (LinearLayout) findViewById(R.id.layMagicBrushDone);
        layMagicBrushDone.setOnClickListener(mOnBrushClickListener);
        brush_effects_hor = (LinearLayout) findViewById(R.id.brush_effects_hor);
        brush_effects_hor.setVisibility(View.GONE);
        recyclerViewMagicBursh = (RecyclerView) findViewById(R.id.recyclerViewMagicBursh);
        LinearLayoutManager mLayoutManagerBrush = new LinearLayoutManager(this);
        mLayoutManagerBrush.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerViewMagicBursh.setLayoutManager(mLayoutManagerBrush);
        recyclerViewMagicBursh.setItemAnimator(new DefaultItemAnimator());

        llStickerButton = (LinearLayout) findViewById(R.id.llStickerButton);
        llStickerButton.setOnClickListener(mOnStickerClickListener);
        llTextButton = (LinearLayout) findViewById(R.id.llTextButton);
        llTextButton.setOnClickListener(mOnTextClickListener);

        llOutlineButton = (LinearLayout) findViewById(R.id.llOutlineButton);
        llOutlineButton.setOnClickListener(mOnOutlineClickListener);
        lyoutlinedone = (LinearLayout) findViewById(R.id.lyoutlinedone);
        lyoutlinedone.setOnClickListener(mOnOutlineClickListener);
        textOutlineLayout = findViewById(R.id.textOutlineLayout);
        recyclerViewOutline = (RecyclerView) findViewById(R.id.recyclerViewOutline);
        LinearLayoutManager mLayoutManagerOutline = new LinearLayoutManager(this);
        mLayoutManagerOutline.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerViewOutline.setLayoutManager(mLayoutManagerOutline);
        recyclerViewOutline.setItemAnimator(new DefaultItemAnimator());
        showOutlineEffects();

        mContentRootView = (RelativeLayout) findViewById(R.id.img_sticker_edit);
        // Empties the sticker container and the sticker list so the canvas starts with no
        // stickers.
        mContentRootView.removeAllViews();
        mViews.clear();
        framelayoutCanvasSticker = (FrameLayout) findViewById(R.id.framelayoutCanvasSticker);

        imgBackView = (ImageView) findViewById(R.id.imgBackView);
        imgFontView = (ImageView) findViewById(R.id.imgFontView);

        // Tapping the front image only drops sticker edit mode.
        imgFontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFocousofStiker();


            }
        });

        loadBrush = LoadBrush.loadBrushInstance(getActivity());


        // The brush overlay and the blur seek bar are bound here; the seek bar's listener needs
        // blur_seek and imgBackView, both assigned in this method.
        magicburshOverlay = (OverlayBrushView) findViewById(R.id.magicburshOverlay);
        blur_seek = (SeekBar) findViewById(R.id.blurseekbar);
        blur_seek.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        llGpuEffectButton = (LinearLayout) findViewById(R.id.llGpuEffectButton);
        llGpuEffectButton.setOnClickListener(mOnEffectsClickListener);

        try {


            ImageView imgcolordone = (ImageView) findViewById(R.id.imgcolordone);
            ImageView imgoutlinedone = (ImageView) findViewById(R.id.imgoutlinedone);
            ImageView imgpatterndone = (ImageView) findViewById(R.id.imgpatterndone);
            // Tints the colour and pattern done icons with R.color.icons; any failure is only
            // logged.
            imgcolordone.setColorFilter(Utils.getColor(getActivity(), R.color.icons));
            imgpatterndone.setColorFilter(Utils.getColor(getActivity(), R.color.icons));


        } catch (Exception e) {
            DebugMode.PrintException(e);
        }


        try {

            // Removes the copy from an earlier run before writing a new one, so a failed write
            // leaves no stale picture under this name.
            deleteTempFile(FORGROUND_IMAGE_NAME);

            // The same compressed bitmap b is written to both files, so front and back start as
            // the same picture and only the back one is blurred.
            Bitmap b = ImageUtils.getInstant().getCompressedBitmap(getActivity(),
                    file_path);

            if (b != null) {
                String file_path = "file:///" + SaveImage(b, FORGROUND_IMAGE_NAME);
                LoadForgroundImages(file_path);
            }

            deleteTempFile(BACKGROUND_IMAGE_NAME);
            if (b != null) {
                background_path = "file:///" + SaveImage(b, BACKGROUND_IMAGE_NAME);
                // Reset so the next open of the colour panel rebuilds its list with the new
                // background_path at index 0.
                color_loaded = false;
                LoadBackgroundImages(background_path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the shared progress dialog. true creates it on first use, recolours it and
     * runs it; false closes it only if it exists. Every exception is logged and swallowed,
     * including one thrown while logging.
     */
    private void setProgress(boolean isVisible) {
        try {
            if (isVisible) {
                if (materialProgressDialog == null) {
                    materialProgressDialog = new MaterialProgressDialog(getActivity());
                }
                materialProgressDialog.setLoaderColor(Color.parseColor("#D32F2F"));
                materialProgressDialog.run();
            } else {
                if (materialProgressDialog != null) {
                    materialProgressDialog.ClosePD();
                }
            }
        } catch (Exception e) {
            try {
                DebugMode.PrintException(e);
            } catch (Exception e1) {
                DebugMode.PrintException(e1);
            }
        }
    }


    /**
     * Lists the "border" asset folder on a worker thread and then sets the outline adapter on the
     * UI thread. list() runs before clear(), so if listing throws, outline_res keeps its earlier
     * contents.
     */
    private void showOutlineEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String images[] = getAssets().list("border");
                    outline_res.clear();
                    // border_00.png is forced to index 0 and skipped in the loop below
                    // (case-insensitively) so it appears once. It is added even if the folder
                    // lacks it.
                    outline_res.add("border/border_00.png");
                    for (String str : images) {
                        if (!str.equalsIgnoreCase("border_00.png")) {
                            outline_res.add("border/" + str);
                        }
                    }
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setProgress(false);
                setOutlineAdapter();
            }
        }.execute();
    }

    /**
     * Builds the outline list. A tap waits for the ad callback, loads the chosen asset with Glide
     * as a bitmap and hands it to updateOutlineBitmap.
     */
    private void setOutlineAdapter() {
        OutlineAdapter adapter = new OutlineAdapter(activity, outline_res);
        recyclerViewOutline.setAdapter(adapter);
        adapter.setClickListener(new OutlineAdapter.OutlineItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {


                        Uri outlineUri = Uri.parse("file:///android_asset/" + outline_res.get(position));

                        // Glide is bound to the application context, so the request is not tied to
                        // this activity's lifecycle.
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(outlineUri)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        updateOutlineBitmap(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });

                    }
                });


            }
        });
    }

    /**
     * Rebuilds color_res on a worker thread. With background_path set and a colour array of N
     * entries, the list has N+1 items and index 0 is the photo.
     */
    private void addColorEffects() {
        color_res.clear();
        if (background_path != null && background_path.length() != 0) {
            color_res.add(background_path);
        }

        String[] colorsArray = getResources().getStringArray(R.array.colorArray);
        Collections.addAll(color_res, colorsArray);
    }

    /**
     * Called only when the colour panel opens with color_loaded false; the adapter is set after
     * the list is rebuilt.
     */
    private void showColorEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    addColorEffects();
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setBackgroundAdapter();
                setProgress(false);
            }
        }.execute();
    }

    private void setBackgroundAdapter() {
        BackGroundColorsAdapter adapter = new BackGroundColorsAdapter(activity, color_res);
        recyclerViewBackground.setAdapter(adapter);
        adapter.setClickListener(new BackGroundColorsAdapter.BackGroundCoItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (color_res.get(position).startsWith("file:///")) {
                    Uri imageUri = Uri.parse(color_res.get(position));

                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(imageUri)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    updateBackgroundImage(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });

                } else {
                    // Color.parseColor throws IllegalArgumentException for a malformed string and
                    // nothing here catches it, so every colorArray entry must be a form it
                    // accepts, such as "#RRGGBB".
                    int color = Color.parseColor(color_res.get(position));
                    updateBackgroundImage(Utils.createImage(color));
                }
            }
        });
    }

    /**
     * Lists the "backgroud" asset folder on a worker thread into background_res, with the saved
     * background first when background_path is non-empty at that moment.
     */
    private void showBackgroundEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String images[] = getAssets().list("backgroud");
                    // As in showOutlineEffects, a failing list() leaves background_res untouched
                    // because clear() comes after it.
                    background_res.clear();

                    if (background_path != null && background_path.length() != 0) {
                        background_res.add(background_path);

                    }
                    for (String str : images) {
                        background_res.add("backgroud/" + str);
                    }
                } catch (Exception e) {
                    DebugMode.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setBackgroundPatternAdapter();
                setProgress(false);
            }
        }.execute();
    }

    /**
     * Builds the pattern list. Every tap loads its image with Glide and replaces the backdrop
     * through updateBackgroundImage, so the current blur is applied to it. Unlike the outline and
     * brush lists, there is no ad callback before the load.
     */
    private void setBackgroundPatternAdapter() {
        BackgroundPatternsAdapter adapter = new BackgroundPatternsAdapter(activity, background_res);
        recyclerViewBackgroundPattern.setAdapter(adapter);
        adapter.setClickListener(new BackgroundPatternsAdapter.BackgroundPatternsItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Asset patterns get the android_asset prefix; the saved background_path entry
                // at the front is already a file URI.
                String path = background_res.get(position);
                Uri imageUri = Uri.parse(path.startsWith("file:///") ? path : "file:///android_asset/" + path);

                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(imageUri)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                updateBackgroundImage(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        });
    }


    /**
     * Fills the brush thumbnail list with the seven fixed assets b1.jpg to b7.jpg. List index i is
     * later passed to loadBrush.loadBrushInstance(i), so b1 is brush 0.
     */
    private void showBrushEffects() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    brush_effects_res.clear();
                    brush_effects_res.add("brushthumb/b1.jpg");
                    brush_effects_res.add("brushthumb/b2.jpg");
                    brush_effects_res.add("brushthumb/b3.jpg");
                    brush_effects_res.add("brushthumb/b4.jpg");
                    brush_effects_res.add("brushthumb/b5.jpg");
                    brush_effects_res.add("brushthumb/b6.jpg");
                    brush_effects_res.add("brushthumb/b7.jpg");
                } catch (Exception e) {
                    try {
                        DebugMode.PrintException(e);

                    } catch (Exception e1) {
                        DebugMode.PrintException(e1);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setMagicAdapter();
                setProgress(false);
            }
        }.execute();
    }

    /**
     * Builds the brush list. After the ad callback, a Handler on the calling (UI) thread waits 500
     * ms, then sets the chosen brush on the overlay and sets the static overlay flag false.
     */
    private void setMagicAdapter() {
        MagicBurshAdapter adapter = new MagicBurshAdapter(activity, brush_effects_res);
        recyclerViewMagicBursh.setAdapter(adapter);
        adapter.setClickListener(new MagicBurshAdapter.MagicItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                magicburshOverlay.setBrushResFoundMap(loadBrush.loadBrushInstance(position));
                                OverlayBrushView.ontouchoverlayWhenBrushView = false;
                            }
                        }, 500);
                    }
                });


            }
        });
    }


    /**
     * Sets the outline as the foreground drawable of the canvas frame, so it is drawn over all of
     * the frame's children. A null bitmap is ignored and errors are only printed.
     */
    private void updateOutlineBitmap(Bitmap selectedbmp) {
        try {
            if (selectedbmp != null) {

                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), selectedbmp);
                framelayoutCanvasSticker.setForeground(bitmapDrawable);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tints only the progress layer of the seek bar with SRC_IN. The bar's progress drawable must
     * be a LayerDrawable holding a ClipDrawable with id progressshape, or the casts or the lookup
     * fail.
     */
    public void setProgressBarColor(SeekBar pbr, int iColor) {
        LayerDrawable layerDrawable = (LayerDrawable) pbr.getProgressDrawable();
        ClipDrawable clipDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.progressshape);
        clipDrawable.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Dismisses the save-changes dialog if it is showing, cancels it and drops the reference, so
     * ShowSaveChangesDialog always builds a new one.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            DebugMode.printException(e);
        }
    }

    /**
     * Re-runs canReadWritePermission only for the READ_WRITE_PERMISSION_ADD_PHOTO request; other
     * request codes only reach the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constant.READ_WRITE_PERMISSION_ADD_PHOTO) {
            canReadWritePermission();
        }
    }

    /**
     * Asks whether to keep unsaved edits. Save starts SaveFilesTask(true, true), and Discard
     * finishes the activity without saving.
     */
    public void ShowSaveChangesDialog() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle("Save Changes");
            builder.setMessage("Do you want to save those changes?");
            builder.setCancelable(true);
            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // With isFinish true, onPostExecute checks isFinish before isShare, so
                        // this path shows a toast and finishes instead of opening SavedActivity.
                        new SaveFilesTask(true, true).execute(framelayoutCanvasSticker);
                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                }
            });
            builder.setNegativeButton("Discard", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        getActivity().finish();
                    } catch (Exception e) {
                        DebugMode.PrintException(e);
                    }
                }
            });


            materialDialog = builder.create();
            materialDialog.show();
            // Button colours come from the "APP_COLOR_THEME" preference, defaulting to #D32F2F,
            // and are set after show() because AlertDialog.getButton returns null before the
            // dialog is shown.
            int iColor = Color.parseColor(Utils.getPref(getActivity(), "APP_COLOR_THEME", "#D32F2F"));

            materialDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(iColor);
            materialDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(iColor);

        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /**
     * Renders the canvas frame on a worker thread, saves it, and chooses the follow-up from the
     * two flags. isFinish wins over isShare, and with neither set only a toast is shown.
     */
    private class SaveFilesTask extends AsyncTask<FrameLayout, Void, String> {
        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected String doInBackground(FrameLayout... params) {
            String save_path = null;
            try {
                // The frame passed to execute is turned into a bitmap by Utils.getCacheBitMap, and
                // that bitmap is what Utils.savePicture writes.
                Bitmap edited_bmp = Utils.getCacheBitMap(params[0]);
                if (edited_bmp != null) {
                    file_name = "Potrait Mode Camera"
                            + "_"
                            + System.currentTimeMillis();
                }

                // Any exception leaves save_path null, which onPostExecute treats as a failed
                // save.
                save_path = Utils.savePicture(getActivity(), edited_bmp, file_name, image_quality,
                        photo_type);
            } catch (Exception e) {

                DebugMode.printStackTrace(getActivity(), "SaveFilesTask", e);
            }

            return save_path;
        }

        @Override
        protected void onPostExecute(String save_path) {
            super.onPostExecute(save_path);

            try {
                setProgress(false);
                // On a null or empty path only the progress dialog is closed; isEditChange stays
                // true, so a later back press still asks to save.
                if (save_path == null || save_path.length() == 0) {
                    return;
                }
                isEditChange = false;
                if (isFinish) {
                    Toast.makeText(
                            getActivity(), "Saved Successfully", Toast.LENGTH_SHORT)
                            .show();
                    getActivity().finish();

                } else if (isShare) {
                    // Passes the absolute saved path on to SavedActivity.
                    showSaveSharePhotoDialog(getActivity(), save_path);

                } else {
                    Toast.makeText(
                            getActivity(), "Saved Successfully", Toast.LENGTH_SHORT)
                            .show();
                }

            } catch (Exception e) {
                // Only a failure inside this follow-up code shows "Failed To Save"; a save that
                // returned no path exits silently above.
                Toast.makeText(
                        getActivity(), "Failed To Save", Toast.LENGTH_SHORT)
                        .show();

                DebugMode.PrintException(e);
            }
        }
    }

    /**
     * Hides every open panel except excepView, or all five when excepView is null. Both branches
     * also set the static overlay flag back to true, which turns off any brush picked earlier.
     */
    public void hideAllViews(View excepView) {
        if (excepView != null) {
            OverlayBrushView.ontouchoverlayWhenBrushView = true;
            if (excepView != viewColorList && viewColorList.getVisibility() == View.VISIBLE) {
                hideView(viewColorList);

            }

            if (excepView != viewBackgroundList && viewBackgroundList.getVisibility() == View.VISIBLE) {
                hideView(viewBackgroundList);

            }

            if (excepView != brush_effects_hor && brush_effects_hor.getVisibility() == View.VISIBLE) {
                hideView(brush_effects_hor);

            }

            if (excepView != textOutlineLayout && textOutlineLayout.getVisibility() == View.VISIBLE) {
                hideView(textOutlineLayout);

            }
            if (excepView != viewGpuEffect && viewGpuEffect.getVisibility() == View.VISIBLE) {
                hideView(viewGpuEffect);

            }
        } else {
            OverlayBrushView.ontouchoverlayWhenBrushView = true;
            if (viewColorList.getVisibility() == View.VISIBLE) {
                hideView(viewColorList);

            }
            if (viewBackgroundList.getVisibility() == View.VISIBLE) {
                hideView(viewBackgroundList);

            }
            if (viewGpuEffect.getVisibility() == View.VISIBLE) {
                hideView(viewGpuEffect);

            }
            if (brush_effects_hor.getVisibility() == View.VISIBLE) {
                hideView(brush_effects_hor);

            }
            if (textOutlineLayout.getVisibility() == View.VISIBLE) {
                hideView(textOutlineLayout);

            }
        }

    }

    /**
     * Each back press closes at most one thing, in this order: the brush panel, pattern panel,
     * colour panel, outline panel, then filter panel. With no panel open, unsaved edits bring up
     * the save dialog; otherwise the activity finishes after the ad callback.
     */
    @Override
    public void onBackPressed() {
        // A new MultiTouchListener is attached on every back press, so drags on the front image
        // work again after the brush button removed it.
        imgFontView.setOnTouchListener(new MultiTouchListener(myTouchListener));

        if (brush_effects_hor.getVisibility() == View.VISIBLE) {
            hideView(brush_effects_hor);

            OverlayBrushView.ontouchoverlayWhenBrushView = true;

        } else if (viewBackgroundList.getVisibility() == View.VISIBLE) {
            hideView(viewBackgroundList);
        } else if (viewColorList.getVisibility() == View.VISIBLE) {
            hideView(viewColorList);
        } else if (textOutlineLayout.getVisibility() == View.VISIBLE) {
            hideView(textOutlineLayout);
        } else if (viewGpuEffect.getVisibility() == View.VISIBLE) {
            hideView(viewGpuEffect);
        } else if (isEditChange) {
            resetFocousofStiker();

            ShowSaveChangesDialog();
        } else {
            AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                @Override
                public void onAdDismissed() {
                    finish();
                }
            });


        }
    }

    /**
     * Second dialog slot, closed by dismissAlertDialog2 before SavedActivity is started.
     */
    private AlertDialog materialDialog2;

    private void dismissAlertDialog2() {
        try {
            if (materialDialog2 != null) {
                if (materialDialog2.isShowing()) {
                    materialDialog2.dismiss();
                }
                materialDialog2.cancel();
                materialDialog2 = null;
            }
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    public void showSaveSharePhotoDialog(final Activity activity, String file_path) {
        dismissAlertDialog2();
        Intent intent = new Intent(activity, SavedActivity.class);
        intent.putExtra("URI", "file://" + file_path);
        startActivity(intent);
    }

    /**
     * Wraps a bitmap in a new StickerView that fills the container and is centred, adds it to
     * mContentRootView and mViews, and makes it the sticker being edited. A null bitmap is ignored
     * and the edit flag stays as it was.
     */
    public void initBitmapofStiker(Bitmap stickerBitmap) {
        if (stickerBitmap != null) {
            try {
                isEditChange = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(stickerBitmap);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removes the sticker from both the list and the container so the two stay
                        // in step.
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // mCurrentView is already set here, because setCurrentEdit runs each time
                        // a sticker is added, before its listener can fire.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                    }
                });
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, lp);
                mViews.add(stickerView);

                setCurrentEdit(stickerView);


            } catch (Exception e) {
                DebugMode.PrintException(e);
            }
        }
    }

    /**
     * Takes edit mode off the previous sticker, if any, and gives it to stickerView, so at most
     * one sticker at a time is put in edit mode here.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            DebugMode.PrintException(e);
        }
    }

    /**
     * Only switches off edit mode; mCurrentView keeps its reference, so onEdit can hand focus on
     * from it later.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

    }

    private void loadEmoji() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }


            @Override
            protected Void doInBackground(Void... urls) {
                try {
                    // All six folders are listed before any list is cleared, so an IOException
                    // from any listing leaves every list as it was.
                    String images[] = getAssets().list("emoji1");
                    String images2[] = getAssets().list("emoji2");
                    String images3[] = getAssets().list("emoji3");
                    String images4[] = getAssets().list("emoji4");
                    String images5[] = getAssets().list("emoji5");
                    String images6[] = getAssets().list("emoji6");

                    emoji1.clear();
                    for (String str : images) {
                        EmojiObject object = new EmojiObject();
                        object.emoji_path = "emoji1/" + str;
                        emoji1.add(object);
                    }
                    emoji2.clear();
                    for (String str : images2) {
                        EmojiObject object = new EmojiObject();
                        object.emoji_path = "emoji2/" + str;
                        emoji2.add(object);
                    }
                    emoji3.clear();
                    for (String str : images3) {
                        EmojiObject object = new EmojiObject();
                        object.emoji_path = "emoji3/" + str;
                        emoji3.add(object);
                    }
                    emoji4.clear();
                    for (String str : images4) {
                        EmojiObject object = new EmojiObject();
                        object.emoji_path = "emoji4/" + str;
                        emoji4.add(object);
                    }
                    emoji5.clear();
                    for (String str : images5) {
                        EmojiObject object = new EmojiObject();
                        object.emoji_path = "emoji5/" + str;
                        emoji5.add(object);
                    }
                    emoji6.clear();
                    for (String str : images6) {
                        EmojiObject object = new EmojiObject();
                        object.emoji_path = "emoji6/" + str;
                        emoji6.add(object);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }


            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                setProgress(false);
            }

        }.execute();
    }


    /**
     * Loads the saved foreground copy into the front view. Its memory and disk cache entries are
     * removed first, because the same file name is rewritten on each load and the cache would
     * otherwise return the old picture.
     */
    private void LoadForgroundImages(String file_path) {

        System.out.println("Averyfile_path:" + file_path);
        MemoryCache cacheMemory = imageLoader.getMemoryCache();
        MemoryCacheUtils.removeFromCache(file_path, cacheMemory);
        DiskCache cacheDisk = imageLoader.getDiskCache();
        DiskCacheUtils.removeFromCache(file_path, cacheDisk);


        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                System.out.println("AveryonLoadingStarted");
                setProgress(true);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                System.out.println("AveryonLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                System.out.println("AveryImage Loaded");
                setProgress(false);
                // On success the bitmap becomes both original_img and filtered_img, and the front
                // view becomes draggable.
                updateForgroundImage(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                System.out.println("AveryonLoadingCancelled");
                setProgress(false);
            }
        });

    }

    /**
     * Loads the original photo from the intent path with the same cache eviction. On success
     * updateEffectImage shows it and builds the filter list.
     */
    private void LoadEffectImages(String file_path) {

        System.out.println("Averyfile_path:" + file_path);
        MemoryCache cacheMemory = imageLoader.getMemoryCache();
        MemoryCacheUtils.removeFromCache(file_path, cacheMemory);
        DiskCache cacheDisk = imageLoader.getDiskCache();
        DiskCacheUtils.removeFromCache(file_path, cacheDisk);


        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                System.out.println("AveryonLoadingStarted");
                setProgress(true);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                System.out.println("AveryonLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                System.out.println("AveryImage Loaded");
                setProgress(false);
                updateEffectImage(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                System.out.println("AveryonLoadingCancelled");
                setProgress(false);
            }
        });


    }

    /**
     * The parameter hides the field of the same name. Unlike updateForgroundImage, this neither
     * marks the edit as unsaved nor attaches the touch listener. LoadForgroundImages and this
     * method both write original_img and the front view, and whichever load completes later is the
     * one kept.
     */
    private void updateEffectImage(Bitmap original_img) {
        if (original_img != null) {
            this.original_img = original_img;
            this.filtered_img = original_img;
            imgFontView.setImageBitmap(original_img);

            showFilters();
        }
    }

    /**
     * Builds 21 thumbnail paths (lookupThumb/0.png to 20.png) and refills the 21 lookup paths,
     * then sets the filter adapter on the UI thread.
     */
    private void showFilters() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    filters_res.clear();
                    filters_lookup_res.clear();
                    for (int i = 0; i < 21; i++) {
                        filters_res.add("lookupThumb/" + i + ".png");
                        filters_lookup_res.add("lookupFliter/lookup" + i + ".png");
                    }
                } catch (Exception e) {
                    try {
                        DebugMode.PrintException(e);
                    } catch (Exception e1) {
                        DebugMode.PrintException(e1);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                setEffectAdapter();
                setProgress(false);
            }
        }.execute();
    }

    /**
     * A tap on a filter thumbnail waits for the ad callback, then starts an ApplayFilterFilesTask
     * for that position.
     */
    private void setEffectAdapter() {
        EffectrAdapter adapter = new EffectrAdapter(activity, filters_res);
        recyclerViewGpuEffect.setAdapter(adapter);
        adapter.setClickListener(new EffectrAdapter.EffectItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {


                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {

                        new ApplayFilterFilesTask(position).execute();
                    }
                });


            }
        });
    }


    /**
     * Applies one lookup filter to original_img on a worker thread and shows the result in the
     * front view.
     */
    private class ApplayFilterFilesTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * The initial 1 is always replaced by the constructor argument.
         */
        int position = 1;

        public ApplayFilterFilesTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgress(true);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                if (position == 0) {
                    // position 0 restores the unfiltered image
                    filtered_img = original_img;
                } else {
                    // Thumbnail position p above 0 uses lookup table p-1. For example, position 5
                    // loads lookupFliter/lookup4.png and position 20 loads lookup19.png.
                    filter.setBitmap(Utils.getBitmapFromAsset(
                            getActivity(), filters_lookup_res.get(position - 1)));
                    // The filter always runs on the unfiltered source, so each choice replaces the
                    // previous filter.
                    gpuImage.setImage(original_img);
                    gpuImage.setFilter(filter);
                    filtered_img = gpuImage.getBitmapWithFilterApplied();
                }

            } catch (Exception e) {
                DebugMode.PrintException(e);
            }
            // After an exception, filtered_img still holds the previous result and that is what is
            // shown.
            return filtered_img;
        }

        @Override
        protected void onPostExecute(Bitmap filteredBitmap) {
            super.onPostExecute(filteredBitmap);
            setProgress(false);
            // null arises when original_img has not loaded yet and position 0 is chosen; the front
            // view is then left unchanged.
            if (filteredBitmap != null) {
                imgFontView.setImageBitmap(filteredBitmap);

            }
        }
    }


    /**
     * Loads the saved background copy with the same cache eviction as the other loaders, then
     * passes it to updateBackgroundImage.
     */
    private void LoadBackgroundImages(String file_path) {

        System.out.println("Averyfile_path:" + file_path);
        MemoryCache cacheMemory = imageLoader.getMemoryCache();
        MemoryCacheUtils.removeFromCache(file_path, cacheMemory);
        DiskCache cacheDisk = imageLoader.getDiskCache();
        DiskCacheUtils.removeFromCache(file_path, cacheDisk);


        imageLoader.loadImage(file_path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                System.out.println("AveryonLoadingStarted");
                setProgress(true);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                System.out.println("AveryonLoadingFailed");
                setProgress(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                System.out.println("AveryImage Loaded");
                setProgress(false);
                updateBackgroundImage(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                System.out.println("AveryonLoadingCancelled");
                setProgress(false);
            }
        });

    }

    /**
     * Shows the unblurred backdrop at once, then replaces it with a copy blurred at current_blur.
     * If blurring fails, the unblurred image stays and a toast is shown. A null bitmap changes
     * nothing.
     */
    private void updateBackgroundImage(Bitmap original_bg_img) {
        if (original_bg_img != null) {
            this.original_bg_img = original_bg_img;
            this.imgBackView.setImageBitmap(original_bg_img);
            try {
                filtered_edited_blur_bmp = BlurFilterHelper.scaleAndBlur(original_bg_img,
                        1f, current_blur);
                imgBackView.setImageBitmap(filtered_edited_blur_bmp);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Error: Cannot get Image",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Marks the edit as unsaved, stores the bitmap as both the original and the filtered front
     * image, and makes the front view draggable through MultiTouchListener.
     */
    private void updateForgroundImage(Bitmap original_img) {
        if (original_img != null) {
            isEditChange = true;
            this.original_img = original_img;
            this.filtered_img = original_img;
            imgFontView.setImageBitmap(original_img);

            imgFontView.setOnTouchListener(new MultiTouchListener(myTouchListener));
        }
    }

    /**
     * Fades the view to alpha 0 over 100 ms and sets GONE only when the animation ends, so a
     * visibility check made right after the call still sees VISIBLE. Before Jelly Bean it hides at
     * once.
     */
    public void hideView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.GONE);
                }
            });
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Animates alpha to 1 over 100 ms and sets VISIBLE only at the end, which also restores the
     * alpha that hideView set to 0. Before Jelly Bean it shows at once.
     */
    public void showView(final View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.animate().alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.VISIBLE);
                }
            });
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes any progress dialog still showing from before the other activity was opened.
        setProgress(false);
        switch (requestCode) {
            // Text result: the file at "text_path" is decoded and added as a sticker. A missing
            // extra, empty path or undecodable file adds nothing.
            case 444:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                        String text_path = data.getStringExtra("text_path");
                        if (text_path != null && text_path.length() != 0) {
                            try {
                                Bitmap b = BitmapFactory.decodeFile(text_path);
                                if (b != null) {

                                    System.out.println("AverydecodeFile getHeight is " + b.getHeight());
                                    System.out.println("AverydecodeFile getHeight is " + b.getWidth());
                                    initBitmapofStiker(b);
                                }
                            } catch (Exception e) {
                                DebugMode.PrintException(e);
                            }
                        }
                    }
                }
                break;

            // The sticker bitmap is read from Methods.bmSticker; initBitmapofStiker ignores it if
            // it is null.
            case 27:
                if (resultCode == Activity.RESULT_OK) {
                    initBitmapofStiker(Methods.bmSticker);
                }
                break;

            // "paint_path" result is handled like the text result: the decoded file becomes a new
            // sticker.
            case 777:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("paint_path")) {
                        String paint_path = data.getStringExtra("paint_path");
                        if (paint_path != null && paint_path.length() != 0) {
                            try {
                                Bitmap b = BitmapFactory.decodeFile(paint_path);
                                if (b != null) {
                                    System.out.println("AverydecodeFile getHeight is " + b.getHeight());
                                    System.out.println("AverydecodeFile getHeight is " + b.getWidth());
                                    initBitmapofStiker(b);
                                }
                            } catch (Exception e) {
                                DebugMode.PrintException(e);
                            }
                        }
                    }
                }
                break;

            // "effect_position" is passed straight to ApplayFilterFilesTask, and 0 (also the
            // default) restores the unfiltered image.
            case 999:

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("effect_position")) {
                        int position = data.getIntExtra("effect_position", 0);
                        try {

                            System.out.println("Averyeffect_position is " + position);
                            new ApplayFilterFilesTask(position).execute();

                        } catch (Exception e) {
                            DebugMode.PrintException(e);
                        }
                    }
                }

                break;

            // A crop result repeats initView's steps with the cropped file: both working copies
            // are rewritten and reloaded, and the colour list is marked for rebuilding.
            case 393:

                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("cropp_path")) {
                        String cropp_path = data.getStringExtra("cropp_path");
                        if (cropp_path != null && cropp_path.length() != 0) {

                            System.out.println("Averycropp_path::" + cropp_path);
                            try {

                                deleteTempFile(FORGROUND_IMAGE_NAME);

                                Bitmap b = ImageUtils.getInstant().getCompressedBitmap(getActivity(),
                                        cropp_path);

                                if (b != null) {
                                    String file_path = "file:///" + SaveImage(b, FORGROUND_IMAGE_NAME);
                                    LoadForgroundImages(file_path);
                                }

                                deleteTempFile(BACKGROUND_IMAGE_NAME);
                                if (b != null) {
                                    background_path = "file:///" + SaveImage(b, BACKGROUND_IMAGE_NAME);
                                    System.out.println("background_path.............................." + background_path);

                                    color_loaded = false;
                                    LoadBackgroundImages(background_path);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                break;

        }
    }

    /**
     * Fills the 21 lookup table paths on a worker thread; showFilters later refills the list with
     * the same paths.
     */
    private void loadLookupFilters() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgress(true);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    filters_lookup_res.clear();
                    for (int i = 0; i < 21; i++) {
                        filters_lookup_res.add("lookupFliter/lookup" + i + ".png");
                    }
                } catch (Exception e) {
                    try {
                        DebugMode.PrintException(e);
                    } catch (Exception e1) {
                        DebugMode.PrintException(e1);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                setProgress(false);
            }
        }.execute();
    }

    /**
     * Deletes the named file from the app files directory if it exists; errors are only printed.
     */
    private void deleteTempFile(String filename) {

        try {
            File file = new File(getFilesDir(), filename);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app files directory under the given name
     * and returns its absolute path. The path is returned even when the write failed.
     */
    private String SaveImage(Bitmap finalBitmap, String filename) {
        File file = new File(this.getFilesDir(), filename);
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Utils.refreshdeleteGallery(getActivity(), file);
        System.out.println("Averysave_path:" + file.getAbsolutePath());

        return file.getAbsolutePath();
    }

    /**
     * Only the filter panel's OK button reaches this method, and it hides the panel if it is
     * visible.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llGpuEffectOK) {
            if (viewGpuEffect.getVisibility() == View.VISIBLE) {
                hideView(viewGpuEffect);
            }
        }
    }
}
