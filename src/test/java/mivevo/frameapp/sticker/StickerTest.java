/*
 * Drives MainActivity under Robolectric with native graphics, always starting from a 200 x 100
 * green picture opened through Host.editor. addSticker picks a sticker through the picker, and
 * touch sends raw MotionEvents straight to the static MainActivity.backgroundlayout, so
 * coordinates are in the frame's own pixels. Assertions read static state the activity sets
 * (backgroundlayout, mCurrentView, Const.savedImageNumber), so each is checked only after the taps
 * that change it. The save tests decode the written PNG and follow the intent the activity starts.
 */
package mivevo.frameapp.sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import mivevo.frameapp.R;
import mivevo.frameapp.sticker.Utils.Const;
import mivevo.frameapp.sticker.library.StickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stickers on the frame and saving the frame with them. A 200 x 100 picture gives a 300 x 150
 * frame; a 96 px sticker starts at 75 x 75 in its middle, from (112.5, 37.5) to (187.5, 112.5).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    /**
     * Fill of every test picture; the save test expects pixel (5, 5) of the saved frame to come
     * back near it.
     */
    private static final int GREEN = Color.rgb(0, 200, 0);

    /** Opens the sticker picker and taps the first sticker of the first category (dots/1.png). */
    private static StickerView addSticker(MainActivity activity) {
        activity.findViewById(R.id.rel_btn_sticker).performClick();
        Host.idle(500);
        // Opening the picker swaps the bottom tool bar for the sticker panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerlayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomlayout).getVisibility());
        // Two categories are listed and the first holds three stickers, so position 0 exists in
        // the grid below.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.stickercategoryrecycleview)).getAdapter().getItemCount());
        RecyclerView grid = activity.findViewById(R.id.stickerrecycleview);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel).performClick();
        Host.idle(500);
        // The newest sticker is taken as the frame's last child, so a second call returns the
        // sticker added on top of the first.
        View sticker = MainActivity.backgroundlayout.getChildAt(MainActivity.backgroundlayout.getChildCount() - 1);
        assertTrue(sticker instanceof StickerView);
        return (StickerView) sticker;
    }

    private static boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now and metaState is 0; the return value tells whether the
        // frame consumed the event, which the tests read as hitting a sticker or a handle.
        boolean consumed = MainActivity.backgroundlayout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        Host.idle(500);
        return consumed;
    }

    @Test
    public void stickerIsAddedSelectedAndFaded() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, GREEN));
        StickerView sticker = addSticker(activity);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.stickerlayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomlayout).getVisibility());

        // (150, 75) is the sticker's centre, and touching it shows the opacity controls.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 150, 75));
        ViewGroup opacity = activity.findViewById(R.id.opacitylayout);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        // The slider is found by position: second child of the opacity layout's first child.
        SeekBar slider = (SeekBar) ((ViewGroup) opacity.getChildAt(0)).getChildAt(1);
        // Opacity starts full at 255, and setting 100 gives getalpha() 100, so slider values pass
        // straight through as alpha.
        assertEquals(255, slider.getProgress());
        slider.setProgress(100);
        assertEquals(100, sticker.getalpha());
    }

    @Test
    public void stickerCellsAreSquareInLandscape() throws Exception {
        // The qualifier must be set before the editor is built so the landscape layout is
        // inflated.
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity activity = Host.editor(Host.picture(200, 100, GREEN));
        activity.findViewById(R.id.rel_btn_sticker).performClick();
        Host.idle(500);
        RecyclerView grid = activity.findViewById(R.id.stickerrecycleview);
        ViewGroup.LayoutParams cell = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel).getLayoutParams();
        // Integer division gives 156, and the cell's height must equal its width.
        assertEquals(470 / 3, cell.width);
        assertEquals(cell.width, cell.height);
    }

    @Test
    public void tappedStickerComesToFront() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, GREEN));
        StickerView first = addSticker(activity);
        StickerView second = addSticker(activity);
        // The second is dragged off the first, which is then tapped.
        touch(MotionEvent.ACTION_DOWN, 150, 75);
        // The second sticker's centre moves to (230, 75), so it spans 192.5 to 267.5 and no longer
        // covers x = 150.
        touch(MotionEvent.ACTION_MOVE, 230, 75);
        touch(MotionEvent.ACTION_UP, 230, 75);
        assertTrue(touch(MotionEvent.ACTION_DOWN, 150, 75));
        ViewGroup frame = MainActivity.backgroundlayout;
        // Tapping a sticker re-adds it as the frame's last child and makes it the current view,
        // while the other stays in the frame.
        assertSame(first, frame.getChildAt(frame.getChildCount() - 1));
        assertSame(first, MainActivity.mCurrentView);
        assertTrue(frame.indexOfChild(second) >= 0);
    }

    @Test
    public void touchRulesMoveResizeAndDelete() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, GREEN));
        StickerView sticker = addSticker(activity);
        // (10, 10) lies outside the sticker's 112.5 to 187.5 span, so nothing consumes it.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 10, 10));

        // Drag the picture by (20, 10): it now spans (132.5, 47.5) to (207.5, 122.5).
        assertTrue(touch(MotionEvent.ACTION_DOWN, 150, 75));
        touch(MotionEvent.ACTION_MOVE, 170, 85);
        touch(MotionEvent.ACTION_UP, 170, 85);
        // x = 125 is left of the moved edge at 132.5, so it misses; x = 200 falls inside.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 125, 75));
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 75));
        touch(MotionEvent.ACTION_UP, 200, 75);

        // Drag the resize handle from the bottom right corner to twice its distance from the centre.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 240, 85));
        assertTrue(touch(MotionEvent.ACTION_DOWN, 207.5f, 122.5f));
        // The centre is (170, 85) and the corner sits (37.5, 37.5) from it; doubling that gives
        // (245, 160), so the sticker spans 95 to 245 by 10 to 160.
        touch(MotionEvent.ACTION_MOVE, 245, 160);
        touch(MotionEvent.ACTION_UP, 245, 160);
        // (240, 85) now lies inside the enlarged sticker, where before resizing it missed.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 240, 85));
        touch(MotionEvent.ACTION_UP, 240, 85);

        // The delete handle at the top left corner, now (95, 10).
        assertTrue(touch(MotionEvent.ACTION_DOWN, 95, 10));
        // Deleting removes the view from the frame and hides the opacity controls.
        assertEquals(-1, MainActivity.backgroundlayout.indexOfChild(sticker));
        assertEquals(View.GONE, activity.findViewById(R.id.opacitylayout).getVisibility());
    }

    private static boolean near(int expected, int actual) {
        // Each of red, green and blue must be within 11 of the expected value, so 200 against 190
        // passes; alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12 && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    @Test
    public void saveWritesFrameWithStickerAndShowsIt() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, GREEN));
        addSticker(activity);
        activity.findViewById(R.id.rel_save).performClick();
        Host.idle(500);

        // The name is read after the save, so it names the file just written.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_name), "Img" + Const.savedImageNumber + ".png");
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The saved image has the frame's size, not the picture's.
        assertEquals(300, saved.getWidth());
        assertEquals(150, saved.getHeight());
        assertTrue(near(GREEN, saved.getPixel(5, 5)));
        // The centre lies within the sticker, so the colour expected there is the sticker image's,
        // not GREEN.
        assertTrue(near(Color.rgb(0xFF, 0x57, 0x22), saved.getPixel(150, 75)));
        // The written file is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Saveimageview.class.getName(), next.getComponent().getClassName());
        // The viewer is built from the very intent the save started.
        ImageView shown = Robolectric.buildActivity(Saveimageview.class, next).setup().get().findViewById(R.id.saveimage);
        // Polls until the image is set or 10000 ms pass, so loading need not finish during setup.
        assertTrue(Host.waitFor(() -> shown.getDrawable() != null, 10000));
    }

    @Test
    public void firstSaveWithFilterStripOpenOnlyClosesIt() throws Exception {
        MainActivity activity = Host.editor(Host.picture(200, 100, GREEN));
        activity.findViewById(R.id.rel_btn_filter).performClick();
        // 7 is a marker: if the save wrote a file, the number would change.
        Const.savedImageNumber = 7;
        activity.findViewById(R.id.rel_save).performClick();
        Host.idle(500);
        // With the filter strip open, the first save click only closes that strip; the unchanged
        // number and the absence of a started activity show nothing was saved.
        assertEquals(View.GONE, activity.findViewById(R.id.bottomtoplayout).getVisibility());
        assertEquals(7, Const.savedImageNumber);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
