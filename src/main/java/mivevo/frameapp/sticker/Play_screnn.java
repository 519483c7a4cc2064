/*
 * Splash screen that starts loading an interstitial ad, waits on a background thread, then shows
 * the ad or opens the image picker. onCreate requests the ad and starts LoadThread. The thread
 * sleeps 5 s when a network is connected and 1 s otherwise, then posts OpenNextScreen to the UI
 * thread. That runnable reads the shared iad field: a loaded ad is shown and its close handler
 * opens the picker, otherwise the picker opens at once.
 */
package mivevo.frameapp.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mivevo.frameapp.R;

public class Play_screnn extends Activity {

    TextView mainTxt;
    private InterstitialAd iad;
    AdRequest adRequest;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    /**
     * Leaving the splash ends the whole process with System.exit(0), not just this activity.
     */
    public void onBackPressed() {
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_screnn);


        mainTxt = (TextView)findViewById(R.id.mainTxt);
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_full));
        adRequest = new AdRequest.Builder().build();
        // Request for Ads
        iad.loadAd(adRequest);
        new LoadThread().start();
    }

    class LoadThread extends Thread {

        public void run(){
            try {
                if(isNetworkAvailable()){
                    // The longer wait when online gives the loadAd call from onCreate time to
                    // complete before isLoaded is checked.
                    sleep(5000);
                }else{
                    sleep(1000);
                }

            }catch (InterruptedException e) {
                e.printStackTrace();
            }finally{
                // Running this in finally means the next screen opens even if the sleep is
                // interrupted. runOnUiThread is used because the ad and activity calls below run
                // on the main thread.
                runOnUiThread(new OpenNextScreen());
            }

        }
        class OpenNextScreen implements Runnable{
            public void run(){
                // Show the interstitial if ready, otherwise go straight to the picker

                if(iad.isLoaded()) {
                    iad.show();
                }
                else{
                    finish();

                    startActivity(new Intent(Play_screnn.this,Imgpicker_activity.class));
                }

                // When the ad was shown, this onAdClosed is the path that finishes the splash and
                // opens the picker.
                iad.setAdListener(new AdListener() {

                    public void onAdClosed() {

                        finish();


                        startActivity(new Intent(Play_screnn.this,Imgpicker_activity.class));
                    }});
            }
        }
    }

    /**
     * True only when an active network exists and reports connected; a null NetworkInfo means
     * there is no network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



}
