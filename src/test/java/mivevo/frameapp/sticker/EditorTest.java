/*
 * Drives MainActivity through Host.editor with generated one-colour PNGs. It checks the bitmap
 * shown in the mainimgeviw view and the size the frame layout is given. It also covers ImageUtils'
 * sampling, the filter strip, the slider panels with apply and cancel, cropping, the back key and
 * the picker button. Helpers read the displayed bitmap, the frame's layout params and view
 * visibility. click performs a click and then advances the main looper 500 ms, so posted work and
 * animations settle. Many checks compare bitmap identity, because a preview or filter yields a new
 * bitmap object while apply, cancel and Original must show one already seen.
 */
package mivevo.frameapp.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import mivevo.frameapp.R;
import mivevo.frameapp.sticker.Utils.Const;
import mivevo.frameapp.sticker.Utils.ImageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the editor does, through MainActivity, on Robolectric's 320 x 470 px screen at density 1:
 * the frame may be at most 350 px high (470 - 120) and 300 px wide (320 - 20).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * The image view must hold a BitmapDrawable, or the cast fails.
     */
    private static Bitmap shown(MainActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mainimgeviw)).getDrawable()).getBitmap();
    }

    private static void assertFrame(int width, int height) {
        // Reads the static backgroundlayout's params, so this checks the size the editor
        // requested, not a measured one.
        ViewGroup.LayoutParams params = MainActivity.backgroundlayout.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 500 ms of main-thread time lets the click's posted work and animations run before any
        // assert.
        Host.idle(500);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * After a slider panel closes, the bottom bar must be back and the given bitmap shown.
     */
    private static void assertSliderPanelClosedShowing(MainActivity activity, Bitmap picture) {
        assertEquals(View.GONE, visibility(activity, R.id.color_adjust_opacity_layout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.bottomlayout));
        assertSame(picture, shown(activity));
    }

    @Test
    public void opensPictureAndFitsFrame() throws Exception {
        // 1400 x 2000 decodes at a quarter, 350 x 500; bound by the height: 70 %, 245 x 350.
        MainActivity tall = Host.editor(Host.picture(1400, 2000, Color.GREEN));
        // Against 320 x 470, sample size 2 passes (700 and 1000) and 4 passes (350 and 500), but 8
        // would give 175 < 320, so it stops at 4.
        assertEquals(350, shown(tall).getWidth());
        assertEquals(500, shown(tall).getHeight());
        assertFrame(245, 350);
        // 200 x 100 is smaller than the screen: 350 % would be 700 wide, so the width bounds it at 150 %.
        MainActivity wide = Host.editor(Host.picture(200, 100, Color.GREEN));
        // 200 / 2 = 100 < 320 on the first check, so it decodes at full size.
        assertEquals(200, shown(wide).getWidth());
        assertFrame(300, 150);
    }

    @Test
    public void bannerHidesWhenItFailsToLoad() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, Color.GREEN));
        // Polls for up to 60 s of real time until the ad view is GONE.
        assertTrue(Host.waitFor(() -> visibility(activity, R.id.adView) == View.GONE, 60000));
    }

    @Test
    public void compressedBitmapHalvesWhileItStillCoversTheScreen() throws Exception {
        // 640 / 2 = 320 and 940 / 2 = 470 both meet the screen, so one halving to 320; the next
        // check gives 160 < 320.
        assertEquals(320, ImageUtils.getInstance().getCompressedBitmap(Host.picture(640, 940, Color.RED)).getWidth());
        // 639 / 2 = 319 < 320, so there is no halving.
        assertEquals(639, ImageUtils.getInstance().getCompressedBitmap(Host.picture(639, 940, Color.RED)).getWidth());
        // The width would allow halving, but 939 / 2 = 469 < 470 fails the height test, so it
        // stays at full size.
        assertEquals(1280, ImageUtils.getInstance().getCompressedBitmap(Host.picture(1280, 939, Color.RED)).getWidth());
    }

    @Test
    public void galleryResultReplacesPictureAndRefitsFrame() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, Color.GREEN));
        Bitmap before = shown(activity);
        // A cancelled result must leave the same bitmap object shown.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertSame(before, shown(activity));

        // 100 x 200 decodes at full size; height bounds it at 350 / 200 = 175 % (width would allow
        // 300 %), giving 175 x 350.
        Intent data = new Intent().setData(Host.gallery(Host.picture(100, 200, Color.BLUE)));
        activity.onActivityResult(1, Activity.RESULT_OK, data);
        assertEquals(100, shown(activity).getWidth());
        assertFrame(175, 350);
    }

    private static View filterImage(RecyclerView strip, int position) {
        // Only laid-out positions have a holder; an unbound position returns null here.
        return strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recycleImage);
    }

    @Test
    public void filterTapAppliesFilterAndMovesSelection() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, Color.GREEN));
        Bitmap loaded = shown(activity);
        click(activity, R.id.rel_btn_filter);
        assertEquals(View.VISIBLE, visibility(activity, R.id.bottomtoplayout));
        RecyclerView strip = activity.findViewById(R.id.filter_recycleview);
        // Position 0 is Original, as Const.selection records.
        assertEquals(16, strip.getAdapter().getItemCount());

        filterImage(strip, 2).performClick();
        Host.idle(500);
        assertEquals(2, Const.selection);
        // A filter gives a new bitmap of the same width, and only the chosen item gets a
        // background.
        assertNotSame(loaded, shown(activity));
        assertEquals(loaded.getWidth(), shown(activity).getWidth());
        assertNotNull(filterImage(strip, 2).getBackground());
        assertNull(filterImage(strip, 0).getBackground());

        filterImage(strip, 0).performClick();
        assertEquals(0, Const.selection);
        // Original shows the very bitmap first loaded, not a filtered copy.
        assertSame(loaded, shown(activity));

        // A second tap on the filter button hides the strip again.
        click(activity, R.id.rel_btn_filter);
        assertEquals(View.GONE, visibility(activity, R.id.bottomtoplayout));
    }

    @Test
    public void sliderPanelApplyKeepsAndCancelRestores() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, Color.GREEN));
        Bitmap loaded = shown(activity);
        click(activity, R.id.rel_color);
        assertEquals(View.VISIBLE, visibility(activity, R.id.color_adjust_layout));

        click(activity, R.id.rel_britness);
        assertEquals(View.VISIBLE, visibility(activity, R.id.color_adjust_opacity_layout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.britness_seekbar));
        // Opening brightness already shows a preview bitmap before the slider moves.
        Bitmap preview = shown(activity);
        assertNotSame(loaded, preview);
        SeekBar seek = activity.findViewById(R.id.britness_seekbar);
        seek.setProgress(100);
        // setProgress does not call onStopTrackingTouch, so it is called here as a finger lift
        // would.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Bitmap released = shown(activity);
        assertNotSame(preview, released);
        click(activity, R.id.filter_apply);
        assertEquals(View.GONE, visibility(activity, R.id.color_adjust_opacity_layout));
        // Apply keeps the bitmap produced by the last slider release.
        assertSame(released, shown(activity));

        click(activity, R.id.rel_hue);
        // Hue starts from the applied bitmap, so cancel must return to that one, not to the first
        // loaded.
        assertNotSame(released, shown(activity));
        click(activity, R.id.filter_cancle);
        assertSliderPanelClosedShowing(activity, released);
    }

    @Test
    public void touchOutsideClosesSliderPanelAndPutsPictureBack() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, Color.GREEN));
        Bitmap loaded = shown(activity);
        click(activity, R.id.rel_color);
        click(activity, R.id.rel_contract);
        assertNotSame(loaded, shown(activity));

        long now = SystemClock.uptimeMillis();
        // A down at (5, 5) on the root layout, away from the panels.
        activity.findViewById(R.id.activity_main).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Host.idle(500);
        // Nothing was applied here, so the bitmap first loaded comes back.
        assertSliderPanelClosedShowing(activity, loaded);
    }

    @Test
    public void cropOneToOneCropsAndRefitsFrame() throws Exception {
        MainActivity activity = Host.editor(Host.picture(300, 200, Color.GREEN));
        click(activity, R.id.rel_crop);
        assertEquals(View.VISIBLE, visibility(activity, R.id.fragmentcontainer));
        // 300 x 200 cropped 1:1 keeps the shorter side, 200 x 200; width bounds it at 300 / 200 =
        // 150 % (height would allow 175 %), giving a 300 x 300 frame.
        click(activity, R.id.btn_1_1);
        click(activity, R.id.crop_apply);
        // The crop must reach both the static MainActivity.bitmap and the image view.
        assertEquals(200, MainActivity.bitmap.getWidth());
        assertEquals(200, MainActivity.bitmap.getHeight());
        assertEquals(200, shown(activity).getWidth());
        assertFrame(300, 300);
        assertEquals(View.GONE, visibility(activity, R.id.fragmentcontainer));
        assertEquals(View.VISIBLE, visibility(activity, R.id.bottomlayout));

        // The screen turns before the crop screen's 200 ms close has run.
        click(activity, R.id.rel_crop);
        // Clicked without idling, so the delayed close is still queued; the test passes if the
        // recreate and that close run without throwing.
        activity.findViewById(R.id.crop_apply).performClick();
        activity.recreate();
        Host.idle(500);
    }

    @Test
    public void grainSliderBlendsOverBaseImage() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, Color.GREEN));
        click(activity, R.id.rel_color);
        click(activity, R.id.rel_grain);
        SeekBar seek = activity.findViewById(R.id.grain_seekbar);
        // Two releases in a row check that the blend input is set on each release, not only the
        // first.
        for (int progress : new int[]{30, 60}) {
            seek.setProgress(progress);
            shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
            // Reads GPUImage's private mFilter field; its second filter must take the activity's
            // color_bt as its second input.
            GPUImageFilterGroup group = ReflectionHelpers.getField(activity.gpuImage, "mFilter");
            assertSame(activity.color_bt, ((GPUImageTwoInputFilter) group.getFilters().get(1)).getBitmap());
        }
    }

    @Test
    public void cropBackClosesWithoutCropping() throws Exception {
        MainActivity activity = Host.editor(Host.picture(300, 200, Color.GREEN));
        click(activity, R.id.rel_crop);
        // A ratio is chosen, but back closes without cropping, so the 300 x 200 picture keeps its
        // 300 x 200 frame (width bound at 100 %).
        click(activity, R.id.btn_16_9);
        click(activity, R.id.btn_crop_back);
        assertEquals(View.GONE, visibility(activity, R.id.fragmentcontainer));
        assertEquals(View.VISIBLE, visibility(activity, R.id.bottomlayout));
        assertEquals(300, shown(activity).getWidth());
        assertFrame(300, 200);
    }

    @Test
    public void backClosesEachOpenPanelThenLeaves() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, Color.GREEN));
        // Each pair is a button and the panel it opens.
        int[][] panels = {{R.id.rel_btn_sticker, R.id.stickerlayout}, {R.id.rel_crop, R.id.fragmentcontainer},
                {R.id.rel_btn_filter, R.id.bottomtoplayout}, {R.id.rel_color, R.id.color_adjust_layout},
                {R.id.rel_saturation, R.id.color_adjust_opacity_layout}};
        for (int[] panel : panels) {
            // The saturation slider is reached from the colour panel, so that panel is opened
            // first.
            if (panel[0] == R.id.rel_saturation) {
                click(activity, R.id.rel_color);
            }
            click(activity, panel[0]);
            assertEquals(View.VISIBLE, visibility(activity, panel[1]));
            // Back must close only the open panel, bring back the bottom bar and leave the
            // activity running.
            activity.onBackPressed();
            assertEquals(View.GONE, visibility(activity, panel[1]));
            assertEquals(View.VISIBLE, visibility(activity, R.id.bottomlayout));
            assertFalse(activity.isFinishing());
        }
        // With every panel closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickerButtonStartsPickerInNewTask() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, Color.GREEN));
        click(activity, R.id.rel_btn_img_picker);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Imgpicker_activity.class.getName(), picker.getComponent().getClassName());
        // Exactly these two flags, so the picker starts in a new task with that task cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, picker.getFlags());
    }
}
