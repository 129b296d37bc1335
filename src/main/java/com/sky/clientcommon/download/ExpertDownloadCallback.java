/*
 * Extended download listener: besides the usual events it receives each HTTP attempt number and
 * the IO, file-not-found, HTTP-status and general errors seen along the way.
 */
package com.sky.clientcommon.download;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A DownloadCallback that also hears each HTTP attempt and its errors.
 */
public interface ExpertDownloadCallback extends DownloadCallback {
    void onDownloadHttp(String url, int attempt);

    void onDownloadHttpIOException(String url, IOException e);

    void onDownloadHttpFileNotFoundException(String url, FileNotFoundException e);

    void onDownloadHttpError(String url, int errCode, String errMsg);

    void onDownloadError(String url, String errMsg);
}
