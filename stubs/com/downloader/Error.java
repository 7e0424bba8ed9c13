// Stand-in for PRDownloader (com.downloader): the failure handed to OnDownloadListener.onError.
package com.downloader;

public class Error {
}
