// Stand-in for PRDownloader (com.downloader): one download. start() fetches the URL over HttpURLConnection on
// PRDownloader's background threads into dirPath/fileName (through a .temp file renamed at the end),
// posting start, progress, completion or error to the main looper.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger ids = new AtomicInteger();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Nothing pauses a download here, so the listener is never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** Nothing cancels a download here, so the listener is never called. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        // Every download starts from byte zero and keeps no resume data, unlike PRDownloader,
        // which records progress so that a paused download can resume.
        PRDownloader.executor.execute(() -> {
            if (onStartOrResumeListener != null) main.post(onStartOrResumeListener::onStartOrResume);
            File target = new File(dirPath, fileName);
            File temp = new File(dirPath, fileName + ".temp");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    int code = connection.getResponseCode();
                    if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
                    long total = connection.getContentLengthLong();
                    long current = 0;
                    new File(dirPath).mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            if (onProgressListener != null) {
                                Progress progress = new Progress(current, total);
                                main.post(() -> onProgressListener.onProgress(progress));
                            }
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    throw new IOException("cannot move " + temp + " to " + target);
                }
                main.post(listener::onDownloadComplete);
            } catch (IOException | RuntimeException e) {
                Log.w("PRDownloader", "download failed: " + url, e);
                temp.delete();
                main.post(() -> listener.onError(new Error()));
            }
        });
        // Each call returns the next number of a shared counter, whereas PRDownloader derives the
        // id from the url, directory and file name, so the same download keeps the same id.
        return ids.incrementAndGet();
    }
}
