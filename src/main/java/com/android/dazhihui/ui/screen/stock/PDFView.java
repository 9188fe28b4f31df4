/*
 * Downloads a PDF once into the app cache and shows each page as a bitmap, stacked vertically.
 * setPdfUrl clears the view and starts a background thread, which calls download only when the
 * cached file is missing and then posts showPages to the main thread. On an IOException it deletes
 * the file and its partial copy and posts a retry message. download writes to a ".part" file and
 * renames it, so a file under the final name is a finished download.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.network.NetworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a PDF document page under page: the file at the url is downloaded into the cache, then
 * each page is drawn to the view's width.
 */
public class PDFView extends LinearLayout {

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPdfUrl(final String url) {
        removeAllViews();
        if (url == null || url.length() == 0) {
            return;
        }
        // The name comes from the url's hashCode in hex, so the same url maps to the same file
        // across calls and a file already there skips the download; two urls with equal hashes
        // share one file.
        final File file = new File(getContext().getCacheDir(), "pdf_" + Integer.toHexString(url.hashCode()) + ".pdf");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                if (!file.exists()) {
                    download(url, file);
                }
                // Views may only be changed on the main thread, so both the page drawing and the
                // error message go through this handler.
                main.post(() -> showPages(file));
            } catch (IOException e) {
                file.delete();
                new File(file.getPath() + ".part").delete();
                main.post(() -> {
                    TextView message = new TextView(getContext());
                    message.setText("数据请求失败，点击重试!");
                    // A tap calls setPdfUrl again, which removes this message and starts over.
                    message.setOnClickListener(v -> setPdfUrl(url));
                    addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                });
            }
        }).start();
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(NetworkManager.localUrl(url)).openConnection();
        File part = new File(file.getPath() + ".part");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        // Only a fully read stream reaches the rename; if reading throws, the rename is skipped
        // and the caller deletes the part file.
        if (!part.renameTo(file)) {
            throw new IOException("rename " + part);
        }
    }

    private void showPages(File file) {
        // Before layout getWidth is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height keeps the page's aspect ratio: a 612x792 page drawn 1080 wide
                    // gets 1080*792/612 = 1397 px after integer division, and Math.max keeps it at
                    // least 1.
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                    // A new bitmap is transparent, so filling it white gives a page without its
                    // own background a white one.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (IOException | SecurityException e) {
            // A file that cannot be opened or rendered is deleted, so the next setPdfUrl downloads
            // it again; pages already added stay on screen.
            file.delete();
        }
    }
}
