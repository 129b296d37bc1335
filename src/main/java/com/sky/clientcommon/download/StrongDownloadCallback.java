package com.sky.clientcommon.download;

/**
 * A DownloadCallback that the download manager holds by a strong reference, so it lives as long as
 * its download even when the caller drops it.
 */
public interface StrongDownloadCallback extends DownloadCallback {
}
