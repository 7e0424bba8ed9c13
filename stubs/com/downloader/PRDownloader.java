// Stand-in for PRDownloader (com.downloader): the entry point; downloads run on a background thread and report on the main looper.
package com.downloader;

import android.content.Context;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PRDownloader {

    static ExecutorService executor;

    public static void initialize(Context context) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "PRDownloader");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
