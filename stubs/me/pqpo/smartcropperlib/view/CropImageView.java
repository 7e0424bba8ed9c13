// Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib.view): an ImageView with a
// four-corner crop frame the user drags; crop() straightens the framed quadrilateral into a new
// bitmap. The library finds the document's edges natively; here the frame starts on the whole image.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** Corners in bitmap coordinates: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
    private float[] points;
    private int dragged = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF00FFFF);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setImageToCrop(Bitmap bitmap) {
        setImageBitmap(bitmap);
        setFullImgCrop();
    }

    public void setFullImgCrop() {
        Bitmap bitmap = getBitmap();
        points = bitmap == null ? null : new float[]{0, 0, bitmap.getWidth(), 0,
                bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        invalidate();
    }

    /** The framed part of the shown bitmap, mapped onto an upright rectangle. */
    public Bitmap crop() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || points == null) return null;
        int w = Math.max(1, Math.round(Math.max(dist(0, 1), dist(3, 2))));
        int h = Math.max(1, Math.round(Math.max(dist(0, 3), dist(1, 2))));
        Matrix m = new Matrix();
        m.setPolyToPoly(points, 0, new float[]{0, 0, w, 0, w, h, 0, h}, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private Bitmap getBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private float dist(int a, int b) {
        return (float) Math.hypot(points[2 * a] - points[2 * b], points[2 * a + 1] - points[2 * b + 1]);
    }

    /** Bitmap to view coordinates (the image matrix plus padding). */
    private Matrix toView() {
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null) return;
        float[] p = new float[8];
        toView().mapPoints(p, points);
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        for (int i = 2; i < 8; i += 2) path.lineTo(p[i], p[i + 1]);
        path.close();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 8; i += 2) canvas.drawCircle(p[i], p[i + 1], 3 * paint.getStrokeWidth(), paint);
    }

    /**
     * Only the four corners can be dragged, starting within 48 dp of one, whereas SmartCropper
     * also drags the edge midpoints and shows a magnifier while dragging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (points == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = new float[8];
                toView().mapPoints(p, points);
                float best = 48 * getResources().getDisplayMetrics().density;
                dragged = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(p[2 * i] - event.getX(), p[2 * i + 1] - event.getY());
                    if (d < best) {
                        best = d;
                        dragged = i;
                    }
                }
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0) return false;
                Matrix inverse = new Matrix();
                toView().invert(inverse);
                float[] q = {event.getX(), event.getY()};
                inverse.mapPoints(q);
                Bitmap bitmap = getBitmap();
                points[2 * dragged] = Math.max(0, Math.min(bitmap.getWidth(), q[0]));
                points[2 * dragged + 1] = Math.max(0, Math.min(bitmap.getHeight(), q[1]));
                invalidate();
                return true;
            default:
                dragged = -1;
                return true;
        }
    }
}
