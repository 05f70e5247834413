/*
 * Keeps one Matrix that maps the drawable onto the view. fitImage resets it to a centred fit
 * whenever the image or the view size changes, pinches scale it about the fingers' focus, and
 * one-finger moves translate it. After each change limitTranslation centres or clamps the mapped
 * image and pushes the matrix to the view, while zoom tracks the scale relative to that fit.
 */
package re.touchwa.connectIn.customclasses;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image to the view and lets the user pinch to zoom between the min and
 * max zoom and drag the zoomed image, never past the image's edges.
 */
public class TouchImageView extends ImageView {

    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted image, held between minZoom and maxZoom by onScale.
     */
    private float zoom = 1f;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the requested zoom: zoom 2.5 with scale factor 1.6 asks for 4, is cut to
                // 3, and the matrix is scaled by 3 / 2.5 = 1.2.
                float newZoom = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                limitTranslation();
                return true;
            }
        });
        setScaleType(ScaleType.MATRIX);
        // At construction the view usually has no size yet, so the first real fit comes from
        // onSizeChanged.
        fitImage();
    }

    public void setMaxZoom(float maxZoom) {
        // Only later pinches see the new limit; the current zoom is not re-clamped.
        this.maxZoom = maxZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        // The drag follows the first pointer; a lifted or added pointer restarts it.
        float x = event.getX(0);
        float y = event.getY(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    limitTranslation();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When pointer 0 is the one lifting, pointer 1 becomes the first pointer from the
                // next event on; recording its position now stops the image from jumping.
                if (event.getActionIndex() == 0) {
                    x = event.getX(1);
                    y = event.getY(1);
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Zoom 1 = the whole image centred in the view.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // The super constructor may set an image before matrix exists.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // A 540x540 image in a 1080x1920 view gets min(2, 3.56) = 2, so it fills the width, and
        // limitTranslation then moves it 420 down to centre it.
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        zoom = 1f;
        limitTranslation();
    }

    /**
     * An image smaller than the view is centred; a larger one may not leave a gap at its edges.
     */
    private void limitTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(offset(bounds.left, bounds.right, getWidth()), offset(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float offset(float start, float end, float viewSize) {
        if (end - start <= viewSize) {
            // The image fits, so it is centred: mapped 0..60 in a 100 view gives (100 - 60) / 2 -
            // 0 = 20, moving it to 20..80.
            return (viewSize - (end - start)) / 2 - start;
        }
        // Larger than the view: a gap at the start is closed, as 10..210 shifts by -10; a gap at
        // the end, as -150..50 in a 100 view, shifts by 50.
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
