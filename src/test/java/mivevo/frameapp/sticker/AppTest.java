/*
 * Checks the app's way in under Robolectric. The manifest's application must be SAApplication with
 * the Universal Image Loader set up. Play_screnn must start Imgpicker_activity and finish after a
 * wait that is shorter offline than online. The picker must send a pick intent for external
 * images, pass the path returned by the gallery on to MainActivity, and do nothing on cancel.
 * Started activities are read from the shared shadow application or from the picker's own shadow.
 */
package mivevo.frameapp.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import mivevo.frameapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App start, splash and picker: the way in, as the manifest joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Started activities queue on this shadow and are taken off by getNextStartedActivity, so each
     * test reads its own starts.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void applicationFromManifestConfiguresImageLoader() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SAApplication);
        assertTrue(ImageLoader.getInstance().isInited());
    }

    /** Time from the splash's start until it opens the picker, in ms. */
    private long splashWait() throws InterruptedException {
        // Timed from before setup, so the measured wait includes the splash's creation.
        long start = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(Play_screnn.class).setup().get();
        // Polls the main looper every 20 ms of real time for at most 8 s until something is
        // started.
        assertTrue(Host.waitFor(() -> app.peekNextStartedActivity() != null, 8000));
        assertEquals(Imgpicker_activity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // The splash must finish itself once it has opened the picker.
        assertTrue(splash.isFinishing());
        return System.currentTimeMillis() - start;
    }

    @Test
    public void splashOpensPickerAfterShortWaitOffline() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the wait must fall between 1 and 5 s, while the online test
        // below expects at least 5 s.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        long waited = splashWait();
        // A wait of 1.2 s passes here; one of 5 s or more fails.
        assertTrue(waited >= 1000 && waited < 5000);
    }

    @Test
    public void splashOpensPickerAfterLongWaitOnline() throws InterruptedException {
        // The default shadow keeps a network, and 5 s must pass; splashWait's 8 s limit leaves 3 s
        // of margin.
        assertTrue(splashWait() >= 5000);
    }

    @Test
    public void pickerOpensEditorWithPickedPath() {
        Activity picker = Robolectric.buildActivity(Imgpicker_activity.class).setup().get();
        picker.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // The registered provider returns this path in the DATA column, which the picker reads and
        // forwards unchanged.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Host.gallery("/sdcard/DCIM/a.jpg")));
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.jpg", editor.getStringExtra("picture"));
    }

    @Test
    public void cancelledPickLeavesPicker() {
        Activity picker = Robolectric.buildActivity(Imgpicker_activity.class).setup().get();
        picker.findViewById(R.id.btn_gallery).performClick();
        // A cancelled result with no data must start nothing and keep the picker open.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }
}
