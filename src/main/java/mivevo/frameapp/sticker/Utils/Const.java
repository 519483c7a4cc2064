package mivevo.frameapp.sticker.Utils;

import android.content.res.Resources;

/**
 * Values shared between the editor's screens.
 */
public class Const {
    /**
     * The number in the last saved file's name, "Img" + savedImageNumber + ".png".
     */
    public static long savedImageNumber;
    /**
     * The filter strip's selected position; 0 is Original.
     */
    public static int selection = 0;

    /**
     * dp to whole pixels at the device's density.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
