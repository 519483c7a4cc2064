package host;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import jp.co.cyberagent.android.gpuimage.PixelBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GPU, which Robolectric lacks: GPUImage renders each filter through an EGL pixel
 * buffer. This Robolectric shadow of PixelBuffer renders nothing and hands back a blank bitmap of
 * the requested size, so the app's filter and adjustment code runs to its end. Registered with
 * shadows= in robolectric.properties.
 */
@Implements(value = PixelBuffer.class, isInAndroidSdk = false)
public class ShadowPixelBuffer {
    private int width, height;

    @Implementation
    protected void __constructor__(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
    }

    @Implementation
    protected Bitmap getBitmap() {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Implementation
    protected void destroy() {
    }
}
