/*
 * Rebuilds the saved picture's path from the app-name folder on external storage and
 * Const.savedImageNumber, then has the image loader show it.
 */
package mivevo.frameapp.sticker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import mivevo.frameapp.R;
import mivevo.frameapp.sticker.Utils.Const;

/**
 * Shows the picture that MainActivity has just saved, found again from Const.savedImageNumber.
 */
public class Saveimageview extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveimageview);
        // The name must match the saved file's "Img" + number + ".png"; with no save yet in this
        // process the number is 0, giving Img0.png.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "Img" + Const.savedImageNumber + ".png");
        ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), (ImageView) findViewById(R.id.saveimage));
    }
}
