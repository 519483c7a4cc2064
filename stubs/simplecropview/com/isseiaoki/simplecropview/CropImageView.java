package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SimpleCropView's CropImageView, which no registry here serves; written from this
 * app's calls alone. An ImageView that shows the picture it is given with the crop frame of the
 * chosen mode over it: the largest frame of that ratio centred on the picture (the whole picture
 * for FIT_IMAGE and FREE). getCroppedBitmap returns the picture's pixels inside that frame.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE(0, 0), FREE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        final int ratioX, ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    private final Paint framePaint = new Paint();
    private Bitmap source;
    private CropMode cropMode = CropMode.FIT_IMAGE;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        super.setImageBitmap(bm);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    private Rect frame() {
        int width = source.getWidth(), height = source.getHeight();
        if (cropMode.ratioX == 0) {
            return new Rect(0, 0, width, height);
        }
        int frameWidth = width, frameHeight = width * cropMode.ratioY / cropMode.ratioX;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * cropMode.ratioX / cropMode.ratioY;
        }
        int left = (width - frameWidth) / 2, top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    public Bitmap getCroppedBitmap() {
        Rect frame = frame();
        return Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source != null) {
            RectF frame = new RectF(frame());
            getImageMatrix().mapRect(frame);
            canvas.drawRect(frame, framePaint);
        }
    }
}
