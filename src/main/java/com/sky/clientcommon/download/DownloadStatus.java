/*
 * Mutable state of a download, created with the expected size; the protected fields are read and
 * updated directly by subclasses and by classes in this package.
 */
package com.sky.clientcommon.download;

/**
 * State of one download: sizes, result and the last error.
 */
public class DownloadStatus {
    protected long totalSize;
    protected long downloadedSize;
    protected boolean success;
    protected String errorMsg;
    /** 1: created, waiting to run. */
    protected int status;

    /**
     * totalSize may be 0 when the size is not known in advance.
     */
    public DownloadStatus(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
