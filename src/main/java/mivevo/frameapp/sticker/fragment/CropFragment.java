/*
 * Crop screen shown in MainActivity's fragment container. It displays the bitmap passed in the
 * "photo" argument in a CropImageView and switches crop modes from a row of buttons. Apply writes
 * the cropped bitmap to MainActivity's static bitmap and mainimageview, then calls
 * adjustResultSize. State is shared only through MainActivity's static fields. Both back and apply
 * pop the back stack, show bottomlayout and hide fragment_container; apply waits 200 ms behind a
 * progress overlay first.
 */
package mivevo.frameapp.sticker.fragment;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.isseiaoki.simplecropview.CropImageView;

import mivevo.frameapp.R;
import mivevo.frameapp.sticker.MainActivity;

public class CropFragment extends Fragment implements View.OnClickListener {
    private CropImageView mCropView;
    Bitmap bitmap;
    ImageView rel_fit, rel_free, rel_1_1, rel_3_4, rel_4_3, rel_9_16, rel_16_9, crop_back, crop_apply;
    ProgressBar progressBar;
    RelativeLayout progress_rel;
    RelativeLayout crop_rel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.crop_fragment, null, false);
        progressBar = (ProgressBar) rootview.findViewById(R.id.progresbar);
        progress_rel = (RelativeLayout) rootview.findViewById(R.id.progressrel);
        rel_fit = (ImageView) rootview.findViewById(R.id.btn_fit_img);
        rel_free = (ImageView) rootview.findViewById(R.id.btn_free);
        rel_1_1 = (ImageView) rootview.findViewById(R.id.btn_1_1);
        rel_3_4 = (ImageView) rootview.findViewById(R.id.btn_3_4);
        rel_4_3 = (ImageView) rootview.findViewById(R.id.btn_4_3);
        rel_9_16 = (ImageView) rootview.findViewById(R.id.btn_9_16);
        rel_16_9 = (ImageView) rootview.findViewById(R.id.btn_16_9);
        crop_back = (ImageView) rootview.findViewById(R.id.btn_crop_back);
        crop_apply = (ImageView) rootview.findViewById(R.id.crop_apply);
        // All nine buttons share this fragment as listener; onClick dispatches on the view id.
        rel_fit.setOnClickListener(this);
        rel_free.setOnClickListener(this);
        rel_1_1.setOnClickListener(this);
        rel_3_4.setOnClickListener(this);
        rel_4_3.setOnClickListener(this);
        rel_9_16.setOnClickListener(this);
        rel_16_9.setOnClickListener(this);
        crop_back.setOnClickListener(this);
        crop_apply.setOnClickListener(this);



        crop_rel = (RelativeLayout) rootview.findViewById(R.id.crop_rel);
        mCropView = (CropImageView) rootview.findViewById(R.id.cropImageView);
        // Starts in FIT_IMAGE, the same mode the fit button selects.
        mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
        // getArguments() must be non-null, so the caller must set an arguments bundle. A missing
        // "photo" leaves the crop view without an image.
        bitmap = getArguments().getParcelable("photo");
        if (bitmap != null) {
            mCropView.setImageBitmap(bitmap);
        }
        return rootview;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onTrimMemory exists from API 14 (ICE_CREAM_SANDWICH), hence the check. It calls the
        // activity's handler with the most severe trim level.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_fit_img:
                mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);

                break;
            case R.id.btn_1_1:
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);

                break;
            case R.id.btn_9_16:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);

                break;
            case R.id.btn_16_9:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);

                break;
            case R.id.btn_free:
                mCropView.setCropMode(CropImageView.CropMode.FREE);

                break;

            case R.id.btn_4_3:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.btn_3_4:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            // Back discards the crop: MainActivity.bitmap and the image view keep their previous
            // content.
            case R.id.btn_crop_back:
                getFragmentManager().popBackStack();
                MainActivity.bottomlayout.setVisibility(View.VISIBLE);
                MainActivity.fragment_container.setVisibility(View.GONE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    getActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
                }

                break;
            case R.id.crop_apply:
                progress_rel.setVisibility(View.VISIBLE);

                // The crop result becomes the bitmap MainActivity works with and is shown in its
                // main view; adjustResultSize runs only after both are set.
                MainActivity.bitmap = mCropView.getCroppedBitmap();
                MainActivity.mainimageview.setImageBitmap(mCropView.getCroppedBitmap());
                MainActivity.adjustResultSize();

                // The Handler is created on the UI thread, so the runnable runs there. The 200 ms
                // delay keeps the progress overlay visible before the screen closes.
                final Handler handler=new Handler();
                handler.postDelayed(new Runnable(){

                    @Override
                    public void run(){
                        // The editor may have been rebuilt or closed meanwhile; this fragment then
                        // has no manager or activity left to close.
                        if (!isAdded()) return;
                        // Same closing steps as the back button, with the overlay hidden first.
                        progress_rel.setVisibility(View.INVISIBLE);

                        MainActivity.bottomlayout.setVisibility(View.VISIBLE);
                        getFragmentManager().popBackStack();
                        MainActivity.fragment_container.setVisibility(View.GONE);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getActivity().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
                        }


                    }
                },200);




                break;


        }
    }
}
