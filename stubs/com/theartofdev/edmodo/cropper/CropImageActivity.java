// Stand-in for the Android Image Cropper's crop screen (com.theartofdev.edmodo.cropper): shows the
// image with its crop frame (centred, to the requested aspect ratio, or the whole image), and on
// "Crop" writes the cropped image to a cache file and returns its file Uri (CropImage.getActivityResult).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private Bitmap source;
    private Rect cropRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            source = null;
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The frame stays where this puts it because the view takes no touch input, whereas the
        // library's crop window can be moved and resized by the user.
        cropRect = centreCrop(source.getWidth(), source.getHeight(),
                intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new FrameView(this, intent.getBooleanExtra(CropImage.EXTRA_GUIDELINES, false),
                intent.getBooleanExtra(CropImage.EXTRA_OVAL, false)), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button crop = new Button(this);
        crop.setId(android.R.id.button1);
        // A plain button starts the crop, whereas the library puts crop in an action-bar menu that
        // also offers rotation.
        crop.setText("Crop");
        crop.setOnClickListener(v -> cropAndFinish());
        root.addView(crop, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** The largest centred rectangle of ratio x:y, or the whole image when no ratio was set. */
    static Rect centreCrop(int w, int h, int x, int y) {
        if (x <= 0 || y <= 0) return new Rect(0, 0, w, h);
        int cw = w, ch = h;
        if ((long) w * y > (long) h * x) cw = Math.max(1, Math.round((float) h * x / y));
        else ch = Math.max(1, Math.round((float) w * y / x));
        int left = (w - cw) / 2, top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    /**
     * The result is a bare file Uri under EXTRA_RESULT, whereas the library returns a parcelable
     * ActivityResult that also carries the original Uri, the crop rectangle and any error.
     */
    private void cropAndFinish() {
        Bitmap cropped = Bitmap.createBitmap(source, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(out)));
        finish();
    }

    /** Draws the image fitted to the view, dims what falls outside the crop, and frames the crop. */
    private class FrameView extends View {
        private final boolean guidelines;
        private final boolean oval;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        FrameView(Context context, boolean guidelines, boolean oval) {
            super(context);
            this.guidelines = guidelines;
            this.oval = oval;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
            float dx = (getWidth() - source.getWidth() * s) / 2, dy = (getHeight() - source.getHeight() * s) / 2;
            RectF image = new RectF(dx, dy, dx + source.getWidth() * s, dy + source.getHeight() * s);
            RectF crop = new RectF(dx + cropRect.left * s, dy + cropRect.top * s, dx + cropRect.right * s, dy + cropRect.bottom * s);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(source, null, image, paint);
            paint.setColor(0x99000000);
            canvas.drawRect(image.left, image.top, image.right, crop.top, paint);
            canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, paint);
            canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, paint);
            canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(3);
            if (oval) canvas.drawOval(crop, paint);
            else canvas.drawRect(crop, paint);
            if (guidelines) {
                paint.setStrokeWidth(1);
                for (int i = 1; i < 3; i++) {
                    float x = crop.left + crop.width() * i / 3, y = crop.top + crop.height() * i / 3;
                    canvas.drawLine(x, crop.top, x, crop.bottom, paint);
                    canvas.drawLine(crop.left, y, crop.right, y, paint);
                }
            }
        }
    }
}
