/*
 * Runs the app end to end under Robolectric with native graphics. It declares an OpenGL ES 2
 * device and builds Play_screnn with the package's launch intent. It then waits up to 10 s for
 * Play_screnn to start another activity and builds the picker from that intent. Next it clicks the
 * gallery button and feeds back the file named by the picture system property. Finally it builds
 * the editor from the intent the picker starts. Each screen is drawn and saved as a PNG, named
 * after its activity, in the directory given by the screens property.
 */
package mivevo.frameapp.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as a phone does: the launcher activity from the
 * manifest, the splash's wait, the picker with the gallery handing back the picture given as
 * -Dpicture, then the editor. Prints each screen and writes its screenshot under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Set before any activity is built, so each one sees an ES 2 capable device.
        Host.openGlEs2();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mivevo.frameapp");
        Activity splash = Robolectric.buildActivity(Play_screnn.class, launch).setup().get();
        show(splash);
        // Runs queued main-thread work, polling every 20 ms of real time, until the splash has
        // started something.
        Host.waitFor(() -> app.peekNextStartedActivity() != null, 10000);

        Activity picker = Robolectric.buildActivity(Imgpicker_activity.class, app.getNextStartedActivity()).setup().get();
        show(picker);
        picker.findViewById(mivevo.frameapp.R.id.btn_gallery).performClick();
        // The pick intent is taken back so the result can be delivered against that request.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        String picture = new File(System.getProperty("picture")).getAbsolutePath();
        // The provider registered by Host.gallery answers the picker's path query with this
        // absolute path.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Host.gallery(picture)));

        Intent edit = app.getNextStartedActivity();
        System.out.println("Picked: " + edit.getStringExtra("picture"));
        Activity editor = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        // Lets the editor's layout and posted work run before it is drawn.
        Host.idle(500);
        show(editor);
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; createBitmap throws for a zero width or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File(System.getProperty("screens"));
        // Creates the directory and any parents; it may already exist.
        dir.mkdirs();
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
