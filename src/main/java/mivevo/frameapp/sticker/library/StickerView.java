/*
 * Draws one bitmap through a single Matrix that holds its position, scale and rotation, and turns
 * touches into changes of that matrix. A down on the delete handle, the resize handle or the
 * picture decides what happens; later move events translate, or scale and rotate about the centre,
 * until up or cancel clears the mode. The owning layout must be given through rel before
 * setBitmap, which sizes the sticker from it, and a listener must be set before touches arrive, as
 * the callbacks are called on it directly. Opacity is kept on the drawing paint.
 */
package mivevo.frameapp.sticker.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * One sticker over the frame. In edit it shows its frame, a delete handle at the top left and a
 * resize/rotate handle at the bottom right. Touches outside the picture and its handles are left
 * to the views under it.
 */
public class StickerView extends View {

    /**
     * Callbacks to the owner: a down on the delete handle, a down on the picture (edit, top, and
     * double tap when quick enough), and each drag step.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);

        void onDoubletap(StickerView stickerView);

        void onmove(StickerView stickerView);
    }

    /**
     * A mode is set on down and lasts until up or cancel.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The drawn handle radius, 12 dp in pixels; near() accepts touches within twice this.
     */
    private final float handleRadius;
    private RelativeLayout rel;
    private Bitmap bitmap;
    private OperationListener operationListener;
    private boolean inEdit;
    private int mode = NONE;
    /**
     * Position of the previous event, stored at the end of every handled event, so each move
     * applies only the step since the last one.
     */
    private float lastX, lastY;
    /**
     * Event time of the last down on the picture, used for double-tap detection.
     */
    private long lastDownTime;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void rel(RelativeLayout rel) {
        this.rel = rel;
    }

    /**
     * The sticker starts in the middle of the frame, its longer side half the frame's shorter one.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The layout must already be laid out. For a 600 x 400 frame and a 100 x 50 bitmap: 400 /
        // 2 / 100 = 2, so the sticker is 200 x 100, placed at (200, 150).
        float scale = Math.min(rel.getWidth(), rel.getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((rel.getWidth() - bitmap.getWidth() * scale) / 2, (rel.getHeight() - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public int getalpha() {
        return paint.getAlpha();
    }

    public void setalphabt(int alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The picture's corners on the view: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        // The corners are in bitmap pixels, mapped in place to view coordinates, so they follow
        // any scale or rotation.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] c = corners();
            framePaint.setColor(Color.WHITE);
            // Joins each corner to the next, wrapping index 8 back to 0 to close the outline.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            framePaint.setColor(Color.RED);
            // Red marks the delete handle at the top left and blue the resize handle at the bottom
            // right; onTouchEvent tests these same two corners.
            canvas.drawCircle(c[0], c[1], handleRadius, framePaint);
            framePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, framePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // The hit area is twice the drawn radius: at density 2, 24 px drawn and 48 px accepted.
        return Math.hypot(x - px, y - py) <= handleRadius * 2;
    }

    private boolean onPicture(float x, float y) {
        // Maps the touch back into bitmap pixels, so the bounds test holds for a rotated or scaled
        // sticker.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is checked first and consumes the down without setting a mode,
                // so no drag follows it.
                if (inEdit && near(x, y, c[0], c[1])) {
                    operationListener.onDeleteClick();
                    return true;
                }
                // The handles only react in edit; otherwise only the picture itself is hit.
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = RESIZE;
                } else if (onPicture(x, y)) {
                    mode = MOVE;
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                    // Two downs on the picture within the system's double-tap timeout count as a
                    // double tap.
                    if (event.getEventTime() - lastDownTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        operationListener.onDoubletap(this);
                    }
                    lastDownTime = event.getEventTime();
                } else {
                    // Returning false on down passes the touch to the views underneath, and this
                    // view gets no further events of that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    operationListener.onmove(this);
                } else if (mode == RESIZE) {
                    // Scales and turns about the picture's centre, following the handle.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // The ratio of the finger's distance from the centre now to before: 150 px
                    // over 100 px scales by 1.5.
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / Math.hypot(lastX - centre[0], lastY - centre[1]));
                    // The angle the finger has swept about the centre since the last event, in
                    // degrees.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    // Both are applied about the mapped centre, which neither operation moves, so
                    // the sticker grows and turns in place.
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate(degrees, centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored on down as well, so the first move measures from the down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
