/*
 * Applies a brushed blur, a radial or linear focus blur, or a brushed pixelation to the shared
 * CommonDataUtils.mOriginalBitmap, then captures the visible editor, saves it and opens
 * DslrEffcetActivity. onCreate reads the screen size, builds all three editors and shows blur;
 * selectedEffect records which editor is showing and so which container a save captures. The focus
 * editor lays a blurred copy over a sharp one and cuts a soft clear shape at the last touch point.
 * FilterTask makes the blurred copies off the main thread, picking by yes/no flags the filter
 * buttons store in SharedPreferences. Every click case works inside an AdManager onAdDismissed
 * callback.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eldezo.potraitmodecamera.Common.AdManager;
import com.eldezo.potraitmodecamera.Common.Methods;
import com.eldezo.potraitmodecamera.CommonDataUtils.GPUImageFilterTools;
import com.eldezo.potraitmodecamera.R;
import com.eldezo.potraitmodecamera.Views.ImageLoader2;
import com.eldezo.potraitmodecamera.Views.BrushView;
import com.eldezo.potraitmodecamera.Views.CommonDataUtils;
import com.eldezo.potraitmodecamera.Views.DSLRPart.blur.BlurFilterHelper;
import com.eldezo.potraitmodecamera.Views.DSLRPart.motion.MotionBlurHelper;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * The activity is its own click, touch and seek-bar listener: onClick dispatches on the view id,
 * onTouch serves the focus overlay, and onProgressChanged serves the overlay-transparency and
 * focus-radius sliders.
 */
public class DslrActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Source image scaled to fit the screen, set by fitBitmapToScreen. The focus editor shows it
     * as the sharp bottom layer, and every overlay bitmap is scaled to its width and height so the
     * two layers line up pixel for pixel.
     */
    public static Bitmap screenBitmap;
    /**
     * Display size in pixels, set by DisplayMetricesMethod. The fit calculations in setupBlurView,
     * setupPixelateView and fitBitmapToScreen read these, so they must be filled before any of
     * those run.
     */
    static float screenWidth, screenHeight;
    RelativeLayout rlRadial_complete_image;
    private Activity activity;
    private ImageView imgSaved, imgBlur, imgRadial, imgLinear, imgPixelate;
    private TextView tvBlur, tvRadial, tvLinear, tvPixelate;
    private LinearLayout llBlur, llRadial, llLinear, llPixelate;
    private RelativeLayout rlContainer, llDslrView, llRadialView, llPixelateView;
    private BrushView blurView;
    /**
     * blurSourceBitmap is the image the blur loader always starts from and the blur brush view
     * paints over; it is the shared original, not a copy made here.
     */
    private Bitmap blurOriginalBitmap, blurSourceBitmap;
    private ImageView blur_iv_CompareImage;
    private LinearLayout rlBlurFooter, blurBrushButton, blurResetButton, blurEffectButton, blurBrushSizePanel, blurImagePanel;
    private FrameLayout blurListPanel;
    private TextView blurBrushLabel, blurResetLabel, blurEffectLabel;
    private ImageView blurBrushIcon, blurResetIcon, blurEffectIcon;
    private SeekBar blurBrushSeek, blurRadiusSeek;
    private ImageView blur_iv_Original_Image;
    private BrushView pixelateView;
    private LinearLayout pixelateBrushSizePanel, pixelatePixelPanel;
    private LinearLayout pixelateFooter, pixelateBrushButton, pixelatePixelateButton, pixelateResetButton;
    private TextView pixelateBrushLabel, pixelatePixelateLabel, pixelateResetLabel;
    private ImageView pixelateBrushIcon, pixelatePixelateIcon, pixelateResetIcon;
    private SeekBar pixelateBrushSeek, pixelateSizeSeek;
    private ImageView pixelateOriginalImage;
    private ImageView pixelateCompareImage;
    /**
     * pixelateSourceBitmap is the shared original; pixelatedBitmap is the blocky copy that
     * createPixelatedBitmap rebuilds from it on every size change.
     */
    private Bitmap pixelateSourceBitmap, pixelatedBitmap;
    private FrameLayout pixelateListPanel;
    /**
     * Unscaled bitmap of the focus filter last shown, written by setOverlayBitmap and
     * applyFilterResult before the overlay is scaled to screen size.
     */
    static Bitmap selectedBitmap;
    private RelativeLayout framelayoutBlurMain;
    private FrameLayout frameLayoutPixelateSaved;
    /**
     * Startup and reset blur radius. It equals the radius slider's startup progress of 14 plus the
     * 1 its listener adds.
     */
    private int defaultBlurSize = 15;
    /**
     * Startup and reset pixelation grid: the image is cut into 50 by 50 blocks.
     */
    private int defaultPixelSize = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dslr);
        activity = DslrActivity.this;
        AdManager.smallNativeAd(this);
        Methods.toolbar(activity, "DSLR Effect");
        // Screen metrics are read first because the setup methods inside initilView size their
        // views from screenWidth and screenHeight.
        DisplayMetricesMethod();
        initilView();
        // Runs after initilView because it touches panels and paints that the setup methods
        // create.
        showDefaultView();
    }

    /**
     * Puts the screen back in its startup state: blur editor showing with its list panel and
     * footer, the other two editors hidden with their panels ready, guide paints white and the
     * blur tab tinted. It is also used after a capture to undo what resetBlurPanels hid.
     */
    private void showDefaultView() {
        selectedEffect = 0;
        llDslrView.setVisibility(View.VISIBLE);
        blurListPanel.setVisibility(View.VISIBLE);
        blurBrushSizePanel.setVisibility(View.INVISIBLE);
        rlBlurFooter.setVisibility(View.VISIBLE);

        llPixelateView.setVisibility(View.GONE);
        pixelateListPanel.setVisibility(View.VISIBLE);
        pixelateBrushSizePanel.setVisibility(View.INVISIBLE);
        pixelateFooter.setVisibility(View.VISIBLE);

        llRadialView.setVisibility(View.GONE);
        radialSeekPanel.setVisibility(View.VISIBLE);
        radialFooter.setVisibility(View.VISIBLE);

        // The guide paints return to white because resetBlurPanels made them transparent so that
        // the guides stay out of the captured image.
        solidPaint.setColor(Color.WHITE);
        dashedPaint.setColor(Color.WHITE);

        resetEffectTints();
        imgBlur.setColorFilter(getResources().getColor(R.color.colorPrimary));
        tvBlur.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Finds the effect tabs, then builds the three editors. Each setup call looks up its own
     * editor root, so llDslrView is only set once setupBlurView has run, and the call that shows
     * it must come after that.
     */
    private void initilView() {
        imgSaved = findViewById(R.id.imgSaved);
        imgSaved.setOnClickListener(this);
        llBlur = findViewById(R.id.llBlur);
        llBlur.setOnClickListener(this);
        llRadial = findViewById(R.id.llRadial);
        llRadial.setOnClickListener(this);
        llLinear = findViewById(R.id.llLinear);
        llLinear.setOnClickListener(this);
        llPixelate = findViewById(R.id.llPixelate);
        llPixelate.setOnClickListener(this);
        imgBlur = findViewById(R.id.imgBlur);
        imgRadial = findViewById(R.id.imgRadial);
        imgLinear = findViewById(R.id.imgLinear);
        imgPixelate = findViewById(R.id.imgPixelate);
        tvBlur = findViewById(R.id.tvBlur);
        tvRadial = findViewById(R.id.tvRadial);
        tvLinear = findViewById(R.id.tvLinear);
        tvPixelate = findViewById(R.id.tvPixelate);
        rlContainer = findViewById(R.id.rlContainer);
        setupBlurView();
        setupPixelateView();
        // Builds the focus editor last; it also starts the first FilterTask.
        RadialMethod();
        llDslrView.setVisibility(View.VISIBLE);
        resetEffectTints();
        imgBlur.setColorFilter(getResources().getColor(R.color.colorPrimary));
        tvBlur.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Index of the visible editor (0 blur, 1 radial, 2 linear, 3 pixelate), written by the tab
     * clicks and showDefaultView and read only by the save handler.
     */
    private int selectedEffect = 0;

    /**
     * Copies the default display's pixel size into the static screen fields. It is called from
     * onCreate and again from RadialMethod; both calls store the same values.
     */
    public void DisplayMetricesMethod() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Builds the blur editor: a BrushView over the source image, a blurred copy shown beneath it,
     * the untouched original for comparison, and the brush-size and radius sliders. The fitted
     * size scales the image to the screen, keeping its aspect ratio.
     */
    private void setupBlurView() {
        llDslrView = findViewById(R.id.llDslrView);
        blurSourceBitmap = CommonDataUtils.mOriginalBitmap;
        float bitmapWidth = blurSourceBitmap.getWidth();
        float bitmapHeight = blurSourceBitmap.getHeight();
        float ratio1 = bitmapWidth / bitmapHeight;
        float ratio2 = bitmapHeight / bitmapWidth;

        float desHeight = 0;
        float desWidth = 0;
        Log.e("Original Width  " + bitmapWidth, "Original Height " + bitmapHeight);
        Log.e("Original Screen Width  " + screenWidth, "Original Screen Height " + screenHeight);

        Log.e(" Original ratio1  " + ratio1, " Originalratio2" + ratio2);

        // Example on a 1080 by 1920 screen: a 4000 by 3000 landscape image fits the width, 1080 by
        // 810. A 3000 by 4000 portrait image first fits the height, 1440 by 1920, which is wider
        // than the screen, so it falls back to the width, 1080 by 1440. A square image takes the
        // full width and the same height.
        if (bitmapWidth > bitmapHeight) {
            desWidth = screenWidth;
            desHeight = desWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else if (bitmapHeight > bitmapWidth) {
            desHeight = screenHeight;
            desWidth = desHeight * ratio1;
            if (desWidth > screenWidth) {
                desWidth = screenWidth;
                desHeight = desWidth * ratio2;
            }
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else {
            desWidth = screenWidth;
            desHeight = desWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        }
        // The float sizes are cut to ints here, so a height of 1439.9 becomes 1439.
        blurView = new BrushView(DslrActivity.this, blurSourceBitmap, (int) desHeight, (int) desWidth);

        framelayoutBlurMain = findViewById(R.id.framelayoutBlurMain);
        // The container is sized from CommonDataUtils.mImageWidth and mImageHeight rather than
        // from the fitted size computed above, and is centred in its parent.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(CommonDataUtils.mImageWidth, CommonDataUtils.mImageHeight, Gravity.CENTER);
        framelayoutBlurMain.setLayoutParams(params);
        framelayoutBlurMain.addView(blurView);

        blur_iv_Original_Image = findViewById(R.id.blur_iv_Original_Image);
        blur_iv_Original_Image.setImageBitmap(blurOriginalBitmap);
        blur_iv_Original_Image.setOnClickListener(this);

        blur_iv_CompareImage = findViewById(R.id.blur_iv_CompareImage);
        // The comparison view always shows the untouched original, whatever has been painted.
        blur_iv_CompareImage.setImageBitmap(CommonDataUtils.mOriginalBitmap);

        blurListPanel = findViewById(R.id.blur_fl_ListPanel);
        blurBrushSizePanel = findViewById(R.id.blur_ll_Brush_Size_Panel);
        blurImagePanel = findViewById(R.id.blur_ll_Blur_Image_Panel);

        blurBrushSeek = findViewById(R.id.blur_seek_Brush_Size);
        // The progress is set before the listener is attached, so no callback fires for it; the
        // point size changes only once the user moves the slider.
        blurBrushSeek.setMax(100);
        blurBrushSeek.setProgress(20);
        blurBrushSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brush size is progress plus 30, so the 0 to 100 slider gives sizes 30 to 130.
                blurView.setPOINTSIZE(progress + 30);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        blurRadiusSeek = findViewById(R.id.blur_seek_Blur_Radious);
        // Slider range 0 to 25 with startup progress 14; as with the brush slider, the listener is
        // attached afterwards, so this setProgress calls nothing.
        blurRadiusSeek.setMax(25);
        blurRadiusSeek.setProgress(14);
        blurRadiusSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adding 1 keeps the radius at least 1, giving 1 to 25; progress 14 loads radius
                // 15.
                loadBlurredBitmap(blurRadiusSeek.getProgress() + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rlBlurFooter = findViewById(R.id.rlBlurFooter);
        blurBrushButton = findViewById(R.id.blur_iiv_Brush);
        blurBrushButton.setOnClickListener(this);

        blurEffectButton = findViewById(R.id.blur_iiv_Blur);
        blurEffectButton.setOnClickListener(this);

        blurResetButton = findViewById(R.id.blur_iiv_Reset);
        blurResetButton.setOnClickListener(this);

        blurBrushIcon = findViewById(R.id.blur_iv_Brush);
        blurEffectIcon = findViewById(R.id.blur_iv_Blur);
        blurResetIcon = findViewById(R.id.blur_iv_Reset);

        blurBrushLabel = findViewById(R.id.blur_tv_Brush);
        blurEffectLabel = findViewById(R.id.blur_tv_Blur);
        blurResetLabel = findViewById(R.id.blur_tv_Reset);

        // The first blurred copy is made at radius 15, matching the slider's startup position.
        loadBlurredBitmap(defaultBlurSize);
    }

    /**
     * Builds the pixelate editor in the same way as the blur one: a BrushView over the original,
     * the pixelated copy beneath it, the original for comparison, a brush-size slider and a
     * block-size slider.
     */
    private void setupPixelateView() {
        llPixelateView = findViewById(R.id.llPixelateView);
        pixelateSourceBitmap = CommonDataUtils.mOriginalBitmap;
        // The pixelated copy is made first because it is placed into the image view further down.
        createPixelatedBitmap(defaultPixelSize);
        float bitmapWidth = pixelateSourceBitmap.getWidth();
        float bitmapHeight = pixelateSourceBitmap.getHeight();
        float ratio1 = bitmapWidth / bitmapHeight;
        float ratio2 = bitmapHeight / bitmapWidth;

        float desHeight = 0;
        float desWidth = 0;
        Log.e("Original Width  " + bitmapWidth, "Original Height " + bitmapHeight);
        Log.e("Original Screen Width  " + screenWidth, "Original Screen Height " + screenHeight);

        Log.e(" Original ratio1  " + ratio1, " Originalratio2" + ratio2);

        // Same fit rule as in setupBlurView: landscape fills the width, portrait fills the height
        // unless that overflows the width, square fills the width.
        if (bitmapWidth > bitmapHeight) {
            desWidth = screenWidth;
            desHeight = desWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else if (bitmapHeight > bitmapWidth) {
            desHeight = screenHeight;
            desWidth = desHeight * ratio1;
            if (desWidth > screenWidth) {
                desWidth = screenWidth;
                desHeight = desWidth * ratio2;
            }
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else {
            desWidth = screenWidth;
            desHeight = desWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        }
        pixelateView = new BrushView(DslrActivity.this, pixelateSourceBitmap, (int) desHeight, (int) desWidth);

        frameLayoutPixelateSaved = findViewById(R.id.frameLayoutPixelateSaved);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(CommonDataUtils.mImageWidth, CommonDataUtils.mImageHeight, Gravity.CENTER);
        frameLayoutPixelateSaved.setLayoutParams(params);
        frameLayoutPixelateSaved.addView(pixelateView);

        pixelateOriginalImage = findViewById(R.id.pixelate_iv_Original_Image);
        pixelateOriginalImage.setImageBitmap(pixelatedBitmap);
        pixelateOriginalImage.setOnClickListener(this);

        pixelateCompareImage = findViewById(R.id.pixelate_iv_CompareImage);
        pixelateCompareImage.setImageBitmap(CommonDataUtils.mOriginalBitmap);

        pixelateListPanel = findViewById(R.id.pixelate_fl_ListPanel);
        pixelateBrushSizePanel = findViewById(R.id.pixelate_ll_Brush_Size_Panel);
        pixelatePixelPanel = findViewById(R.id.pixelate_ll_Pixel_Panel);

        pixelateBrushSeek = findViewById(R.id.pixelate_seek_Brush_Size);
        pixelateBrushSeek.setMax(100);
        pixelateBrushSeek.setProgress(20);
        pixelateBrushSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brush size is progress plus 30, giving 30 to 130.
                pixelateView.setPOINTSIZE(progress + 30);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        pixelateSizeSeek = findViewById(R.id.pixelate_seek_Pixel_Size);
        // Startup progress 50 is set before the listener exists, so the first grid is the 50 cells
        // from defaultPixelSize, not what the listener would make of 50.
        pixelateSizeSeek.setMax(100);
        pixelateSizeSeek.setProgress(50);
        pixelateSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the slider in reverse to a cell count of |progress - 100| + 20: progress 0
                // gives 120 cells, 50 gives 70 and 100 gives 20, so moving right makes fewer,
                // larger blocks. The +20 keeps the count at 20 or above.
                int value = progress - 100;
                value = Math.abs(value);
                value += 20;
                createPixelatedBitmap(value);
                pixelateOriginalImage.setImageBitmap(pixelatedBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        pixelateFooter = findViewById(R.id.pixelate_ll_Footer);
        pixelateBrushButton = findViewById(R.id.pixelate_iiv_Brush);
        pixelateBrushButton.setOnClickListener(this);

        pixelatePixelateButton = findViewById(R.id.pixelate_iiv_Pixelate);
        pixelatePixelateButton.setOnClickListener(this);

        pixelateResetButton = findViewById(R.id.pixelate_iiv_Reset);
        pixelateResetButton.setOnClickListener(this);

        pixelateBrushIcon = findViewById(R.id.pixelate_iv_Brush);
        pixelatePixelateIcon = findViewById(R.id.pixelate_iv_Pixelate);
        pixelateResetIcon = findViewById(R.id.pixelate_iv_Reset);

        pixelateBrushLabel = findViewById(R.id.pixelate_tv_Brush);
        pixelatePixelateLabel = findViewById(R.id.pixelate_tv_Pixelate);
        pixelateResetLabel = findViewById(R.id.pixelate_tv_Reset);
    }

    /**
     * Pixelates by shrinking the source to pixels by pixels without filtering and stretching it
     * back to full size, again without filtering, so each small pixel becomes a flat block.
     * Example: a 4000 by 3000 source at 50 gives blocks of 80 by 60 pixels, because the aspect
     * ratio is not kept. The count must be above 0, or Bitmap creation throws; callers here pass
     * 20 or more.
     */
    private void createPixelatedBitmap(int pixels) {
        Bitmap bitmap = Bitmap.createScaledBitmap(pixelateSourceBitmap, pixels, pixels, false);
        bitmap = Bitmap.createScaledBitmap(bitmap, pixelateSourceBitmap.getWidth(), pixelateSourceBitmap.getHeight(), false);
        this.pixelatedBitmap = bitmap;
    }

    /**
     * Blurs through ImageLoader2's builder at the given radius and places the result in
     * blur_iv_Original_Image. Every call starts from blurSourceBitmap, not from the previous
     * result.
     */
    private void loadBlurredBitmap(int blurSize) {
        ImageLoader2.newBuilder(DslrActivity.this)
                .setRadius(blurSize)
                .createTask(blurSourceBitmap)
                .applyTo(blur_iv_Original_Image);
    }

    /**
     * Callers hide all three editors and then show one, so only one is ever visible after a tab
     * switch.
     */
    private void hideEffectViews() {
        llDslrView.setVisibility(View.GONE);
        llRadialView.setVisibility(View.GONE);
        llPixelateView.setVisibility(View.GONE);
    }

    /**
     * Turns every tab icon and label white; each caller then tints the chosen tab with
     * colorPrimary.
     */
    private void resetEffectTints() {
        imgBlur.setColorFilter(getResources().getColor(R.color.white));
        imgRadial.setColorFilter(getResources().getColor(R.color.white));
        imgLinear.setColorFilter(getResources().getColor(R.color.white));
        imgPixelate.setColorFilter(getResources().getColor(R.color.white));

        tvBlur.setTextColor(getResources().getColor(R.color.white));
        tvRadial.setTextColor(getResources().getColor(R.color.white));
        tvLinear.setTextColor(getResources().getColor(R.color.white));
        tvPixelate.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Strips the screen for a capture. It hides all slider panels and footers of the three editors
     * and clears their backgrounds, makes both guide paints transparent, then redraws the focus
     * overlay so the guide lines vanish too. showDefaultView undoes all of this.
     */
    private void resetBlurPanels() {
        blurListPanel.setVisibility(View.GONE);
        blurListPanel.setBackgroundColor(Color.TRANSPARENT);
        blurBrushSizePanel.setVisibility(View.GONE);
        blurImagePanel.setVisibility(View.GONE);
        rlBlurFooter.setVisibility(View.GONE);

        pixelateListPanel.setVisibility(View.GONE);
        pixelateListPanel.setBackgroundColor(Color.TRANSPARENT);
        pixelateBrushSizePanel.setVisibility(View.GONE);
        pixelatePixelPanel.setVisibility(View.GONE);
        pixelateFooter.setVisibility(View.GONE);

        radialSeekPanel.setVisibility(View.GONE);
        radialFooter.setVisibility(View.GONE);
        solidPaint.setColor(Color.TRANSPARENT);
        dashedPaint.setColor(Color.TRANSPARENT);

        // The redraw uses the current radius and touch point, so only the guides change, not the
        // cleared shape.
        drawBlurOverlay(this.brushRadius, this.touchX, this.touchY);
    }

    /**
     * Whitens the three blur footer buttons before the caller tints the pressed one.
     */
    private void resetBlurTints() {
        blurBrushIcon.setColorFilter(getResources().getColor(R.color.white));
        blurEffectIcon.setColorFilter(getResources().getColor(R.color.white));
        blurResetIcon.setColorFilter(getResources().getColor(R.color.white));

        blurBrushLabel.setTextColor(getResources().getColor(R.color.white));
        blurEffectLabel.setTextColor(getResources().getColor(R.color.white));
        blurResetLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Whitens the three pixelate footer buttons before the caller tints the pressed one.
     */
    private void resetPixelateTints() {
        pixelateBrushIcon.setColorFilter(getResources().getColor(R.color.white));
        pixelatePixelateIcon.setColorFilter(getResources().getColor(R.color.white));
        pixelateResetIcon.setColorFilter(getResources().getColor(R.color.white));

        pixelateBrushLabel.setTextColor(getResources().getColor(R.color.white));
        pixelatePixelateLabel.setTextColor(getResources().getColor(R.color.white));
        pixelateResetLabel.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        // Slides a panel up from 200 pixels below its place; its 500 ms duration and fill-after
        // are set by the cases that run it.
        final Animation in = new TranslateAnimation(0, 0, 200, 0);
        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        // Fill-after keeps the container fully opaque once the fade ends.
        fadeIn.setFillAfter(true);
        switch (view.getId()) {
            case R.id.imgSaved:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        resetBlurPanels();
                        // selectedEffect selects the view to capture: 0 is blur, 1 is radial, 2
                        // is linear and 3 is pixelate. Radial and linear share one container and
                        // differ only in blurShape.
                        if (selectedEffect == 0) {
                            // Each branch captures the container at its current laid-out size,
                            // after resetBlurPanels has hidden panels and guides.
                            CommonDataUtils.mSavedBitmap = getBitmapFromView(framelayoutBlurMain);
                        } else if (selectedEffect == 1) {
                            CommonDataUtils.mSavedBitmap = getBitmapFromView(rlRadial_complete_image);
                        } else if (selectedEffect == 2) {
                            CommonDataUtils.mSavedBitmap = getBitmapFromView(rlRadial_complete_image);
                        } else if (selectedEffect == 3) {
                            CommonDataUtils.mSavedBitmap = getBitmapFromView(frameLayoutPixelateSaved);
                        }
                        // The save returns a uri string, and the check below treats null as a
                        // failed save.
                        String image_uri = Methods.saveBitmap(CommonDataUtils.mSavedBitmap);
                        // The capture is taken, so the panels and guide lines come back, in blur
                        // mode as at the start.
                        showDefaultView();
                        if (image_uri == null) {
                            Toast.makeText(activity, "Failed To Save", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(DslrActivity.this, DslrEffcetActivity.class);
                        intent.putExtra("image_uri", image_uri);
                        // The saved uri is handed to the next screen as the "image_uri" extra.
                        startActivityForResult(intent, 9824);

                    }
                });

                break;
            // Each tab case records its index, tints its own tab, hides the other editors, shows
            // its own, and fades the container in.
            case R.id.llBlur:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        selectedEffect = 0;
                        resetEffectTints();
                        imgBlur.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        tvBlur.setTextColor(getResources().getColor(R.color.colorPrimary));
                        hideEffectViews();
                        llDslrView.setVisibility(View.VISIBLE);
                        rlContainer.startAnimation(fadeIn);
                    }
                });
                break;
            case R.id.llRadial:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        selectedEffect = 1;
                        resetEffectTints();
                        imgRadial.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        tvRadial.setTextColor(getResources().getColor(R.color.colorPrimary));
                        hideEffectViews();
                        llRadialView.setVisibility(View.VISIBLE);
                        // Radial and linear share llRadialView; the shape string is set before the
                        // redraw so that the overlay switches to a circle or a band at the current
                        // point and radius.
                        blurShape = "circle";
                        drawBlurOverlay(brushRadius, touchX, touchY);
                        radialTypeIcon.setImageResource(R.drawable.blur_radial);
                        rlContainer.startAnimation(fadeIn);
                    }
                });
                break;
            case R.id.llLinear:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        selectedEffect = 2;
                        resetEffectTints();
                        imgLinear.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        tvLinear.setTextColor(getResources().getColor(R.color.colorPrimary));
                        hideEffectViews();
                        llRadialView.setVisibility(View.VISIBLE);
                        blurShape = "linear";
                        drawBlurOverlay(brushRadius, touchX, touchY);
                        radialTypeIcon.setImageResource(R.drawable.blur_linear);
                        rlContainer.startAnimation(fadeIn);
                    }
                });
                break;
            case R.id.llPixelate:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        selectedEffect = 3;
                        resetEffectTints();
                        imgPixelate.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        tvPixelate.setTextColor(getResources().getColor(R.color.colorPrimary));
                        hideEffectViews();
                        llPixelateView.setVisibility(View.VISIBLE);
                        rlContainer.startAnimation(fadeIn);
                    }
                });
                break;
            // Shows the brush-size slider in place of the radius panel, darkens the list panel and
            // slides it up.
            case R.id.blur_iiv_Brush:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        resetBlurTints();
                        blurBrushIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        blurBrushLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                        blurBrushSizePanel.setVisibility(View.VISIBLE);
                        blurImagePanel.setVisibility(View.GONE);
                        in.setDuration(500);
                        in.setFillAfter(true);
                        blurListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                        blurListPanel.startAnimation(in);
                    }
                });
                break;
            case R.id.pixelate_iiv_Brush:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        resetPixelateTints();
                        pixelateBrushIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        pixelateBrushLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                        pixelateBrushSizePanel.setVisibility(View.VISIBLE);
                        pixelatePixelPanel.setVisibility(View.GONE);
                        in.setDuration(500);
                        in.setFillAfter(true);
                        pixelateListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                        pixelateListPanel.startAnimation(in);
                    }
                });
                break;
            // Shows the radius panel in place of the brush-size slider, with the same dark
            // background and slide-up.
            case R.id.blur_iiv_Blur:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        resetBlurTints();
                        blurEffectIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        blurEffectLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                        blurBrushSizePanel.setVisibility(View.GONE);
                        blurImagePanel.setVisibility(View.VISIBLE);
                        in.setDuration(500);
                        in.setFillAfter(true);
                        blurListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                        blurListPanel.startAnimation(in);
                    }
                });
                break;
            case R.id.pixelate_iiv_Pixelate:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        resetPixelateTints();
                        pixelatePixelateIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        pixelatePixelateLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                        pixelateBrushSizePanel.setVisibility(View.GONE);
                        pixelatePixelPanel.setVisibility(View.VISIBLE);
                        in.setDuration(500);
                        in.setFillAfter(true);
                        pixelateListPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                        pixelateListPanel.startAnimation(in);
                    }
                });
                break;
            case R.id.blur_iiv_Reset:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        resetBlurTints();
                        blurResetIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        blurResetLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                        // The panel background is cleared and the brush panel made invisible,
                        // which keeps its space, matching how showDefaultView leaves it.
                        blurListPanel.setBackgroundColor(Color.TRANSPARENT);
                        blurBrushSizePanel.setVisibility(View.INVISIBLE);
                        blurImagePanel.setVisibility(View.GONE);
                        // Reset restores the startup blur radius of 15, and the radius slider goes
                        // back to its startup 14, which its listener, if it fires, loads as 15.
                        loadBlurredBitmap(defaultBlurSize);
                        blurBrushSeek.setProgress(20);
                        blurRadiusSeek.setProgress(14);
                        blurView.reset();
                    }
                });
                break;
            case R.id.pixelate_iiv_Reset:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        resetPixelateTints();
                        pixelateResetIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                        pixelateResetLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                        pixelateListPanel.setBackgroundColor(Color.TRANSPARENT);
                        pixelateBrushSizePanel.setVisibility(View.INVISIBLE);
                        pixelatePixelPanel.setVisibility(View.GONE);
                        pixelateBrushSeek.setProgress(20);
                        // If the value changes, the listener first builds |20 - 100| + 20 = 100
                        // cells; the call below then replaces that with 50.
                        pixelateSizeSeek.setProgress(20);
                        // Reset restores the startup 50-cell grid, after the size slider's
                        // listener has drawn its own.
                        createPixelatedBitmap(defaultPixelSize);
                        pixelateOriginalImage.setImageBitmap(pixelatedBitmap);
                        pixelateView.reset();
                    }
                });
                break;
            // Each filter case highlights its option, writes the five flags so that exactly one is
            // "yes", commits them, and shows the matching bitmap that FilterTask computed. onTouch
            // and any later FilterTask choose their work from these flags.
            case R.id.imag_blur_box:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        highlightFilterOption(R.id.imag_blur_box);
                        prefsEditor.putString("simple", "no");
                        prefsEditor.putString("line", "no");
                        prefsEditor.putString("glass", "no");
                        prefsEditor.putString("box", "yes");
                        prefsEditor.putString("pixl", "no");
                        // commit writes at once, so the next touch already reads the new choice.
                        prefsEditor.commit();
                        setOverlayBitmap(boxBlurBitmap);
                    }
                });
                break;
            // The glassrine option shows the GPU Gaussian blur.
            case R.id.imag_blur_glassrine:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        highlightFilterOption(R.id.imag_blur_glassrine);
                        prefsEditor.putString("simple", "no");
                        prefsEditor.putString("line", "no");
                        prefsEditor.putString("glass", "yes");
                        prefsEditor.putString("box", "no");
                        prefsEditor.putString("pixl", "no");
                        prefsEditor.commit();
                        setOverlayBitmap(gaussianBlurBitmap);
                    }
                });
                break;
            // The line option shows the motion blur, the only filter that onTouch recomputes for
            // each new touch point.
            case R.id.imag_blur_line:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        highlightFilterOption(R.id.imag_blur_line);
                        prefsEditor.putString("simple", "no");
                        prefsEditor.putString("line", "yes");
                        prefsEditor.putString("glass", "no");
                        prefsEditor.putString("box", "no");
                        prefsEditor.putString("pixl", "no");
                        prefsEditor.commit();
                        setOverlayBitmap(motionBlurBitmap);
                    }
                });
                break;
            // The pixl option shows the GPU pixelation used by the focus editor, separate from the
            // pixelate editor's own blocky copy.
            case R.id.imag_blur_pixl:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        highlightFilterOption(R.id.imag_blur_pixl);
                        prefsEditor.putString("simple", "no");
                        prefsEditor.putString("line", "no");
                        prefsEditor.putString("glass", "no");
                        prefsEditor.putString("box", "no");
                        prefsEditor.putString("pixl", "yes");
                        prefsEditor.commit();
                        setOverlayBitmap(pixelBitmap);
                    }
                });
                break;
            case R.id.imag_blur_simple:
                AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdDismissed() {
                        highlightFilterOption(R.id.imag_blur_simple);
                        prefsEditor.putString("simple", "yes");
                        prefsEditor.putString("line", "no");
                        prefsEditor.putString("glass", "no");
                        prefsEditor.putString("box", "no");
                        prefsEditor.putString("pixl", "no");
                        prefsEditor.commit();
                        setOverlayBitmap(simpleBlurBitmap);
                    }
                });
                break;
        }
    }

    /**
     * Option views in this order: line, simple, glassrine, box, pixl. They are filled in
     * RadialMethod and walked by highlightFilterOption.
     */
    private View[] filterOptionViews = new View[5];
    private TextView[] filterOptionLabels = new TextView[5];

    LinearLayout radialFooter;
    SeekBar radialSeek;
    private ImageView radialTypeIcon;
    SeekBar overlayAlphaSeek;
    ImageView radial_overlay_image, radial_imageView;
    private ImageView radial_iv_CompareImage;
    LinearLayout radialSeekPanel;
    private Paint solidPaint, dashedPaint;
    /**
     * overlayAlpha is alphaBase plus the transparency slider's progress. brushRadius is the circle
     * radius and the base of the band's half-height; it stays 250 until the first FilterTask
     * result resets it.
     */
    int alphaBase = 1, overlayAlpha = 0, brushRadius = 250;
    private int displayWidth;
    /**
     * Blur radius for the overlay's soft edge. computeBlurRadius sets it, but drawBlurOverlay
     * overwrites it with a tenth of the screen width on every draw.
     */
    float blurRadius = 60;
    /**
     * Set to alphaBase + 1, which is 2, in RadialMethod.
     */
    int radiusDivisor = 4;
    int bitmapHeight = 0, bitmapWidth = 0;
    /**
     * Last touch point in overlay view coordinates; it stays 0, 0 until the first filter result
     * centres it.
     */
    float touchX = 0, touchY = 0;
    Bitmap overlayBitmap;
    Bitmap lastBitmap;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * firstLoad makes the first filter result set up the radius slider and thumbnails.
     * filtersPending makes the first task also compute the four filters not chosen.
     */
    boolean firstLoad = true, filtersPending = true;
    Bitmap filterInputBitmap;
    private String blurShape = "circle";
    Bitmap simpleBlurBitmap, motionBlurBitmap, gaussianBlurBitmap, boxBlurBitmap, pixelBitmap;
    ImageView img1Gaussian, img2Motion, img3Line, img4Box, img5Pixel;
    /**
     * Cleared when a FilterTask starts and set again in applyFilterResult, so the code here starts
     * at most one task at a time.
     */
    boolean taskReady = true;
    static Bitmap sourceBitmap;

    /**
     * Builds the focus editor: guide paints, sharp and overlay image views, the five filter
     * options, the transparency slider and the screen-fitted source. It then resets the filter
     * flags to simple and starts the first FilterTask; the radius slider and the touch point are
     * only set up once that task finishes.
     */
    private void RadialMethod() {
        llRadialView = findViewById(R.id.llRadialView);
        displayWidth = getResources().getDisplayMetrics().widthPixels;

        // Paints come first because showDefaultView and resetBlurPanels recolour them.
        initBlurPaints();

        radial_imageView = findViewById(R.id.radial_imageView);

        rlRadial_complete_image = findViewById(R.id.rlRadial_complete_image);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(CommonDataUtils.mImageWidth, CommonDataUtils.mImageHeight, Gravity.CENTER);
        // Sized from CommonDataUtils like the other editors' containers; this is the view captured
        // for both radial and linear saves.
        rlRadial_complete_image.setLayoutParams(params);

        radial_overlay_image = findViewById(R.id.radial_overlay_image);
        radialSeekPanel = findViewById(R.id.radial_Seek_Panel);
        radialTypeIcon = findViewById(R.id.radial_img_Radial_Type);
        // blurShape starts as "circle", so the radial icon shows at startup.
        if (blurShape.equals("linear")) {
            radialTypeIcon.setImageResource(R.drawable.blur_linear);
        } else {
            radialTypeIcon.setImageResource(R.drawable.blur_radial);
        }
        radialSeek = findViewById(R.id.radial_seekbar);
        radialFooter = findViewById(R.id.radial_footer);

        img1Gaussian = findViewById(R.id.img1Gaussian);
        img2Motion = findViewById(R.id.img2Motion);
        img3Line = findViewById(R.id.img3Line);
        img4Box = findViewById(R.id.img4Box);
        img5Pixel = findViewById(R.id.img5Pixel);

        filterOptionViews[0] = findViewById(R.id.imag_blur_line);
        filterOptionViews[1] = findViewById(R.id.imag_blur_simple);
        filterOptionViews[2] = findViewById(R.id.imag_blur_glassrine);
        filterOptionViews[3] = findViewById(R.id.imag_blur_box);
        filterOptionViews[4] = findViewById(R.id.imag_blur_pixl);
        filterOptionLabels[0] = findViewById(R.id.txtx2);
        filterOptionLabels[1] = findViewById(R.id.txtx1);
        filterOptionLabels[2] = findViewById(R.id.txtx3);
        filterOptionLabels[3] = findViewById(R.id.txtx4);
        filterOptionLabels[4] = findViewById(R.id.txtx5);

        filterOptionViews[0].setOnClickListener(this);
        filterOptionViews[1].setOnClickListener(this);
        filterOptionViews[2].setOnClickListener(this);
        filterOptionViews[3].setOnClickListener(this);
        filterOptionViews[4].setOnClickListener(this);

        DisplayMetricesMethod();

        overlayAlphaSeek = findViewById(R.id.radial_overlay_transparency);
        // Range 0 to 254 so that alphaBase + progress stays within ImageView's 0 to 255 alpha.
        overlayAlphaSeek.setMax(254);
        overlayAlphaSeek.setProgress(170);
        sourceBitmap = CommonDataUtils.mOriginalBitmap;
        radiusDivisor = alphaBase + 1;
        blurRadius = computeBlurRadius();
        overlayAlphaSeek.setOnSeekBarChangeListener(this);
        // 171 is alphaBase plus the startup progress of 170, the same value the listener would
        // set; it is set by hand because setProgress ran before the listener was attached.
        radial_overlay_image.setAlpha(171);
        // Called for its side effect of setting screenBitmap; the return value is not used.
        fitBitmapToScreen(sourceBitmap);
        filterInputBitmap = CommonDataUtils.mOriginalBitmap;

        // The flags are reset to simple each time the editor is built, so the first FilterTask
        // makes the simple blur its shown result.
        prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        prefsEditor.putString("simple", "yes");
        prefsEditor.putString("line", "no");
        prefsEditor.putString("glass", "no");
        prefsEditor.putString("box", "no");
        prefsEditor.putString("pixl", "no");
        prefsEditor.commit();

        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        prefs.getString("line", null);
        prefs.getString("simple", null);
        prefs.getString("glass", null);
        prefs.getString("box", null);
        prefs.getString("pixl", null);

        // The highlight matches the simple flag just written.
        highlightFilterOption(R.id.imag_blur_simple);
        if (this.taskReady) {
            // filtersPending is still true here, so this first task computes all five filters.
            new FilterTask(DslrActivity.this).execute("");
            this.taskReady = false;
        }

        // Touches land on the overlay, so touchX and touchY are in its coordinates.
        radial_overlay_image.setOnTouchListener(this);

        radial_iv_CompareImage = findViewById(R.id.radial_iv_CompareImage);
        radial_iv_CompareImage.setImageBitmap(CommonDataUtils.mOriginalBitmap);
    }

    /**
     * Solid paint draws the inner guides as a 10-pixel stroke; dashed paint draws the outer guides
     * as a 7-pixel stroke of 20-pixel dashes with 25-pixel gaps.
     */
    private void initBlurPaints() {
        solidPaint = new Paint();
        this.solidPaint.setStrokeWidth(10.0f);
        this.solidPaint.setStyle(Paint.Style.STROKE);
        this.solidPaint.setColor(Color.WHITE);
        dashedPaint = new Paint();
        this.dashedPaint.setStrokeWidth(7.0f);
        this.dashedPaint.setStyle(Paint.Style.STROKE);
        this.dashedPaint.setColor(Color.WHITE);
        this.dashedPaint.setPathEffect(new DashPathEffect(new float[]{20.0f, 25.0f}, 0.0f));
    }

    /**
     * Takes the shorter side of screenBitmap and divides it by radiusDivisor with integer
     * division. Example: 1080 by 810 with divisor 2 gives 405. Without screenBitmap it uses the
     * last stored bitmapHeight.
     */
    private float computeBlurRadius() {
        if (screenBitmap != null) {
            bitmapWidth = screenBitmap.getWidth();
            bitmapHeight = screenBitmap.getHeight();
            if (bitmapWidth > bitmapHeight) {
                blurRadius = bitmapHeight / radiusDivisor;
            } else if (bitmapHeight > bitmapWidth) {
                blurRadius = bitmapWidth / radiusDivisor;
            } else if (bitmapHeight == bitmapWidth) {
                blurRadius = bitmapWidth / radiusDivisor;
            }
        } else {
            blurRadius = bitmapHeight / radiusDivisor;
        }
        return blurRadius;
    }

    /**
     * Shows a chosen filter in the focus editor. The unscaled bitmap is kept in lastBitmap and
     * selectedBitmap, a copy scaled to screenBitmap's size without filtering becomes the overlay,
     * and the redraw cuts the clear shape into it. screenBitmap must already be set.
     */
    private void setOverlayBitmap(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
        this.lastBitmap = this.overlayBitmap;
        selectedBitmap = this.overlayBitmap;
        this.overlayBitmap = Bitmap.createScaledBitmap(bitmap, screenBitmap.getWidth(), screenBitmap.getHeight(), false);
        radial_overlay_image.setImageBitmap(this.overlayBitmap);
        drawBlurOverlay(brushRadius, touchX, touchY);
    }

    /**
     * Draws the focus overlay. A blurred, filled circle or band is painted first, then
     * overlayBitmap is drawn over it with SRC_OUT, so the filter shows only where the shape is
     * absent and fades across its soft edge, letting the sharp layer beneath show through. Guides
     * go on top, and the result goes to radial_overlay_image, while the unmasked overlayBitmap is
     * returned. brushRadius is stored for later redraws.
     */
    private Bitmap drawBlurOverlay(int brushRadius, float touchX, float touchY) {
        this.brushRadius = brushRadius;
        // Band half-height: with brushRadius 250 it is 125 + 30 = 155, so the band runs from
        // touchY - 155 to touchY + 155.
        int lineSpread = (brushRadius / 2) + 30;
        // Soft-edge width: a tenth of the screen width, so 108 on a 1080-pixel-wide screen.
        this.blurRadius = screenWidth / 10.0f;
        Bitmap bitmap = Bitmap.createBitmap(this.overlayBitmap.getWidth(), this.overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path path = new Path();
        if (this.blurShape.equals("linear")) {
            // The band is horizontal and runs from x 0 to the display width, whatever touchX is.
            path.addRect(0, touchY - lineSpread, this.displayWidth, touchY + lineSpread, Path.Direction.CW);
        } else {
            path.addCircle(touchX, touchY, this.brushRadius, Path.Direction.CW);
        }

        canvas.drawPath(path, paint);
        // SRC_OUT keeps the overlay only where the shape was not drawn; the mask filter is cleared
        // so the overlay itself stays sharp-edged.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paint.setMaskFilter(null);
        canvas.drawBitmap(this.overlayBitmap, 0, 0, paint);

        if (this.blurShape.equals("linear")) {
            canvas.drawLine(0, (touchY - lineSpread) + 15.0f, this.displayWidth, (touchY - lineSpread) + 15.0f, solidPaint);
            canvas.drawLine(0, (touchY + lineSpread) - 15.0f, this.displayWidth, (touchY + lineSpread) - 15.0f, solidPaint);
            canvas.drawLine(0, touchY - lineSpread - 30.0f, this.displayWidth, touchY - lineSpread - 30.0f, dashedPaint);
            canvas.drawLine(0, touchY + lineSpread + 30.0f, this.displayWidth, touchY + lineSpread + 30.0f, dashedPaint);
        } else {
            // Solid ring 30 pixels inside the radius and dashed ring 30 pixels outside it.
            canvas.drawCircle(touchX, touchY, this.brushRadius - 30.0f, solidPaint);
            canvas.drawCircle(touchX, touchY, this.brushRadius + 30.0f, dashedPaint);
        }
        this.radial_overlay_image.setImageBitmap(bitmap);
        return this.overlayBitmap;
    }

    /**
     * Gives the option whose id matches the rect_shape background and clears the background of
     * every other option; an id that matches none leaves all five cleared.
     */
    public void highlightFilterOption(int option) {
        int i = 0;
        while (true) {
            if (i < filterOptionViews.length) {
                if (filterOptionViews[i].getId() != option) {
                    filterOptionViews[i].setBackgroundResource(0);
                } else {
                    filterOptionViews[i].setBackgroundResource(R.drawable.rect_shape);
                }
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Each GPU filter builds a fresh GPUImage, sets one filter, tunes it through FilterAdjuster
     * and renders filterInputBitmap into a new bitmap. These run on FilterTask's background
     * thread. The Gaussian and box blurs are adjusted with 100 and pixelation with 10.
     */
    private Bitmap bitmapGpuGaussianBlur() {
        GPUImage image = new GPUImage(DslrActivity.this);
        GPUImageGaussianBlurFilter gaussianBlurFilter = new GPUImageGaussianBlurFilter();
        image.setFilter(gaussianBlurFilter);
        GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(gaussianBlurFilter);
        adjuster.adjust(100);
        image.requestRender();
        return image.getBitmapWithFilterApplied(filterInputBitmap);
    }

    private Bitmap bitmapGpuBoxBlur() {
        GPUImage image = new GPUImage(DslrActivity.this);
        GPUImageBoxBlurFilter boxBlurFilter = new GPUImageBoxBlurFilter();
        image.setFilter(boxBlurFilter);
        GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(boxBlurFilter);
        adjuster.adjust(100);
        image.requestRender();
        return image.getBitmapWithFilterApplied(filterInputBitmap);

    }

    private Bitmap bitmapGpuPixelation() {
        GPUImage image = new GPUImage(DslrActivity.this);
        GPUImagePixelationFilter pixelationFilter = new GPUImagePixelationFilter();
        image.setFilter(pixelationFilter);
        GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(pixelationFilter);
        adjuster.adjust(10);
        image.requestRender();
        return image.getBitmapWithFilterApplied(filterInputBitmap);
    }

    /**
     * Draws the view, background first, into a new ARGB bitmap of the view's current size. The
     * view must be laid out with a width and height above 0, or Bitmap creation throws.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * The same capture as getBitmapFromView, but without drawing the background by hand first.
     */
    private Bitmap SavedBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Scales a bitmap to fit the screen with the same fit rule as the editors and stores it in
     * screenBitmap. The canvas matrix scales from the origin, and FILTER_BITMAP_FLAG smooths the
     * resize. Example: 4000 by 3000 on a 1080-wide screen scales by 0.27 both ways into 1080 by
     * 810.
     */
    private Bitmap fitBitmapToScreen(Bitmap bitmap) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float ratio1 = bitmapWidth / bitmapHeight;
        float ratio2 = bitmapHeight / bitmapWidth;

        float desHeight = 0;
        float desWidth = 0;
        Log.e("Original Width  " + bitmapWidth, "Original Height " + bitmapHeight);
        Log.e("Original Screen Width  " + screenWidth, "Original Screen Height " + screenHeight);

        Log.e(" Original ratio1  " + ratio1, " Originalratio2" + ratio2);

        if (bitmapWidth > bitmapHeight) {
            desWidth = screenWidth;
            desHeight = desWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else if (bitmapHeight > bitmapWidth) {
            desHeight = screenHeight;
            desWidth = desHeight * ratio1;
            if (desWidth > screenWidth) {
                desWidth = screenWidth;
                desHeight = desWidth * ratio2;
            }
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        } else {
            desWidth = screenWidth;
            desHeight = desWidth * ratio2;
            Log.e("ratio1  " + ratio1, "ratio2 " + ratio2);
        }

        Bitmap scaledBitmap = Bitmap.createBitmap((int) desWidth, (int) desHeight, Bitmap.Config.ARGB_8888);
        float scaleX = desWidth / bitmap.getWidth();
        float scaleY = desHeight / bitmap.getHeight();

        Matrix transformMatrix = new Matrix();
        transformMatrix.setScale(scaleX, scaleY, 0, 0);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(transformMatrix);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        screenBitmap = scaledBitmap;
        return scaledBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful result for request code 111 passes RESULT_OK back and closes this
                // screen as well.
                case 111:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * True only if there is an active network and it is both available and connected.
     */
    public boolean isNetwork() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.radial_overlay_transparency:
                // Alpha is 1 plus progress, so the 0 to 254 slider gives 1 to 255 and the overlay
                // never becomes fully transparent.
                this.overlayAlpha = this.alphaBase + progress;
                radial_overlay_image.setAlpha(this.overlayAlpha);
                Log.e("overlay_transparency", brushRadius + "");

                break;

            case R.id.radial_seekbar:
                // The radius slider reaches this listener only after the first filter result
                // registers it.
                brushRadius = progress;
                drawBlurOverlay(brushRadius, touchX, touchY);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Computes the focus filters off the main thread. It always recomputes the filter whose flag
     * is "yes", falling back to simple when none is, and on its first run also computes the other
     * four. Later runs, started from onTouch only when the line flag is set, therefore recompute
     * just the motion blur for the new touch point. The result goes to applyFilterResult on the
     * main thread.
     */
    private class FilterTask extends AsyncTask<String, Void, Bitmap> {
        final DslrActivity activity;
        ProgressDialog mProgressDialog;
        Bitmap resultBitmap;

        private FilterTask(DslrActivity dslrActivity) {
            this.activity = dslrActivity;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            prefs.getString("simple", "No name defined");
            String line = prefs.getString("line", "No name defined");
            String glass = prefs.getString("glass", "No name defined");
            String box = prefs.getString("box", "No name defined");
            String pixl = prefs.getString("pixl", "No name defined");

            // The flags are checked in this order, so if several were "yes", pixl would win, then
            // line, glass, box and finally simple.
            if (pixl.equals("yes")) {
                pixelBitmap = bitmapGpuPixelation();
                this.resultBitmap = pixelBitmap;
                if (filtersPending) {
                    simpleBlurBitmap = BlurFilterHelper.scaleAndBlur(filterInputBitmap, 1.0f, 60);
                    motionBlurBitmap = MotionBlurHelper.applyMotionBlur(filterInputBitmap, touchX, touchY, 0.02f);
                    gaussianBlurBitmap = bitmapGpuGaussianBlur();
                    boxBlurBitmap = bitmapGpuBoxBlur();
                    filtersPending = false;
                }
            } else if (line.equals("yes")) {
                // A zero coordinate on either axis means there has been no touch yet, so the
                // motion blur centres on the input image instead.
                if (touchX == 0 || touchY == 0) {
                    motionBlurBitmap = MotionBlurHelper.applyMotionBlur(filterInputBitmap, filterInputBitmap.getWidth() / 2, filterInputBitmap.getHeight() / 2, 0.02f);
                } else {
                    motionBlurBitmap = MotionBlurHelper.applyMotionBlur(filterInputBitmap, touchX, touchY, 0.02f);
                }
                this.resultBitmap = motionBlurBitmap;
                if (filtersPending) {
                    simpleBlurBitmap = BlurFilterHelper.scaleAndBlur(filterInputBitmap, 1.0f, 60);
                    gaussianBlurBitmap = bitmapGpuGaussianBlur();
                    boxBlurBitmap = bitmapGpuBoxBlur();
                    pixelBitmap = bitmapGpuPixelation();
                    filtersPending = false;
                }
            } else if (glass.equals("yes")) {
                gaussianBlurBitmap = bitmapGpuGaussianBlur();
                this.resultBitmap = gaussianBlurBitmap;
                if (filtersPending) {
                    simpleBlurBitmap = BlurFilterHelper.scaleAndBlur(filterInputBitmap, 1.0f, 60);
                    motionBlurBitmap = MotionBlurHelper.applyMotionBlur(filterInputBitmap, touchX, touchY, 0.02f);
                    boxBlurBitmap = bitmapGpuBoxBlur();
                    pixelBitmap = bitmapGpuPixelation();
                    filtersPending = false;
                }
            } else if (box.equals("yes")) {
                boxBlurBitmap = bitmapGpuBoxBlur();
                this.resultBitmap = boxBlurBitmap;
                if (filtersPending) {
                    simpleBlurBitmap = BlurFilterHelper.scaleAndBlur(filterInputBitmap, 1.0f, 60);
                    motionBlurBitmap = MotionBlurHelper.applyMotionBlur(filterInputBitmap, touchX, touchY, 0.02f);
                    gaussianBlurBitmap = bitmapGpuGaussianBlur();
                    pixelBitmap = bitmapGpuPixelation();
                    filtersPending = false;
                }
            } else {
                simpleBlurBitmap = BlurFilterHelper.scaleAndBlur(filterInputBitmap, 1.0f, 60);
                this.resultBitmap = simpleBlurBitmap;
                if (filtersPending) {
                    motionBlurBitmap = MotionBlurHelper.applyMotionBlur(filterInputBitmap, touchX, touchY, 0.02f);
                    gaussianBlurBitmap = bitmapGpuGaussianBlur();
                    boxBlurBitmap = bitmapGpuBoxBlur();
                    pixelBitmap = bitmapGpuPixelation();
                    filtersPending = false;
                }
            }

            return this.resultBitmap;
        }

        @Override
        protected void onPreExecute() {
            // The dialog shows the app name while the task runs and is dismissed in
            // applyFilterResult; being cancelable, the user can dismiss it early.
            this.mProgressDialog = new ProgressDialog(this.activity);
            this.mProgressDialog.setMessage(getResources().getString(R.string.app_name));
            this.mProgressDialog.setCancelable(true);
            this.mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            applyFilterResult(bitmap);
        }

        /**
         * Push the freshly-applied filter bitmap onto the radial preview and
         * set up the seek-bar/thumbnail strip if this is the first pass.
         */
        protected void applyFilterResult(Bitmap bitmap) {
            mProgressDialog.dismiss();
            overlayBitmap = bitmap;
            lastBitmap = overlayBitmap;
            selectedBitmap = overlayBitmap;
            // Scaled without filtering to screenBitmap's size so that the overlay lines up with
            // the sharp layer.
            overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, screenBitmap.getWidth(), screenBitmap.getHeight(), false);
            radial_overlay_image.setImageBitmap(overlayBitmap);

            if (firstLoad) {
                radial_imageView.setImageBitmap(screenBitmap);

                // Both arguments are the same, so the maximum is half the overlay height: an
                // 810-pixel-high overlay gives a radius slider of 0 to 405 and a starting radius
                // of 202.
                float seekbarMax = Math.max(overlayBitmap.getHeight() / 2, overlayBitmap.getHeight() / 2);
                radialSeek.setMax((int) seekbarMax);
                brushRadius = (int) (seekbarMax / 2);
                radialSeek.setProgress(brushRadius);
                // The listener is attached after the progress is set, so no callback fires here;
                // the redraw below does that job.
                radialSeek.setOnSeekBarChangeListener(activity);

                // The first shape is centred on the overlay.
                touchX = overlayBitmap.getWidth() / 2;
                touchY = overlayBitmap.getHeight() / 2;
                drawBlurOverlay(brushRadius, touchX, touchY);

                // Thumbnails are filled once, from the five bitmaps the first run computed.
                img1Gaussian.setImageBitmap(simpleBlurBitmap);
                img2Motion.setImageBitmap(motionBlurBitmap);
                img3Line.setImageBitmap(gaussianBlurBitmap);
                img4Box.setImageBitmap(boxBlurBitmap);
                img5Pixel.setImageBitmap(pixelBitmap);

                radialFooter.setVisibility(View.VISIBLE);
                firstLoad = false;
            } else {
                drawBlurOverlay(brushRadius, touchX, touchY);
            }
            // Lets the next line-mode touch start another task.
            taskReady = true;
        }
    }

    /**
     * Records the touch point in overlay coordinates and redraws the clear shape there. In line
     * mode the motion blur depends on the point, so a new FilterTask is started instead, and
     * touches during a running task only move the stored point. Returning true consumes the event,
     * so move events keep arriving.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.touchX = event.getX();
        this.touchY = event.getY();

        String simple = prefs.getString("simple", "No name defined");
        String line = prefs.getString("line", "No name defined");
        String glass = prefs.getString("glass", "No name defined");
        String box = prefs.getString("box", "No name defined");
        if (simple.equals("yes")) {
            drawBlurOverlay(brushRadius, touchX, touchY);
        } else {
            if (line.equals("yes")) {
                if (this.taskReady) {
                    new FilterTask(DslrActivity.this).execute("");
                    this.taskReady = false;
                }
            } else if (glass.equals("yes")) {
                drawBlurOverlay(brushRadius, touchX, touchY);
            } else if (box.equals("yes")) {
                drawBlurOverlay(brushRadius, touchX, touchY);
            } else {
                // The pixl flag and any unexpected value also just redraw.
                drawBlurOverlay(brushRadius, touchX, touchY);
            }
        }

        touchHandled = true;
        return touchHandled.booleanValue();
    }

    Boolean touchHandled = false;

    @Override
    public void onBackPressed() {
        // The screen closes only once the ad callback runs.
        AdManager.interstitialAd_Show_Count_Intent(activity, new AdManager.AdListener() {
            @Override
            public void onAdDismissed() {
                finish();

            }
        });

    }

    /**
     * Crops the bitmap to the bounding box of its non-transparent pixels; returns null if there are none.
     */
    Bitmap cropToOpaque(Bitmap bmp) {
        // Any alpha above 0 counts as opaque. Example: a 10 by 10 bitmap whose only opaque pixels
        // are at (2, 3) and (5, 7) is cropped to x 2 to 5 and y 3 to 7, a 4 by 5 bitmap. Every
        // pixel is read with getPixel, so the cost grows with width times height.
        int threshold = 0;
        int minX = bmp.getWidth(), minY = bmp.getHeight(), maxX = -1, maxY = -1;
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                if ((bmp.getPixel(x, y) >> 24 & 0xff) > threshold) {
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }
        // With no opaque pixel the maximums stay at -1, below the minimums, so null is returned.
        if ((maxX < minX) || (maxY < minY)) return null;
        return Bitmap.createBitmap(bmp, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
}
