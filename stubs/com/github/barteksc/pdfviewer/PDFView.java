// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer), whose renderer is native
// only: a plain View that shows one page (the default page) of the loaded file, rendered with the
// framework's PdfRenderer where that is available, fitted to the view's width.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import java.io.File;

public class PDFView extends View {

    private Bitmap page;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Renders only the chosen page, and does so on the calling thread, whereas AndroidPdfViewer
     * decodes in the background and lays out every page.
     */
    private void show(File file, int defaultPage) {
        page = null;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            try (PdfRenderer.Page p = renderer.openPage(Math.max(0, Math.min(defaultPage, renderer.getPageCount() - 1)))) {
                Bitmap bitmap = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page = bitmap;
            }
        } catch (Exception | LinkageError e) {
            Log.w("PDFView", "cannot render " + file, e);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page == null) return;
        float scale = (float) getWidth() / page.getWidth();
        canvas.drawBitmap(page, null, new RectF(0, 0, getWidth(), page.getHeight() * scale), new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    public class Configurator {
        private final File file;
        private int defaultPage;

        Configurator(File file) {
            this.file = file;
        }

        /** One page is shown, so there is nothing to swipe. */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        /**
         * The flag is ignored, whereas AndroidPdfViewer pages horizontally when it is true.
         */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        /**
         * Ignored, whereas AndroidPdfViewer zooms in on a double tap when this is enabled.
         */
        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public void load() {
            show(file, defaultPage);
        }
    }
}
