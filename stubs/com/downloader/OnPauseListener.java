// Stand-in for PRDownloader (com.downloader): the pause listener (the app never pauses a download).
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
