/*
 * Runs the photo-editing screen. It loads a picked image into mainimageview and sizes the
 * backgroundlayout frame to fit the screen. The user can then layer stickers, apply one of fifteen
 * GPUImage filters, adjust brightness, contrast, hue, saturation, temperature or grain, crop
 * through a fragment, and save the composed frame as a PNG. Bottom-bar clicks all go through
 * onClick. It opens and closes the panels (filter strip, colour menu, tool panel, sticker panel,
 * crop container) purely by reading and setting their visibility, and a background touch or the
 * back key closes them. Colour tools preview by rendering a filter over color_bt, then either
 * commit the shown bitmap into color_bt and color_last_bt or revert to color_last_bt, while strip
 * filters start from the static bitmap. Stickers are StickerView children of backgroundlayout, so
 * saving its drawing cache captures the image and the stickers together.
 */
package mivevo.frameapp.sticker;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import mivevo.frameapp.R;
import mivevo.frameapp.sticker.Utils.Const;
import mivevo.frameapp.sticker.Utils.ImageUtils;
import mivevo.frameapp.sticker.Utils.Stickeradapter;
import mivevo.frameapp.sticker.fragment.CropFragment;
import mivevo.frameapp.sticker.library.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Acts as its own click listener for every bottom-bar and tool button, and as the
 * Stickeradapter.Click receiver, so a sticker tapped in the grid comes back through tap(). Views
 * are looked up once in onCreate and kept in fields. The state of each panel lives only in its
 * View visibility, which every handler reads to decide what to open or close.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Stickeradapter.Click {
    /**
     * bottomtoplayout is the panel the filter button toggles and color_adjust_layout the one the
     * colour button toggles. color_opacity_layout is the seek-bar panel a tool button opens, and
     * color_name_layout is the title row shown with it.
     */
    RelativeLayout bottomtoplayout, color_adjust_layout, color_opacity_layout, color_name_layout;
    /**
     * Static so the static sizing helpers can reach them; each onCreate reassigns them, so they
     * point at the views of the most recently created instance.
     */
    public static RelativeLayout backgroundlayout, bottomlayout, fragment_container;
    RelativeLayout rel_crop, rel_save, rel_btn_img_picker, rel_btn_sticker, rel_filter, stickerlayout, opacitylayout, activity_main;
    RelativeLayout rel_color, rel_britness, rel_contract, rel_hue, rel_saturation, rel_temperature, rel_grain;
    /**
     * Kept as a field because the filter items' click handler asks it for the first and last
     * visible positions to decide where to scroll.
     */
    MyCustomLayoutManager filterLayoutManager;
    public static ImageView mainimageview;
    ImageView stickerback, filter_apply, filter_cancle, temp, icon1, icon2;
    RecyclerView filter_recycleview, stickercategoryrecycleview, stickerrecycleview;
    SeekBar britness_seek, contract_seek, hue_seek, saturation_seek, temperature_seek, grain_seek;
    /**
     * Replaced by a new adapter each time the filter strip is opened.
     */
    RecyclerViewDataAdapter filteradapter;
    TextView textView, textname;
    /**
     * extras holds the launching intent's extras. bundle carries the shown image to CropFragment
     * and is rebuilt on every crop tap.
     */
    Bundle extras, bundle;
    /**
     * The image as decoded from disk, before any colour tool. adjustResultSize sizes the frame
     * from it, the filter strip renders from it, and a crop tap sends the shown image only when it
     * is non-null.
     */
    public static Bitmap bitmap;
    String picturePath;
    /**
     * addSticker appends each new sticker here; a delete click removes mCurrentView from it.
     */
    ArrayList<View> mViews = new ArrayList<>();
    /**
     * The sticker last passed to setCurrentEdit or onEdit. A background touch and a save take it
     * out of edit mode, the save doing so before the frame is captured.
     */
    public static StickerView mCurrentView;
    /**
     * One Animation loaded in onCreate and reused for every close that hides its panel from an
     * animation-end listener.
     */
    Animation scaleDown;
    /**
     * Base strength for several filters. At 2.0 it gives contrast 2.0, gamma 2.0, exposure 0.5, a
     * hue of 20 and the colour-matrix values in createFilterForType, and it scales the contrast
     * and hue seek bars.
     */
    float eff = 2.0f;
    /**
     * Last progress of whichever colour seek bar moved. All six listeners share it; only one bar
     * is visible at a time, and each listener reads the value on release to build its filter.
     */
    int seekbarprogress = 0;
    /**
     * Index into stickercategory of the category the sticker grid shows. It survives closing the
     * panel, so reopening shows the same category, and the category adapter uses it to pick the
     * selected icon.
     */
    int selectedsticker = 0;
    /**
     * One GPUImage reused by every filter and tool: each use sets a new filter, then renders a
     * bitmap off screen with getBitmapWithFilterApplied, so the last setFilter call decides what
     * is rendered.
     */
    GPUImage gpuImage;
    Stickercategoryadapter stickercategoryadapter;
    /**
     * stickercategory lists the folders under the symbol asset folder and stickercategoryimages
     * those under stickerCategory. The category adapter pairs them by position, so both listings
     * must come in the same order and the second must be at least as long as the first.
     */
    String[] stickercategory, stickercategoryimages;
    /**
     * color_last_bt is the image as last committed, which cancel and a background dismiss show
     * again. color_bt is the base each tool's preview renders from. Opening the colour menu and
     * pressing apply both set the two to the image on screen.
     */
    Bitmap color_bt, color_last_bt;
    /**
     * addSticker appends each sticker it creates.
     */
    public static ArrayList<StickerView> stickerarray = new ArrayList<>();
    /**
     * adView is the banner, shown only once an ad loads; iad is the interstitial loaded in
     * onCreate and shown on save if it is ready.
     */
    AdView adView;
    InterstitialAd iad;
    /**
     * Thumbnails for the filter strip, parallel to filterName. Entry 0 is the unfiltered original,
     * and entries 1 to 15 match the cases of applyEffect in the same order.
     */
    public static int[] imgFilter = {
            R.drawable.originalfilter,
            R.drawable.contrasfilter,
            R.drawable.gammafilter,
            R.drawable.blurfilter,
            R.drawable.greyfilter,
            R.drawable.exposurefilter,
            R.drawable.huefilter,
            R.drawable.crosshatchfilter,
            R.drawable.colorspacefilter,
            R.drawable.matrixfilter,
            R.drawable.vignettefilter,
            R.drawable.dilationfilter,
            R.drawable.sepiafilter,
            R.drawable.redfilter,
            R.drawable.greenfilter,
            R.drawable.bluefilter};
    /**
     * Labels for the filter strip. Its length sets the adapter's item count, so imgFilter must
     * have at least as many entries; both have 16.
     */
    public static String[] filterName = {
            "Original",
            "Contrast",
            "Gamma",
            "Blur",
            "Gray",
            "Exposure",
            "Hue",
            "CrossHatch",
            "ColorSpace",
            "Matrix",
            "Vignette",
            "Dilation",
            "Sepia",
            "Red",
            "Green",
            "Blue"};


    /**
     * Pixels per dp, set in onCreate before the first adjustResultSize. The frame margins are
     * given in dp and multiplied by it.
     */
    static float screenDensity;
    /**
     * scalePercent is the scale in whole percent, and newWidth and newHeight are the frame size it
     * gives.
     */
    static int frameHeight, frameWidth, scalePercent, newHeight, newWidth;

    // Get Image From Sticker Assets
    public static Bitmap getbitmapfromsticker(Context context, String path) {
        // Stays null if the asset can't be opened, so callers receive null for a missing path.
        Bitmap bitmap = null;
        try {
            AssetManager assetManager = context.getAssets();
            // The path is relative to the assets root.
            InputStream istr = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            // Failure is only printed; the method then returns null.
            e.printStackTrace();
        }
        return bitmap;
    }

    // Return Device Screen Width
    public static int getScreenWidth() {
        // Reads the system display metrics rather than this activity's resources, so it needs no
        // Context and can be called from static code.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    // Return Screen Height
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Runs once, just before the next draw, when mainimageview has its measured size. It removes
     * its own listener first so it does not fire on every frame. It then gives backgroundlayout
     * the image view's size, centred, with a 50 dp bottom margin.
     */
    public static void resizestickerlayout() {
        mainimageview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener before the layout change keeps the new layout pass from
                // running this again.
                mainimageview.getViewTreeObserver().removeOnPreDrawListener(this);
                // By now mainimageview has been measured, so its width and height are real sizes
                // rather than zero.
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mainimageview.getWidth(), mainimageview.getHeight());
                params2.bottomMargin = Const.dpToPx(50);
                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                // These params replace whatever adjustFrameSize set, including its size.
                backgroundlayout.setLayoutParams(params2);
                backgroundlayout.invalidate();
                // Returning true lets the pending draw go ahead with the new layout.
                return true;
            }
        });


    }


    /**
     * Applies scalePercent to the bitmap size stored by adjustResultSize.
     */
    public static void setNewSize() {
        //new size
        newHeight = scalePercent * frameHeight / 100;
        // Integer division truncates at each step, so the result can be a little short of the
        // exact ratio. For example, scalePercent 78 on a 1000 x 2000 bitmap gives 780 x 1560.
        newWidth = scalePercent * frameWidth / 100;
    }

    /**
     * Fits the frame to the screen. It picks a whole-number percentage that scales bitmap into the
     * area left after the margins, then gives that size to backgroundlayout. It reads bitmap's
     * size, so bitmap must be non-null, and screenDensity must already be set.
     */
    public static void adjustResultSize() {
        //get original size
        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();

        // Margins in dp: 120 comes off the screen height and 20 off the width, and both are
        // converted to pixels below.
        int T_margin = 120;
        int L_margin = 20;

        // The casts truncate, so a margin of 360.5 px would leave 0.5 px more room.
        int maxH = (int) (getScreenHeight() - (T_margin * screenDensity));
        int maxW = (int) (getScreenWidth() - (L_margin * screenDensity));

        // scalePercent is a whole-number percentage, first chosen so the height fills maxH.
        // Example at density 3 on a 1080 x 1920 screen: maxH = 1920 - 360 = 1560 and
        // maxW = 1080 - 60 = 1020, so a 2000 x 1000 bitmap gives
        // scalePercent = 1560 * 100 / 1000 = 156.
        scalePercent = maxH * 100 / frameHeight;

        setNewSize();

        if (newHeight > maxH) {
            scalePercent = maxH * 100 / frameHeight;
            setNewSize();

        } else if (newWidth > maxW) {
            // Width-limited case. Continuing the example above, newWidth = 156 * 2000 / 100 =
            // 3120, which exceeds 1020. So scalePercent = 1020 * 100 / 2000 = 51, and the frame
            // becomes 1020 wide by 510 high.
            scalePercent = maxW * 100 / frameWidth;
            setNewSize();
        }

        // Height goes first, matching adjustFrameSize's parameter order.
        adjustFrameSize(newHeight, newWidth);

    }

    /**
     * Gives backgroundlayout fresh params carrying no rules or margins, so any earlier centring or
     * margin is dropped along with the old size.
     */
    public static void adjustFrameSize(int height, int width) {
        //set height and width for frame
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        backgroundlayout.setLayoutParams(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView build the window's
        // content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set before adjustResultSize runs further down, which converts its dp margins with it.
        screenDensity = getResources().getDisplayMetrics().density;


        // The interstitial starts loading now so it may be ready by the time the user saves;
        // rel_save shows it only when isLoaded() is true.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_full));
        iad.loadAd(new AdRequest.Builder().build());


        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The banner is made visible only on a successful load, and GONE on failure so it takes no
        // layout space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });

        extras = getIntent().getExtras();

        // Loaded once and shared by every close that needs an end listener.
        scaleDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down);
        // Without extras, bitmap keeps whatever static value it already holds from an earlier
        // instance.
        if (extras != null) {
            picturePath = extras.getString("picture");
            // The picture extra is a file path; ImageUtils decodes it into the static bitmap.
            bitmap = ImageUtils.getInstance().getCompressedBitmap(picturePath);
        }


        backgroundlayout = (RelativeLayout) findViewById(R.id.backgroundlayout2);
        activity_main = (RelativeLayout) findViewById(R.id.activity_main);
        bottomlayout = (RelativeLayout) findViewById(R.id.bottomlayout);
        mainimageview = (ImageView) findViewById(R.id.mainimgeviw);
        // The image is set before adjustResultSize, which sizes the frame from the same static
        // bitmap.
        mainimageview.setImageBitmap(bitmap);
        adjustResultSize();

        stickerlayout = (RelativeLayout) findViewById(R.id.stickerlayout);
        opacitylayout = (RelativeLayout) findViewById(R.id.opacitylayout);
        stickerback = (ImageView) findViewById(R.id.stickerbak);
        stickerback.setOnClickListener(this);

        try {
            // Both listings are read once here. If listing throws, the arrays stay null and the
            // sticker panel has nothing to show.
            stickercategory = getAssets().list("symbol");
            stickercategoryimages = getAssets().list("stickerCategory");
        } catch (IOException e) {
            e.printStackTrace();
        }
        stickercategoryrecycleview = (RecyclerView) findViewById(R.id.stickercategoryrecycleview);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        stickercategoryrecycleview.setLayoutManager(horizontalLayoutManager);

        stickerrecycleview = (RecyclerView) findViewById(R.id.stickerrecycleview);
        // The sticker grid has three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 3);
        stickerrecycleview.setLayoutManager(gridLayoutManager);

        rel_save = (RelativeLayout) findViewById(R.id.rel_save);
        rel_save.setOnClickListener(this);

        rel_btn_img_picker = (RelativeLayout) findViewById(R.id.rel_btn_img_picker);
        rel_btn_sticker = (RelativeLayout) findViewById(R.id.rel_btn_sticker);
        rel_btn_img_picker.setOnClickListener(this);
        rel_btn_sticker.setOnClickListener(this);

        bottomtoplayout = (RelativeLayout) findViewById(R.id.bottomtoplayout);
        rel_filter = (RelativeLayout) findViewById(R.id.rel_btn_filter);
        rel_filter.setOnClickListener(this);
        filter_recycleview = (RecyclerView) findViewById(R.id.filter_recycleview);
        // MyCustomLayoutManager forces a horizontal strip and a slower smooth scroll for the
        // filters.
        filterLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        filter_recycleview.setLayoutManager(filterLayoutManager);


        rel_crop = (RelativeLayout) findViewById(R.id.rel_crop);
        rel_crop.setOnClickListener(this);

        fragment_container = (RelativeLayout) findViewById(R.id.fragmentcontainer);
        rel_color = (RelativeLayout) findViewById(R.id.rel_color);
        rel_color.setOnClickListener(this);

        gpuImage = new GPUImage(getApplicationContext());


        color_adjust_layout = (RelativeLayout) findViewById(R.id.color_adjust_layout);
        color_opacity_layout = (RelativeLayout) findViewById(R.id.color_adjust_opacity_layout);
        rel_britness = (RelativeLayout) findViewById(R.id.rel_britness);
        rel_contract = (RelativeLayout) findViewById(R.id.rel_contract);
        rel_hue = (RelativeLayout) findViewById(R.id.rel_hue);
        rel_saturation = (RelativeLayout) findViewById(R.id.rel_saturation);
        rel_temperature = (RelativeLayout) findViewById(R.id.rel_temperature);
        rel_grain = (RelativeLayout) findViewById(R.id.rel_grain);
        filter_apply = (ImageView) findViewById(R.id.filter_apply);
        filter_cancle = (ImageView) findViewById(R.id.filter_cancle);

        // Needs mainimageview to hold a BitmapDrawable, which setImageBitmap above gives when
        // bitmap is non-null. color_bt therefore starts as the loaded image.
        color_bt = ((BitmapDrawable) mainimageview.getDrawable()).getBitmap();
        textView = (TextView) findViewById(R.id.textview);
        britness_seek = (SeekBar) findViewById(R.id.britness_seekbar);
        contract_seek = (SeekBar) findViewById(R.id.contract_seekbar);
        hue_seek = (SeekBar) findViewById(R.id.hue_seekbar);
        saturation_seek = (SeekBar) findViewById(R.id.setuaration_seekbar);
        temperature_seek = (SeekBar) findViewById(R.id.temperature_seekbar);
        grain_seek = (SeekBar) findViewById(R.id.grain_seekbar);
        color_name_layout = (RelativeLayout) findViewById(R.id.color_name_layout);
        icon1 = (ImageView) findViewById(R.id.icon1);
        icon2 = (ImageView) findViewById(R.id.icon2);
        textname = (TextView) findViewById(R.id.textname);

        // The custom progress drawable is set only on API 23 and up; older devices keep the
        // default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            britness_seek.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            contract_seek.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            hue_seek.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            saturation_seek.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            temperature_seek.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            grain_seek.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
        }

        // Each tool's seek bar follows this pattern. Moving it only updates the number label and
        // seekbarprogress, and the filter is rendered once on release, because every render runs
        // the whole bitmap through GPUImage.
        britness_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // The label appears on the first change of a drag and is hidden again on release.
                if (textView.getVisibility() == View.INVISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText("" + i);
                // Saved in the shared field because onStopTrackingTouch receives no progress
                // value.
                seekbarprogress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setVisibility(View.INVISIBLE);
                // Brightness is progress / 200 as a float, so progress 100 gives 0.5. The render
                // starts from color_bt each time, so the latest release replaces an earlier
                // preview rather than adding to it.
                GPUImageBrightnessFilter bf = new GPUImageBrightnessFilter((float) seekbarprogress / 200);
                gpuImage.setFilter(bf);
                mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));

            }
        });

        // Adjust Pic Contrast
        contract_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (textView.getVisibility() == View.INVISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText("" + i);
                seekbarprogress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setVisibility(View.INVISIBLE);
                // seekbarprogress / 8 is integer division, so contrast only steps every 8 units.
                // Progress 20 gives 2.0 + 2 = 4.0, and progress 0 to 7 all give 2.0.
                GPUImageContrastFilter fltr1 = new GPUImageContrastFilter(eff + (seekbarprogress / 8));
                gpuImage.setFilter(fltr1);
                mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));
            }
        });

        // Adjust Pic Hue
        hue_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (textView.getVisibility() == View.INVISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText("" + i);
                seekbarprogress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setVisibility(View.INVISIBLE);

                // Hue is eff times progress, so progress 45 gives 90.
                GPUImageHueFilter fltr4 = new GPUImageHueFilter(eff * seekbarprogress);
                gpuImage.setFilter(fltr4);
                mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));


            }
        });


        // Adjust Saturation
        saturation_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (textView.getVisibility() == View.INVISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText("" + i);
                seekbarprogress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setVisibility(View.INVISIBLE);

                // Saturation is progress / 100 as a float, so 50 gives 0.5 and 100 gives 1.0.
                GPUImageSaturationFilter sf = new GPUImageSaturationFilter(seekbarprogress / 100f);
                gpuImage.setFilter(sf);
                mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));

            }
        });


        //Adjust Pic Temprature
        temperature_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (textView.getVisibility() == View.INVISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText("" + i);
                seekbarprogress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setVisibility(View.INVISIBLE);

                // Red and green share the factor progress / 160 + 0.9, while blue stays at 0.4.
                // Progress 16 gives red and green 1.0, and progress 0 gives 0.9.
                GPUImageRGBFilter gpuImageRGBFilter = new GPUImageRGBFilter((float) seekbarprogress / 160 + 0.9f, (float) seekbarprogress / 160 + 0.9f, 0.4f);
                gpuImage.setFilter(gpuImageRGBFilter);
                mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));


            }
        });


        grain_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (textView.getVisibility() == View.INVISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText("" + i);
                seekbarprogress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setVisibility(View.INVISIBLE);

                GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                // Sharpness is 4.0 plus progress / 100 as a float, so progress 50 gives 4.5.
                sharpness.setSharpness(4.0f + (float) seekbarprogress / 100);

                List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
                filters.add(sharpness);
                // As when the panel opens, the hard-light blend is over the base image itself.
                filters.add(createBlendFilter(color_bt, GPUImageHardLightBlendFilter.class));
                // The group runs the sharpen step first, then the blend.
                gpuImage.setFilter(new GPUImageFilterGroup(filters));
                mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));


            }
        });


        rel_britness.setOnClickListener(this);
        rel_contract.setOnClickListener(this);
        rel_hue.setOnClickListener(this);
        rel_saturation.setOnClickListener(this);
        rel_temperature.setOnClickListener(this);
        rel_grain.setOnClickListener(this);
        filter_apply.setOnClickListener(this);
        filter_cancle.setOnClickListener(this);


        // A touch on the root layout dismisses whatever is open. It takes the current sticker out
        // of edit mode and closes the opacity panel. It closes the colour menu only when no tool
        // panel shows, and otherwise discards the tool preview by restoring color_last_bt, as
        // cancel does.
        activity_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Null until the first sticker is added.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (opacitylayout.getVisibility() == View.VISIBLE) {

                    // scaleDown is one shared Animation object. Each setAnimationListener call
                    // replaces the listener set before it, so only the most recent one runs when
                    // it ends.
                    scaleDown.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            opacitylayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // The panel is hidden by the listener when the animation ends, not at once.
                    opacitylayout.startAnimation(scaleDown);
                }

                // The colour menu closes only when no tool panel shows; with a tool open, only the
                // tool panel is dismissed below.
                if (color_opacity_layout.getVisibility() == View.GONE) {
                    if (color_adjust_layout.getVisibility() == View.VISIBLE) {
                        scaleDown.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                color_adjust_layout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        color_adjust_layout.startAnimation(scaleDown);

                        ((ImageView) findViewById(R.id.btn_color)).setImageResource(R.drawable.ic_image_setting);

                    }

                }


                // Dismissing an open tool panel discards its preview, the same as the cancel
                // button, and brings the bottom bar back.
                if (color_opacity_layout.getVisibility() == View.VISIBLE) {
                    bottomlayout.setVisibility(View.VISIBLE);
                    color_name_layout.setVisibility(View.INVISIBLE);
                    scaleDown.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            color_opacity_layout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    color_opacity_layout.startAnimation(scaleDown);
                    mainimageview.setImageBitmap(color_last_bt);
                    ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                    ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                    ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                    ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                    ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                    ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);

                }
                // Here the visibility is set straight after starting the animation rather than
                // from an end listener.
                if (bottomtoplayout.getVisibility() == View.VISIBLE) {

                    bottomtoplayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    bottomtoplayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.btn_filter)).setImageResource(R.drawable.ic_filter);

                }

                // Returning false leaves the touch unconsumed.
                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; a cancelled result or a result without data is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // Resolves the picked content URI to a file path through the DATA column, because
            // getCompressedBitmap is given a path string.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // The query asks for one column of one picked item, so the first row is read.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            if (opacitylayout.getVisibility() == View.VISIBLE) {
                // An open opacity panel is hidden before the image changes.
                opacitylayout.setVisibility(View.INVISIBLE);
            }
            // Replaces the static bitmap, so later strip filters and the frame size both use the
            // new image.
            bitmap = ImageUtils.getInstance().getCompressedBitmap(picturePath);
            mainimageview.setImageBitmap(bitmap);
            adjustResultSize();

        }
    }

    /**
     * Writes imageToSave as a PNG into a folder named after the app at the root of external
     * storage, creating the folder if needed. It returns the File even when writing fails, because
     * the exception is only printed.
     */
    private File createDirectoryAndSaveFile(Bitmap imageToSave) {

        File direct = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));

        if (!direct.exists()) {
            // mkdirs also creates missing parents. Its result isn't checked, so a failure shows up
            // only when the stream below fails to open.
            direct.mkdirs();
        }

        // The name comes from a random int, which can be negative, e.g. "Img-1234.png".
        // Const.savedImageNumber keeps the same number so the file can be found again from it.
        long number = new Random().nextInt();
        File file = new File(direct, "Img" + number + ".png");

        Const.savedImageNumber=number;
        // Random names can repeat; a file already holding the same name is deleted, and the new
        // image takes its place.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            imageToSave.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Dispatches every button by view id. Most branches close other open panels first, and most
     * skip opening anything while the crop container is visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Apply closes the tool panel with the shared scale-down animation and hides it at the
            // end.
            case R.id.filter_apply:
                scaleDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        color_opacity_layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                color_opacity_layout.startAnimation(scaleDown);

                // Commits the preview: both bitmaps now point at the shown image, so the next tool
                // renders from it and a later cancel returns to it. For example, after applying
                // brightness and opening contrast, the contrast preview includes the brightness.
                color_last_bt = ((BitmapDrawable) mainimageview.getDrawable()).getBitmap();
                color_bt = ((BitmapDrawable) mainimageview.getDrawable()).getBitmap();
                bottomlayout.setVisibility(View.VISIBLE);
                color_name_layout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);
                break;

            // Cancel closes the tool panel the same way apply does, but keeps the stored bitmaps.
            case R.id.filter_cancle:
                scaleDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        color_opacity_layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                color_opacity_layout.startAnimation(scaleDown);

                // Discards the preview by showing color_last_bt again. color_bt is not touched, so
                // the next tool still renders from the same base.
                mainimageview.setImageBitmap(color_last_bt);
                ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);
                bottomlayout.setVisibility(View.VISIBLE);
                color_name_layout.setVisibility(View.GONE);
                break;

            // Each of the six tool buttons follows this shape: highlight its own icon, set the
            // title, then either switch tools or open the panel. Switching hides the open panel
            // and all seek bars, restores color_last_bt, and reopens after 300 ms with the new
            // tool. Opening directly also hides the bottom bar.
            case R.id.rel_britness:

                ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness1);
                ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);
                textname.setText(getString(R.string.britness));
                // The panel already shows another tool, so it is closed first and reopened later,
                // keeping the close and open animations apart.
                if (color_opacity_layout.getVisibility() == View.VISIBLE) {

                    color_opacity_layout.setVisibility(View.INVISIBLE);
                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));

                    britness_seek.setVisibility(View.INVISIBLE);
                    contract_seek.setVisibility(View.INVISIBLE);
                    hue_seek.setVisibility(View.INVISIBLE);
                    saturation_seek.setVisibility(View.INVISIBLE);
                    temperature_seek.setVisibility(View.INVISIBLE);
                    grain_seek.setVisibility(View.INVISIBLE);
                    // Drops the previous tool's preview before the new one is shown.
                    mainimageview.setImageBitmap(color_last_bt);

                    Handler handler = new Handler();
                    // The Runnable runs on this thread's looper after 300 ms, and only then is the
                    // new tool's default preview rendered.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            color_opacity_layout.setVisibility(View.VISIBLE);
                            color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                            // The opening preview uses brightness 0.2 whatever the seek bar shows;
                            // a release then renders progress / 200 instead.
                            GPUImageBrightnessFilter bf = new GPUImageBrightnessFilter(0.2f);
                            gpuImage.setFilter(bf);
                            mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));

                            icon1.setImageResource(R.drawable.ic_brightness);
                            icon2.setImageResource(R.drawable.ic_brightness);
                            textname.setText(getString(R.string.britness));
                            britness_seek.setVisibility(View.VISIBLE);
                            contract_seek.setVisibility(View.INVISIBLE);
                            hue_seek.setVisibility(View.INVISIBLE);
                            saturation_seek.setVisibility(View.INVISIBLE);
                            temperature_seek.setVisibility(View.INVISIBLE);
                            grain_seek.setVisibility(View.INVISIBLE);

                            ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness1);
                            ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                            ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                            ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                            ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                            ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);

                        }
                    }, 300);
                } else {

                    color_opacity_layout.setVisibility(View.VISIBLE);
                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                    color_name_layout.setVisibility(View.VISIBLE);
                    icon1.setImageResource(R.drawable.ic_brightness);
                    icon2.setImageResource(R.drawable.ic_brightness);
                    textname.setText(getString(R.string.britness));
                    // The bottom bar is hidden while a tool panel is open; apply, cancel and a
                    // background touch show it again.
                    bottomlayout.setVisibility(View.GONE);
                    britness_seek.setVisibility(View.VISIBLE);
                    contract_seek.setVisibility(View.INVISIBLE);
                    hue_seek.setVisibility(View.INVISIBLE);
                    saturation_seek.setVisibility(View.INVISIBLE);
                    temperature_seek.setVisibility(View.INVISIBLE);
                    grain_seek.setVisibility(View.INVISIBLE);

                    ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness1);
                    ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                    ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                    ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                    ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                    ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);
                    GPUImageBrightnessFilter bf = new GPUImageBrightnessFilter(0.2f);
                    gpuImage.setFilter(bf);
                    mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));
                }

                break;

            // Toggles the filter strip after closing an open opacity panel and colour menu.
            // Nothing opens while the crop container is visible.
            case R.id.rel_btn_filter:

                if (opacitylayout.getVisibility() == View.VISIBLE) {
                    opacitylayout.setVisibility(View.GONE);
                }

                if (fragment_container.getVisibility() == View.GONE) {
                    if (color_adjust_layout.getVisibility() == View.VISIBLE) {
                        color_adjust_layout.setVisibility(View.INVISIBLE);
                        ((ImageView) findViewById(R.id.btn_color)).setImageResource(R.drawable.ic_image_setting);
                        color_adjust_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    }

                    if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                        bottomtoplayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                        bottomtoplayout.setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.btn_filter)).setImageResource(R.drawable.ic_filter);
                    } else {
                        bottomtoplayout.setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.btn_filter)).setImageResource(R.drawable.ic_filter1);
                        bottomtoplayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                        // A fresh adapter on every opening. The highlighted item comes from
                        // Const.selection, so it carries over between openings.
                        filteradapter = new RecyclerViewDataAdapter();
                        filter_recycleview.setAdapter(filteradapter);
                    }
                }
                break;


            // Closes the filter strip, opacity panel and colour menu, then goes back to the image
            // picker unless the crop container is visible.
            case R.id.rel_btn_img_picker:
                if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                    bottomtoplayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.btn_filter)).setImageResource(R.drawable.ic_filter);
                }
                if (opacitylayout.getVisibility() == View.VISIBLE) {
                    opacitylayout.setVisibility(View.GONE);
                }
                if (fragment_container.getVisibility() == View.GONE) {


                    if (color_adjust_layout.getVisibility() == View.VISIBLE) {
                        color_adjust_layout.setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.btn_color)).setImageResource(R.drawable.ic_image_setting);
                    }

                    Intent i = new Intent(getApplicationContext(), Imgpicker_activity.class);
                    // NEW_TASK with CLEAR_TASK clears the current task before the picker starts,
                    // so this editor leaves the back stack and its unsaved edits are dropped.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);

                }
                break;
            // Opens the sticker panel in place of the bottom bar, after closing the filter strip
            // and colour menu, unless the crop container is visible.
            case R.id.rel_btn_sticker:
                if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                    bottomtoplayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.btn_filter)).setImageResource(R.drawable.ic_filter);

                }
                if (color_adjust_layout.getVisibility() == View.VISIBLE) {
                    color_adjust_layout.setVisibility(View.INVISIBLE);
                    ((ImageView) findViewById(R.id.btn_color)).setImageResource(R.drawable.ic_image_setting);
                }
                if (fragment_container.getVisibility() == View.GONE) {
                    setFadeAnimation(stickerlayout);
                    stickerlayout.setVisibility(View.VISIBLE);
                    bottomlayout.setVisibility(View.GONE);

                    // A new category adapter each time; it reads selectedsticker to mark the
                    // chosen category.
                    stickercategoryadapter = new Stickercategoryadapter(stickercategory);
                    stickercategoryrecycleview.setAdapter(stickercategoryadapter);

                    String st[] = null;
                    try {
                        // The grid shows the files in the folder of the selected category, which
                        // is index 0 until a category is tapped.
                        st = this.getAssets().list("symbol/" + stickercategory[selectedsticker]);
                    } catch (Exception e) {
                    }
                    // Listing errors are ignored, so st stays null if the folder can't be listed.
                    stickerrecycleview.setAdapter(new Stickeradapter(this, stickercategory[selectedsticker], st));

                }


                break;

            // Three-way toggle. An open tool panel is closed and the bottom bar returns; otherwise
            // an open colour menu closes; otherwise the menu opens.
            case R.id.rel_color:


                if (opacitylayout.getVisibility() == View.VISIBLE) {
                    opacitylayout.setVisibility(View.GONE);
                }
                if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                    bottomtoplayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    bottomtoplayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.btn_filter)).setImageResource(R.drawable.ic_filter);
                }
                if (fragment_container.getVisibility() == View.GONE) {


                    if (color_opacity_layout.getVisibility() == View.VISIBLE) {
                        color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                        color_opacity_layout.setVisibility(View.INVISIBLE);
                        bottomlayout.setVisibility(View.VISIBLE);
                        color_name_layout.setVisibility(View.INVISIBLE);
                        ((ImageView) findViewById(R.id.btn_color)).setImageResource(R.drawable.ic_image_setting);
                    } else if (color_adjust_layout.getVisibility() == View.VISIBLE) {
                        color_adjust_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                        color_adjust_layout.setVisibility(View.INVISIBLE);
                        ((ImageView) findViewById(R.id.btn_color)).setImageResource(R.drawable.ic_image_setting);
                    } else {
                        color_adjust_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                        color_adjust_layout.setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.btn_color)).setImageResource(R.drawable.ic_image_setting1);
                        // On opening, the shown image becomes both the preview base and the cancel
                        // target, so any strip filter on screen is kept.
                        color_last_bt = ((BitmapDrawable) mainimageview.getDrawable()).getBitmap();
                        color_bt = ((BitmapDrawable) mainimageview.getDrawable()).getBitmap();
                    }
                }
                break;

            // Contrast button; same shape as brightness.
            case R.id.rel_contract:


                ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast1);
                ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);
                textname.setText(getString(R.string.contract));
                if (color_opacity_layout.getVisibility() == View.VISIBLE) {

                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    color_opacity_layout.setVisibility(View.INVISIBLE);
                    britness_seek.setVisibility(View.INVISIBLE);
                    contract_seek.setVisibility(View.INVISIBLE);
                    hue_seek.setVisibility(View.INVISIBLE);
                    saturation_seek.setVisibility(View.INVISIBLE);
                    temperature_seek.setVisibility(View.INVISIBLE);
                    grain_seek.setVisibility(View.INVISIBLE);
                    mainimageview.setImageBitmap(color_last_bt);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                            color_opacity_layout.setVisibility(View.VISIBLE);
                            // The opening preview uses contrast 2.0, the same value a release
                            // gives for progress 0 to 7.
                            GPUImageContrastFilter cf = new GPUImageContrastFilter(2.0f);
                            gpuImage.setFilter(cf);

                            mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));
                            ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                            ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast1);
                            ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                            ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                            ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                            ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);

                            icon1.setImageResource(R.drawable.ic_contrast);
                            icon2.setImageResource(R.drawable.ic_contrast);
                            textname.setText(getString(R.string.contract));
                            britness_seek.setVisibility(View.INVISIBLE);
                            contract_seek.setVisibility(View.VISIBLE);
                            hue_seek.setVisibility(View.INVISIBLE);
                            saturation_seek.setVisibility(View.INVISIBLE);
                            temperature_seek.setVisibility(View.INVISIBLE);
                            grain_seek.setVisibility(View.INVISIBLE);

                        }
                    }, 300);
                } else {

                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                    color_opacity_layout.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                    ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast1);
                    ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                    ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                    ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                    ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);


                    color_name_layout.setVisibility(View.VISIBLE);
                    icon1.setImageResource(R.drawable.ic_contrast);
                    icon2.setImageResource(R.drawable.ic_contrast);
                    textname.setText(getString(R.string.contract));
                    // INVISIBLE keeps the bottom bar's space in the layout, whereas the brightness
                    // branch uses GONE.
                    bottomlayout.setVisibility(View.INVISIBLE);
                    britness_seek.setVisibility(View.INVISIBLE);
                    contract_seek.setVisibility(View.VISIBLE);
                    hue_seek.setVisibility(View.INVISIBLE);
                    saturation_seek.setVisibility(View.INVISIBLE);
                    temperature_seek.setVisibility(View.INVISIBLE);
                    grain_seek.setVisibility(View.INVISIBLE);
                    GPUImageContrastFilter cf = new GPUImageContrastFilter(2.0f);
                    gpuImage.setFilter(cf);

                    mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));


                }
                break;


            // Closes the other panels, shows the fragment container, and hands CropFragment the
            // image currently on screen under the key photo, including any committed colour or
            // filter.
            case R.id.rel_crop:
                if (opacitylayout.getVisibility() == View.VISIBLE) {
                    opacitylayout.setVisibility(View.GONE);
                    // Closing the opacity panel here also restores color_last_bt on screen before
                    // the image is passed to the crop.
                    mainimageview.setImageBitmap(color_last_bt);
                }
                if (color_adjust_layout.getVisibility() == View.VISIBLE) {
                    color_adjust_layout.setVisibility(View.INVISIBLE);
                    ((ImageView) findViewById(R.id.btn_color)).setImageResource(R.drawable.ic_image_setting);
                }
                if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                    bottomtoplayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.btn_filter)).setImageResource(R.drawable.ic_filter);
                }

                fragment_container.setVisibility(View.VISIBLE);

                bundle = new Bundle();

                // The photo key is added only when bitmap is non-null, but the value sent is the
                // displayed bitmap, not the static one.
                if (bitmap != null) {
                    bundle.putParcelable("photo", ((BitmapDrawable) mainimageview.getDrawable()).getBitmap());
                }
                if (bottomlayout.getVisibility() == View.VISIBLE) {
                    bottomlayout.setVisibility(View.GONE);
                }
                CropFragment cropfrag = new CropFragment();
                cropfrag.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // replace removes any crop fragment already in the container before adding the new
                // one.
                transaction.replace(R.id.fragmentcontainer, cropfrag);
                transaction.commit();

                break;

            // Saturation button; same shape as brightness.
            case R.id.rel_saturation:


                ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation1);
                ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);
                textname.setText(getString(R.string.saturation));
                if (color_opacity_layout.getVisibility() == View.VISIBLE) {

                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    color_opacity_layout.setVisibility(View.INVISIBLE);
                    britness_seek.setVisibility(View.INVISIBLE);
                    contract_seek.setVisibility(View.INVISIBLE);
                    hue_seek.setVisibility(View.INVISIBLE);
                    saturation_seek.setVisibility(View.INVISIBLE);
                    temperature_seek.setVisibility(View.INVISIBLE);
                    grain_seek.setVisibility(View.INVISIBLE);
                    mainimageview.setImageBitmap(color_last_bt);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                            color_opacity_layout.setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                            ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                            ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                            ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation1);
                            ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                            ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);

                            icon1.setImageResource(R.drawable.ic_saturation);
                            icon2.setImageResource(R.drawable.ic_saturation);
                            textname.setText(getString(R.string.saturation));
                            britness_seek.setVisibility(View.INVISIBLE);
                            contract_seek.setVisibility(View.INVISIBLE);
                            hue_seek.setVisibility(View.INVISIBLE);
                            saturation_seek.setVisibility(View.VISIBLE);
                            temperature_seek.setVisibility(View.INVISIBLE);
                            grain_seek.setVisibility(View.INVISIBLE);

                            // The opening preview uses saturation 0.3; a release gives progress /
                            // 100 instead.
                            GPUImageSaturationFilter sf = new GPUImageSaturationFilter(0.3f);
                            gpuImage.setFilter(sf);
                            mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));


                        }
                    }, 300);
                } else {

                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                    color_opacity_layout.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                    ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                    ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                    ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation1);
                    ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                    ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);
                    color_name_layout.setVisibility(View.VISIBLE);
                    icon1.setImageResource(R.drawable.ic_saturation);
                    icon2.setImageResource(R.drawable.ic_saturation);
                    textname.setText(getString(R.string.saturation));
                    bottomlayout.setVisibility(View.INVISIBLE);
                    britness_seek.setVisibility(View.INVISIBLE);
                    contract_seek.setVisibility(View.INVISIBLE);
                    hue_seek.setVisibility(View.INVISIBLE);
                    saturation_seek.setVisibility(View.VISIBLE);
                    temperature_seek.setVisibility(View.INVISIBLE);
                    grain_seek.setVisibility(View.INVISIBLE);
                    GPUImageSaturationFilter sf = new GPUImageSaturationFilter(0.3f);
                    gpuImage.setFilter(sf);
                    mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));

                }


                break;

            // Save closes whatever is open before it saves. An open filter strip is closed and the
            // tap ends there. An open tool panel is discarded, an open colour menu is closed
            // instead of saving, and nothing is saved while the crop container is visible.
            case R.id.rel_save:


                if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                    ((ImageView) findViewById(R.id.btn_filter)).setImageResource(R.drawable.ic_filter);
                    bottomtoplayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    bottomtoplayout.setVisibility(View.GONE);
                } else {
                    if (color_opacity_layout.getVisibility() == View.VISIBLE) {
                        color_opacity_layout.setVisibility(View.GONE);
                        // The tool preview is discarded, not committed, before saving.
                        mainimageview.setImageBitmap(color_last_bt);
                    }
                    if (color_adjust_layout.getVisibility() == View.VISIBLE) {
                        mainimageview.setImageBitmap(color_last_bt);
                        color_adjust_layout.setVisibility(View.INVISIBLE);
                        ((ImageView) findViewById(R.id.btn_color)).setImageResource(R.drawable.ic_image_setting);
                        color_adjust_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    } else if (fragment_container.getVisibility() == View.GONE) {
                        opacitylayout.setVisibility(View.GONE);
                        // Drops the opacity controls built by onTop; they are rebuilt the next
                        // time a sticker is selected.
                        opacitylayout.removeAllViews();
                        // Taken out of edit mode before the cache is built.
                        if (mCurrentView != null) {
                            mCurrentView.setInEdit(false);
                        }

                        // The drawing cache of backgroundlayout holds the image view and every
                        // sticker child as drawn, so the saved PNG is the composed frame at its
                        // on-screen size, not at the source bitmap's size.
                        backgroundlayout.setDrawingCacheEnabled(true);
                        backgroundlayout.buildDrawingCache();
                        Bitmap bt = backgroundlayout.getDrawingCache();
                        File file = createDirectoryAndSaveFile(bt);
                        // Asks the media scanner to index the new file with a PNG MIME type; the
                        // broadcast below asks for the same.
                        MediaScannerConnection.scanFile(this,
                                new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);

                        // From API 19 a single-file scan broadcast is sent; older versions get a
                        // media-mounted broadcast for the whole of external storage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                            sendBroadcast(intent);
                        }

                        // Either the interstitial is shown now and Saveimageview opens when it
                        // closes, through the listener below, or Saveimageview opens straight
                        // away.
                        if (iad.isLoaded()) {
                            iad.show();
                        } else {
                            startActivity(new Intent(this, Saveimageview.class));
                        }

                        // A new listener is set on every save, replacing the one before; only
                        // onAdClosed does anything.
                        iad.setAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                            }

                            @Override
                            public void onAdClosed() {

                                startActivity(new Intent(MainActivity.this, Saveimageview.class));
                            }
                        });
                        // Fade transition for the activity start requested above.
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
                break;

            // Temperature button; same shape as brightness.
            case R.id.rel_temperature:


                ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature1);
                ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);
                textname.setText(getString(R.string.temperature));
                if (color_opacity_layout.getVisibility() == View.VISIBLE) {

                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    color_opacity_layout.setVisibility(View.INVISIBLE);
                    britness_seek.setVisibility(View.INVISIBLE);
                    contract_seek.setVisibility(View.INVISIBLE);
                    hue_seek.setVisibility(View.INVISIBLE);
                    saturation_seek.setVisibility(View.INVISIBLE);
                    temperature_seek.setVisibility(View.INVISIBLE);
                    grain_seek.setVisibility(View.INVISIBLE);
                    mainimageview.setImageBitmap(color_last_bt);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                            color_opacity_layout.setVisibility(View.VISIBLE);
                            ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                            ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                            ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                            ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                            ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature1);
                            ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);

                            icon1.setImageResource(R.drawable.ic_temprature);
                            icon2.setImageResource(R.drawable.ic_temprature);
                            textname.setText(getString(R.string.temperature));
                            britness_seek.setVisibility(View.INVISIBLE);
                            contract_seek.setVisibility(View.INVISIBLE);
                            hue_seek.setVisibility(View.INVISIBLE);
                            saturation_seek.setVisibility(View.INVISIBLE);
                            temperature_seek.setVisibility(View.VISIBLE);
                            grain_seek.setVisibility(View.INVISIBLE);
                            // The opening preview uses RGB 0.9, 0.9, 0.4, the same value a release
                            // gives at progress 0.
                            GPUImageRGBFilter gpuImageRGBFilter = new GPUImageRGBFilter(0.9f, 0.9f, 0.4f);
                            gpuImage.setFilter(gpuImageRGBFilter);
                            mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));
                        }
                    }, 300);
                } else {

                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                    color_opacity_layout.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                    ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                    ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                    ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                    ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature1);
                    ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);
                    color_name_layout.setVisibility(View.VISIBLE);
                    icon1.setImageResource(R.drawable.ic_temprature);
                    icon2.setImageResource(R.drawable.ic_temprature);
                    textname.setText(getString(R.string.temperature));
                    bottomlayout.setVisibility(View.INVISIBLE);
                    britness_seek.setVisibility(View.INVISIBLE);
                    contract_seek.setVisibility(View.INVISIBLE);
                    hue_seek.setVisibility(View.INVISIBLE);
                    saturation_seek.setVisibility(View.INVISIBLE);
                    temperature_seek.setVisibility(View.VISIBLE);
                    grain_seek.setVisibility(View.INVISIBLE);
                    GPUImageRGBFilter gpuImageRGBFilter = new GPUImageRGBFilter(0.9f, 0.9f, 0.4f);
                    gpuImage.setFilter(gpuImageRGBFilter);
                    mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));
                }

                break;


            // Grain button; same shape as brightness, with a two-step filter group as its preview.
            case R.id.rel_grain:


                ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain1);
                textname.setText(getString(R.string.grain));
                if (color_opacity_layout.getVisibility() == View.VISIBLE) {

                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    color_opacity_layout.setVisibility(View.INVISIBLE);
                    britness_seek.setVisibility(View.INVISIBLE);
                    contract_seek.setVisibility(View.INVISIBLE);
                    hue_seek.setVisibility(View.INVISIBLE);
                    saturation_seek.setVisibility(View.INVISIBLE);
                    temperature_seek.setVisibility(View.INVISIBLE);
                    grain_seek.setVisibility(View.INVISIBLE);
                    mainimageview.setImageBitmap(color_last_bt);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                            color_opacity_layout.setVisibility(View.VISIBLE);

                            ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                            ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                            ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                            ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                            ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                            ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain1);

                            icon1.setImageResource(R.drawable.ic_grain);
                            icon2.setImageResource(R.drawable.ic_grain);
                            textname.setText(getString(R.string.grain));
                            britness_seek.setVisibility(View.INVISIBLE);
                            contract_seek.setVisibility(View.INVISIBLE);
                            hue_seek.setVisibility(View.INVISIBLE);
                            saturation_seek.setVisibility(View.INVISIBLE);
                            temperature_seek.setVisibility(View.INVISIBLE);
                            grain_seek.setVisibility(View.VISIBLE);

                            GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                            // The opening preview uses sharpness 4.0, the release value at
                            // progress 0, followed by the hard-light blend of color_bt over
                            // itself.
                            sharpness.setSharpness(4.0f);

                            List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
                            filters.add(sharpness);
                            filters.add(createBlendFilter(color_bt, GPUImageHardLightBlendFilter.class));
                            gpuImage.setFilter(new GPUImageFilterGroup(filters));
                            mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));

                        }
                    }, 300);
                } else {

                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                    color_opacity_layout.setVisibility(View.VISIBLE);

                    ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                    ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                    ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                    ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                    ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                    ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain1);


                    icon1.setImageResource(R.drawable.ic_grain);
                    icon2.setImageResource(R.drawable.ic_grain);

                    color_name_layout.setVisibility(View.VISIBLE);
                    textname.setText(getString(R.string.grain));
                    bottomlayout.setVisibility(View.INVISIBLE);
                    britness_seek.setVisibility(View.INVISIBLE);
                    contract_seek.setVisibility(View.INVISIBLE);
                    hue_seek.setVisibility(View.INVISIBLE);
                    saturation_seek.setVisibility(View.INVISIBLE);
                    temperature_seek.setVisibility(View.INVISIBLE);
                    grain_seek.setVisibility(View.VISIBLE);


                    GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                    sharpness.setSharpness(4.0f);

                    List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
                    filters.add(sharpness);
                    filters.add(createBlendFilter(color_bt, GPUImageHardLightBlendFilter.class));
                    gpuImage.setFilter(new GPUImageFilterGroup(filters));
                    mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));
                }


                break;

            // Hue button; same shape as brightness.
            case R.id.rel_hue:


                ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate1);
                ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);
                textname.setText(getString(R.string.hue));
                if (color_opacity_layout.getVisibility() == View.VISIBLE) {

                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                    color_opacity_layout.setVisibility(View.INVISIBLE);
                    britness_seek.setVisibility(View.INVISIBLE);
                    contract_seek.setVisibility(View.INVISIBLE);
                    hue_seek.setVisibility(View.INVISIBLE);
                    saturation_seek.setVisibility(View.INVISIBLE);
                    temperature_seek.setVisibility(View.INVISIBLE);
                    grain_seek.setVisibility(View.INVISIBLE);
                    mainimageview.setImageBitmap(color_last_bt);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                            color_opacity_layout.setVisibility(View.VISIBLE);

                            ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                            ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                            ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate1);
                            ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                            ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                            ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);


                            icon1.setImageResource(R.drawable.ic_color_plate);
                            icon2.setImageResource(R.drawable.ic_color_plate);
                            textname.setText(getString(R.string.hue));
                            britness_seek.setVisibility(View.INVISIBLE);
                            contract_seek.setVisibility(View.INVISIBLE);
                            hue_seek.setVisibility(View.VISIBLE);
                            saturation_seek.setVisibility(View.INVISIBLE);
                            temperature_seek.setVisibility(View.INVISIBLE);
                            grain_seek.setVisibility(View.INVISIBLE);


                            // eff * 10 gives a hue of 20, the value a release gives at progress
                            // 10.
                            GPUImageHueFilter gpuImageHueFilter = new GPUImageHueFilter(eff * 10);
                            gpuImage.setFilter(gpuImageHueFilter);
                            mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));

                        }
                    }, 300);
                } else {

                    color_opacity_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));
                    color_opacity_layout.setVisibility(View.VISIBLE);


                    ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                    ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                    ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate1);
                    ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                    ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                    ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);


                    color_name_layout.setVisibility(View.VISIBLE);

                    icon1.setImageResource(R.drawable.ic_color_plate);
                    icon2.setImageResource(R.drawable.ic_color_plate);

                    textname.setText(getString(R.string.hue));
                    bottomlayout.setVisibility(View.INVISIBLE);
                    britness_seek.setVisibility(View.INVISIBLE);
                    contract_seek.setVisibility(View.INVISIBLE);
                    hue_seek.setVisibility(View.VISIBLE);
                    saturation_seek.setVisibility(View.INVISIBLE);
                    temperature_seek.setVisibility(View.INVISIBLE);
                    grain_seek.setVisibility(View.INVISIBLE);

                    GPUImageHueFilter gpuImageHueFilter = new GPUImageHueFilter(eff * 10);
                    gpuImage.setFilter(gpuImageHueFilter);
                    mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(color_bt));
                }


                break;


            // Closes the sticker panel without adding a sticker.
            case R.id.stickerbak:

                bottomlayout.setVisibility(View.VISIBLE);
                stickerlayout.setVisibility(View.GONE);

                break;
        }

    }


    @Override
    public void onBackPressed() {

        // If any of these panels is open, back closes them all at once and restores every tool
        // icon; only when none is open does it finish the activity. The sticker opacity panel is
        // not part of this check.
        if (stickerlayout.getVisibility() == View.VISIBLE || fragment_container.getVisibility() == View.VISIBLE || bottomtoplayout.getVisibility() == View.VISIBLE || color_adjust_layout.getVisibility() == View.VISIBLE || color_opacity_layout.getVisibility() == View.VISIBLE) {

            stickerlayout.setVisibility(View.GONE);
            fragment_container.setVisibility(View.GONE);
            bottomtoplayout.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.GONE);
            color_adjust_layout.setVisibility(View.GONE);
            color_opacity_layout.setVisibility(View.GONE);
            color_name_layout.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.VISIBLE);


            ((ImageView) findViewById(R.id.btn_color)).setImageResource(R.drawable.ic_image_setting);
            ((ImageView) findViewById(R.id.btn_filter)).setImageResource(R.drawable.ic_filter);
            ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
            ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
            ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
            ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
            ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
            ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);

        } else {
            // Ends the editor; the static fields keep their values.
            finish();
        }
    }


    /**
     * Returns the smallest sub-bitmap holding every pixel with non-zero alpha, or null for an
     * all-transparent bitmap. For example, in a 4 x 3 bitmap whose only visible pixels are (1, 1)
     * and (2, 1), the box runs x 1 to 2 and y 1 to 1, so a 2 x 1 bitmap comes back.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
    {
        // min starts past the far edge and max at -1, so the first visible pixel replaces all
        // four; if none does, max stays below min.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        // One getPixel call per pixel, so a 1000 x 1000 bitmap takes a million calls.
        for (int y = 0; y < sourceBitmap.getHeight(); y++)
        {
            for (int x = 0; x < sourceBitmap.getWidth(); x++)
            {
                // Shifts the ARGB int so its top byte, the alpha, lands in the low 8 bits.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Makes stickerView the current sticker after taking the previous one out of edit mode. The
     * new one is also left out of edit mode until its own onEdit callback runs.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(false);
    }

    /**
     * Wraps bitmap in a StickerView that fills the frame, wires its delete, edit and opacity
     * callbacks, adds it to backgroundlayout above the image, and records it in mViews and
     * stickerarray. Being a child of backgroundlayout is what puts the sticker into the saved PNG.
     */
    public void addSticker(Bitmap bitmap, final RelativeLayout rel) {

        final StickerView stickerView = new StickerView(this);
        stickerView.rel(rel);
        stickerView.setBitmap(bitmap);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ViewGroup.LayoutParams.MATCH_PARENT));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        stickerView.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                // Removes the current sticker from mViews and this sticker's view from the frame,
                // then redraws the frame and hides the opacity panel.
                mViews.remove(mCurrentView);
                backgroundlayout.removeView(stickerView);
                backgroundlayout.invalidate();
                backgroundlayout.requestLayout();
                backgroundlayout.postInvalidate();
                opacitylayout.setVisibility(View.GONE);

            }

            @Override
            public void onEdit(StickerView stickerView) {
                // bringToFront moves the sticker to the end of backgroundlayout's children, so it
                // draws above the other stickers.
                stickerView.bringToFront();
                // mCurrentView is non-null here because addSticker sets it through setCurrentEdit
                // before any user callback can fire.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            // Builds the opacity panel for this sticker from scratch. It discards any tool
            // preview, closes the colour menu and resets the tool icons, then fills opacitylayout
            // with a label, a 0 to 255 seek bar and a 1 dp line, and shows the panel above the
            // bottom bar.
            @Override
            public void onTop(StickerView stickerView) {
                if (color_opacity_layout.getVisibility() == View.VISIBLE) {
                    // An open tool panel's preview is dropped in favour of the last committed
                    // image.
                    mainimageview.setImageBitmap(color_last_bt);

                    bottomlayout.setVisibility(View.VISIBLE);
                    color_name_layout.setVisibility(View.INVISIBLE);
                }
                color_adjust_layout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.btn_color)).setImageResource(R.drawable.ic_image_setting);

                ((ImageView) findViewById(R.id.btn_britness)).setImageResource(R.drawable.ic_brightness);
                ((ImageView) findViewById(R.id.btn_conract)).setImageResource(R.drawable.ic_contrast);
                ((ImageView) findViewById(R.id.btn_hue)).setImageResource(R.drawable.ic_color_plate);
                ((ImageView) findViewById(R.id.btn_saturation)).setImageResource(R.drawable.ic_saturation);
                ((ImageView) findViewById(R.id.btn_temperature)).setImageResource(R.drawable.ic_temprature);
                ((ImageView) findViewById(R.id.btn_grain)).setImageResource(R.drawable.ic_grain);
                ((ImageView) findViewById(R.id.btn_filter)).setImageResource(R.drawable.ic_filter);


                // Cleared first so repeated taps do not stack extra rows in the panel.
                opacitylayout.removeAllViews();
                opacitylayout.invalidate();
                opacitylayout.postInvalidate();
                opacitylayout.requestLayout();

                LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                linearLayout.setLayoutParams(params3);
                linearLayout.setGravity(Gravity.CENTER);

                TextView opacitytext = new TextView(getApplicationContext());
                opacitytext.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams opacityparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                opacityparams.leftMargin = Const.dpToPx(10);
                opacitytext.setLayoutParams(opacityparams);
                opacitytext.setGravity(Gravity.CENTER);
                // This second colour call wins, so the label is black.
                opacitytext.setTextColor(Color.BLACK);
                opacitytext.setText(getString(R.string.opacity));

                linearLayout.addView(opacitytext);


                SeekBar allopacityseekbar = new SeekBar(getApplicationContext());
                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                allopacityseekbar.setLayoutParams(parm);
                allopacityseekbar.setThumb(ContextCompat.getDrawable(getApplicationContext(), R.drawable.thumb_drawable));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    allopacityseekbar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
                }
                // The range 0 to 255 matches an 8-bit alpha. The bar starts at the sticker's
                // current alpha, so reopening the panel shows the value set last.
                allopacityseekbar.setMax(255);
                allopacityseekbar.setProgress(stickerView.getalpha());
                allopacityseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Applied live on every change, unlike the colour tools, which render only
                        // on release.
                        stickerView.setalphabt(i);


                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                linearLayout.addView(allopacityseekbar);

                opacitylayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up));

                opacitylayout.setVisibility(View.VISIBLE);
                if (bottomtoplayout.getVisibility() == View.VISIBLE) {
                    bottomtoplayout.setVisibility(View.GONE);
                }

                // The tool panel and colour menu are hidden without restoring color_last_bt again;
                // that was done above when the tool panel was visible.
                if (color_opacity_layout.getVisibility() == View.VISIBLE) {
                    color_opacity_layout.setVisibility(View.GONE);
                    color_adjust_layout.setVisibility(View.GONE);
                }


                // Reuses the panel's existing params and adds the ABOVE rule, pinning the panel 50
                // dp tall just over the bottom bar.
                RelativeLayout.LayoutParams relparm = (RelativeLayout.LayoutParams) opacitylayout.getLayoutParams();
                relparm.height = Const.dpToPx(50);
                relparm.addRule(RelativeLayout.ABOVE, R.id.bottomlayout);
                opacitylayout.setLayoutParams(relparm);


                opacitylayout.addView(linearLayout);


                View view = new View(getApplicationContext());
                view.setBackgroundColor(Color.BLACK);
                RelativeLayout.LayoutParams pt = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Const.dpToPx(1));
                // A 1 dp black divider along the panel's bottom edge.
                pt.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(pt);

                opacitylayout.addView(view);

                opacitylayout.invalidate();
                opacitylayout.postInvalidate();
                opacitylayout.requestLayout();



            }

            // Required by OperationListener; a double tap or a move does nothing here.
            @Override
            public void onDoubletap(StickerView stickerView) {

            }

            @Override
            public void onmove(StickerView stickerView) {


            }
        });

        // MATCH_PARENT both ways, so the sticker view covers the whole frame.
        stickerView.setLayoutParams(params);
        backgroundlayout.addView(stickerView);
        mViews.add(stickerView);
        // The new sticker fades in.
        setFadeAnimation(stickerView);
        stickerarray.add(stickerView);
        stickerView.invalidate();
        backgroundlayout.invalidate();
        // Called last, so mCurrentView already points at the new sticker when any of its callbacks
        // run.
        setCurrentEdit(stickerView);
    }


    /**
     * Fades the view in from fully transparent to fully opaque over 400 ms.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(400);
        view.startAnimation(anim);
    }

    @Override
    public void tap(String path) {
        // A missing asset passes a null bitmap to addSticker.
        addSticker(getbitmapfromsticker(getApplicationContext(), path), backgroundlayout);
        // The grid hides and the bottom bar returns as soon as a sticker is picked.
        stickerlayout.setVisibility(View.INVISIBLE);
        bottomlayout.setVisibility(View.VISIBLE);

    }

    /**
     * Creates a two-input filter by reflection and gives it b as its second input; newInstance
     * needs a public no-argument constructor. Any failure is printed, and null is returned.
     */
    private static GPUImageFilter createBlendFilter(Bitmap b, Class<? extends GPUImageTwoInputFilter> filterClass) {
        GPUImageTwoInputFilter filter = null;
        try {
            filter = filterClass.newInstance();
            filter.setBitmap(b);
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }

    /**
     * Builds the filter for one strip entry from eff. At 2.0 it gives contrast 2.0, gamma 2.0,
     * exposure 0.5, hue 20, a vignette centred at (0.5, 0.5), and RGB entries that raise one
     * channel to 1.2. Any other type leaves filter null.
     */
    GPUImageFilter createFilterForType(final FilterType type) {
        GPUImageFilter filter = null;
        switch (type) {
            case CONTRAST:
                filter = new GPUImageContrastFilter(eff);
                break;
            case GAMMA:
                filter = new GPUImageGammaFilter(eff);
                break;
            case GAUSSIAN_BLUR:
                filter = new GPUImageGaussianBlurFilter();
                break;
            case GRAYSCALE:
                filter = new GPUImageGrayscaleFilter();
                break;
            case EXPOSURE:
                filter = new GPUImageExposureFilter(eff / 4);
                break;
            case HUE:
                filter = new GPUImageHueFilter(eff * 10);
                break;
            case CROSSHATCH:
                filter = new GPUImageCrosshatchFilter();
                break;
            case COLORSPACE:
                filter = new GPUImageCGAColorspaceFilter();
                break;
            case MATRIX:
                // Intensity eff / 2 is 1.0. The 4 x 4 matrix has only its diagonal set, 1, 2, 2,
                // 1, so each channel is scaled on its own.
                filter = new GPUImageColorMatrixFilter(eff / 2, new float[]{
                        eff / 2, 0.0f, 0.0f, 0.0f,
                        0.0f, eff, 0.0f, 0.0f,
                        0.0f, 0.0f, eff, 0.0f,
                        0.0f, 0.0f, 0.0f, eff / 2});
                break;
            case VIGNETTE:
                filter = new GPUImageVignetteFilter(new PointF(eff / 4, eff / 4),
                        new float[]{0.3f, 0.0f, 0.0f}, 0.1f, 0.7f);
                break;
            case DILATION:
                filter = new GPUImageDilationFilter(1);
                break;
            case SEPIA:
                filter = new GPUImageSepiaFilter();
                break;
            case RED:
                filter = new GPUImageRGBFilter(1.2f, 1f, 1f);
                break;
            case GREEN:
                filter = new GPUImageRGBFilter(1f, 1.2f, 1f);
                break;

            case BLUE:
                filter = new GPUImageRGBFilter(1f, 1f, 1.2f);
                break;
        }

        return filter;
    }

    /**
     * One value per strip entry after Original, in the strip's order.
     */
    enum FilterType {
        CONTRAST, GAMMA, GAUSSIAN_BLUR, GRAYSCALE, EXPOSURE, HUE, CROSSHATCH,
        COLORSPACE, MATRIX, VIGNETTE, DILATION, SEPIA, RED, GREEN, BLUE
    }

    /**
     * Sets gpuImage's filter for strip position pos, with 1 to 15 mapping in order to FilterType
     * values. Position 0 and any other value leave the current filter in place; the click handler
     * shows the unfiltered bitmap for 0 without rendering.
     */
    private void applyEffect(int pos) {

        switch (pos) {
            case 1:
                gpuImage.setFilter(createFilterForType(FilterType.CONTRAST));
                break;

            case 2:
                gpuImage.setFilter(createFilterForType(FilterType.GAMMA));
                break;

            case 3:
                gpuImage.setFilter(createFilterForType(FilterType.GAUSSIAN_BLUR));
                break;

            case 4:
                gpuImage.setFilter(createFilterForType(FilterType.GRAYSCALE));
                break;

            case 5:
                gpuImage.setFilter(createFilterForType(FilterType.EXPOSURE));
                break;

            case 6:
                gpuImage.setFilter(createFilterForType(FilterType.HUE));
                break;

            case 7:
                gpuImage.setFilter(createFilterForType(FilterType.CROSSHATCH));
                break;

            case 8:
                gpuImage.setFilter(createFilterForType(FilterType.COLORSPACE));
                break;

            case 9:
                gpuImage.setFilter(createFilterForType(FilterType.MATRIX));
                break;

            case 10:
                gpuImage.setFilter(createFilterForType(FilterType.VIGNETTE));
                break;

            case 11:
                gpuImage.setFilter(createFilterForType(FilterType.DILATION));
                break;

            case 12:
                gpuImage.setFilter(createFilterForType(FilterType.SEPIA));
                break;

            case 13:
                gpuImage.setFilter(createFilterForType(FilterType.RED));
                break;

            case 14:
                gpuImage.setFilter(createFilterForType(FilterType.GREEN));
                break;

            case 15:
                gpuImage.setFilter(createFilterForType(FilterType.BLUE));
                break;


        }

    }

    /**
     * Shows one thumbnail and label per filterName entry. A tap scrolls the strip, records the
     * item in Const.selection, renders its filter from bitmap, and redraws every item to move the
     * border.
     */
    public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_effect_img, null);


            return new ItemRowHolder(v);
        }


        @Override
        public void onBindViewHolder(ItemRowHolder itemRowHolder, final int i) {

            // Cleared first because holders are recycled and may still carry the border from an
            // earlier position.
            itemRowHolder.img.setBackgroundResource(0);
            if (i == Const.selection) {
                itemRowHolder.img.setBackgroundResource(R.drawable.images_border);
            }


            itemRowHolder.img.setImageResource(imgFilter[i]);
            itemRowHolder.txt.setText(filterName[i]);


            itemRowHolder.img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Scrolls so a neighbour of the tapped item comes into view: for the first or
                    // second visible item it scrolls to the one before, for the last or second to
                    // last to the one after. With items 3 to 7 visible, tapping 4 scrolls to 3 and
                    // tapping 7 scrolls to 8.
                    int index = filterLayoutManager.findFirstVisibleItemPosition();
                    int last = filterLayoutManager.findLastVisibleItemPosition();
                    if (i == index || i == index + 1) {
                        // Item 0 has nothing before it.
                        if (i != 0) {
                            filter_recycleview.smoothScrollToPosition(i - 1);
                        }

                    } else if (i == last || i == last - 1) {
                        filter_recycleview.smoothScrollToPosition(i + 1);
                    }
                    // Stored statically, so the border survives the new adapter made on each strip
                    // opening.
                    Const.selection = i;
                    applyEffect(i);

                    // Cleared first, so the view stays empty when bitmap is null.
                    mainimageview.setImageBitmap(null);
                    if (i == 0) {
                        if (bitmap != null) {
                            mainimageview.setImageBitmap(bitmap);

                        }
                    } else {
                        if (bitmap != null) {

                            // Filters are always applied to the loaded bitmap, not to the image on
                            // screen. They replace one another and never include colour
                            // adjustments or crops shown in mainimageview.
                            mainimageview.setImageBitmap(gpuImage.getBitmapWithFilterApplied(bitmap));

                        }
                    }

                    // Rebinds every item so the border moves from the old selection to the new
                    // one.
                    notifyDataSetChanged();


                }
            });

        }

        @Override
        public int getItemCount() {
            return filterName.length;
        }

        class ItemRowHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView txt;

            ItemRowHolder(View view) {
                super(view);
                this.img = (ImageView) view.findViewById(R.id.recycleImage);
                this.txt = (TextView) view.findViewById(R.id.txt_effect);
            }
        }
    }

    /**
     * Lists sticker categories from cat. Each icon comes from
     * stickerCategory/<name>/unselected.png, or from selected.png for the item at selectedsticker,
     * and a tap loads that category's files into the sticker grid.
     */
    public class Stickercategoryadapter extends RecyclerView.Adapter<Stickercategoryadapter.MyViewHolder> {

        String[] cat;


        public Stickercategoryadapter(String[] cat) {
            this.cat = cat;

        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickercategory, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            InputStream inStream = null;
            try {
                // The name comes from stickercategoryimages at the same position, so that listing
                // must line up with cat; a failed open is only printed.
                inStream = getAssets().open("stickerCategory/" + stickercategoryimages[position] + "/unselected.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            holder.imageView.setImageBitmap(BitmapFactory.decodeStream(inStream));

            // The selected category's icon replaces the one just set.
            if (position == selectedsticker) {
                InputStream inStream2 = null;
                try {
                    inStream2 = getAssets().open("stickerCategory/" + stickercategoryimages[position] + "/selected.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                holder.imageView.setImageBitmap(BitmapFactory.decodeStream(inStream2));
            }


            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Errors while listing or building the grid are ignored, but selectedsticker
                    // still moves to this position.
                    try {
                        String st[] = getAssets().list("symbol/" + cat[position]);
                        stickerrecycleview.setAdapter(new Stickeradapter(MainActivity.this, cat[position], st));
                    } catch (Exception e) {
                    }
                    selectedsticker = position;

                    // Rebinds all items so the selected icon moves to the tapped category.
                    notifyDataSetChanged();


                }
            });


        }

        @Override
        public int getItemCount() {
            return cat.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;


            public MyViewHolder(View view) {
                super(view);

                imageView = (ImageView) view.findViewById(R.id.categoryimg);

            }
        }


    }


    /**
     * LinearLayoutManager for the filter strip that stays horizontal and scrolls slowly when
     * smoothScrollToPosition is called.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {

        /**
         * Scroll time per inch of screen, turned into a time per pixel below.
         */
        private static final float MILLISECONDS_PER_INCH = 350f;
        /**
         * Kept for building the smooth scroller.
         */
        private Context mContext;

        public MyCustomLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        /**
         * LinearLayoutManager's constructor sets the orientation through this method, so
         * overriding it makes the strip horizontal from the start and ignores any later request.
         */
        @Override
        public void setOrientation(int orientation) {
            // force horizontal orientation
            super.setOrientation(HORIZONTAL);
        }


        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            // A scroller that reuses this manager's scroll direction and moves more slowly.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel: 350 per inch divided by the screen's dots per inch.
                    // At 480 dpi that is about 0.73 ms per pixel, so a 1000-pixel scroll takes
                    // about 730 ms.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };
            // Target set before startSmoothScroll, which begins moving toward it.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

    }


}
