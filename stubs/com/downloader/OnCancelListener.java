// Stand-in for PRDownloader (com.downloader): the cancel listener (the app never cancels a download).
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
