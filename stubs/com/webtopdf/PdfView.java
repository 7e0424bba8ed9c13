// Stand-in for com.webtopdf.PdfView, which prints a WebView's page to a PDF file: here the WebView
// is drawn into a bitmap and written as a one-page PDF holding that picture as a JPEG image, one
// point per pixel. (android.graphics.pdf.PdfDocument has no working native side under Robolectric.)
package com.webtopdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class PdfView {

    public interface Callback {
        void success(String path);

        void failure();
    }

    /**
     * Unlike the library, which prints the WebView's content through the print framework, this
     * stub rasterises only the view's drawn area into a single image page, so the PDF holds no
     * selectable text.
     */
    public static void printToPdf(Activity activity, WebView webView, String path, Callback callback) {
        // A view that has not been laid out gives a fixed 595 by 842 page instead.
        int width = webView.getWidth() > 0 ? webView.getWidth() : 595;
        int height = webView.getHeight() > 0 ? webView.getHeight() : 842;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        webView.draw(new Canvas(bitmap));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(onePagePdf(width, height, jpeg.toByteArray()));
        } catch (IOException e) {
            callback.failure();
            return;
        }
        callback.success(path);
    }

    /** Catalog, page tree, page, image and content stream, with their cross-reference table. */
    private static byte[] onePagePdf(int width, int height, byte[] jpeg) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        int[] offsets = new int[6];
        String content = "q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q\n";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "]"
                        + " /Resources << /XObject << /Im0 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.length
                        + " >>\nstream\n",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream"};
        write(pdf, "%PDF-1.4\n");
        for (int i = 1; i <= 5; i++) {
            offsets[i] = pdf.size();
            write(pdf, i + " 0 obj\n" + objects[i - 1]);
            if (i == 4) {
                pdf.write(jpeg);
                write(pdf, "\nendstream");
            }
            write(pdf, "\nendobj\n");
        }
        int xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 1; i <= 5; i++) table.append(String.format("%010d 00000 n \n", offsets[i]));
        table.append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(pdf, table.toString());
        return pdf.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }
}
