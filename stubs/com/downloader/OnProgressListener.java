// Stand-in for PRDownloader (com.downloader): the listener told of the bytes received so far.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
