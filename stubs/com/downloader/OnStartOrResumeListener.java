// Stand-in for PRDownloader (com.downloader): the listener told when a download starts.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
