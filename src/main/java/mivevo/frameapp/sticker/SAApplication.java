/*
 * Configures the shared Universal Image Loader singleton once at application start, so every later
 * ImageLoader.getInstance() call uses these settings.
 */
package mivevo.frameapp.sticker;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class SAApplication extends Application {
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());

    }

    public void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY - 2 gives image threads priority 3, below the default of 5.
        config.threadPriority(Thread.NORM_PRIORITY - 2);

        // Connect timeout 5 * 1000 = 5000 ms and read timeout 20 * 1000 = 20000 ms.
        config.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 20 * 1000));
        config.threadPoolSize(3);
        // Files go in the app cache directory, each named by the MD5 generator set below.
        config.diskCache(new UnlimitedDiskCache(getCacheDir()));
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());

        config.diskCacheSize(100 * 1024 * 1024); // 100 MiB
        ImageLoader.getInstance().init(config.build());
    }
}
