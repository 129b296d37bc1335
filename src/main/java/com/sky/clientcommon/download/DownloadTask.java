/*
 * Downloads one URL into a local file through the shared OkHttp client, resuming from a ".tmp"
 * file with HTTP Range requests, retrying failed attempts and optionally checking an MD5 sum.
 * Public constructors wrap a DownloadCallback in SimpleCallback; run() checks the URL and the MD5
 * setting, skips the network when the destination already verifies, then calls download() up to
 * retryTimes times and reports one final outcome. download() streams the body into the temp file,
 * checks it, and renames it to filePath. Both methods share the cancel flag, totalSize (which can
 * be replaced from Content-Range), downloadedSize and errorMsg, which run() passes to
 * onDownloadFailed.
 */
package com.sky.clientcommon.download;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.sky.clientcommon.CommonUtils;
import com.sky.clientcommon.InternalUtils;
import com.sky.clientcommon.MLog;
import com.sky.clientcommon.TaskDispatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * 普通的文件下载器。
 * 处理文件断点下载网络重试逻辑。
 */
public class DownloadTask extends DownloadStatus implements Runnable {
    private static final String TAG = "DownloadTask";
    /**
     * Appended to filePath to name the partial file; its length on disk is the resume offset sent
     * in the Range header.
     */
    public final static String SUFFIX_TEMP_FILE = ".tmp";

    /**
     * Optional second interface on the Callback object: run() checks it with instanceof and calls
     * onTaskStart before work and onTaskFinish in its finally block.
     */
    interface StateChangeListener {
        /* 该任务开始后回调 */
        void onTaskStart(DownloadStatus dl, String url);

        /* 该任务执行完成后回调 */
        void onTaskFinish(DownloadStatus dl, String url);
    }

    /* 定义该任务(task)各种情况下的回调函数。不要在该类回调函数中进行耗时操作。 */
    interface Callback {
        void onDownloadStart(DownloadStatus dl, String url);

        void onDownloadProgress(DownloadStatus dl, String url, long downloaded, long total);

        void onDownloadComplete(DownloadStatus dl, String url, String filePath);

        void onDownloadCancel(DownloadStatus dl, String url);

        void onDownloadFailed(DownloadStatus dl, String url, String errMsg);
    }

    /**
     * Only called when the Callback object also implements this; it reports each HTTP attempt and
     * each specific failure from download() before the retry loop moves on.
     */
    interface ExpertCallback extends Callback {
        /**
         * len receives the zero-based attempt index from run()'s retry loop, not a byte count.
         */
        void onDownloadHttp(DownloadStatus dl, String url, int len); // 在开始下载Http调用

        void onDownloadHttpIOException(DownloadStatus dl, String url, IOException e);

        void onDownloadHttpFileNotFoundException(DownloadStatus dl, String url, FileNotFoundException e);

        void onDownloadHttpError(DownloadStatus dl, String url, int errCode, String errMsg);

        void onDownloadError(DownloadStatus dl, String url, String errMsg);
    }

    /**
     * Adapts the public DownloadCallback, whose methods take only the url, to the internal
     * Callback by dropping the DownloadStatus argument. The expert hooks are forwarded only when
     * the wrapped object is an ExpertDownloadCallback; with a null callback every method does
     * nothing.
     */
    private static class SimpleCallback implements ExpertCallback {
        protected DownloadCallback downloadCallback;
        protected ExpertDownloadCallback expertDownloadCallback;

        public SimpleCallback(DownloadCallback cb) {
            downloadCallback = cb;
            if (cb instanceof ExpertDownloadCallback) {
                expertDownloadCallback = (ExpertDownloadCallback) cb;
            }
        }

        @Override
        public void onDownloadStart(DownloadStatus dl, String url) {
            if (null != downloadCallback) {
                downloadCallback.onDownloadStart(url);
            }
        }

        @Override
        public void onDownloadProgress(DownloadStatus dl, String url, long downloaded, long total) {
            if (null != downloadCallback) {
                downloadCallback.onDownloadProgress(url, downloaded, total);
            }
        }

        @Override
        public void onDownloadComplete(DownloadStatus dl, String url, String filePath) {
            if (null != downloadCallback) {
                downloadCallback.onDownloadComplete(url, filePath);
            }
        }

        @Override
        public void onDownloadCancel(DownloadStatus dl, String url) {
            if (null != downloadCallback) {
                downloadCallback.onDownloadCancel(url);
            }
        }

        @Override
        public void onDownloadFailed(DownloadStatus dl, String url, String errMsg) {
            if (null != downloadCallback) {
                downloadCallback.onDownloadFailed(url, errMsg);
            }
        }

        @Override
        public void onDownloadHttp(DownloadStatus dl, String url, int len) {
            if (null != expertDownloadCallback) {
                expertDownloadCallback.onDownloadHttp(url, len);
            }
        }

        @Override
        public void onDownloadHttpIOException(DownloadStatus dl, String url, IOException e) {
            if (null != expertDownloadCallback) {
                expertDownloadCallback.onDownloadHttpIOException(url, e);
            }
        }

        @Override
        public void onDownloadHttpFileNotFoundException(DownloadStatus dl, String url, FileNotFoundException e) {
            if (null != expertDownloadCallback) {
                expertDownloadCallback.onDownloadHttpFileNotFoundException(url, e);
            }
        }

        @Override
        public void onDownloadHttpError(DownloadStatus dl, String url, int errCode, String errMsg) {
            if (null != expertDownloadCallback) {
                expertDownloadCallback.onDownloadHttpError(url, errCode, errMsg);
            }
        }

        @Override
        public void onDownloadError(DownloadStatus dl, String url, String errMsg) {
            if (null != expertDownloadCallback) {
                expertDownloadCallback.onDownloadError(url, errMsg);
            }
        }
    }

    protected long constructTime;
    /**
     * Opaque value for callers to attach to the task; nothing in this class reads it.
     */
    protected Object concernObject = null;

    public Object getConcernObject() {
        return concernObject;
    }

    public void setConcernObject(Object concernObject) {
        this.concernObject = concernObject;
    }

    protected String key = null;
    protected String url = null;
    protected String filePath = null;
    protected String md5sum = null;
    /**
     * When false, the task needs a valid md5sum, resumes from the temp file and verifies content;
     * when true, any old temp file is discarded and no check is made.
     */
    protected boolean ignoreMd5sum = true;
    /**
     * Read once per task from a system property; the default -1 disables the per-read sleep in
     * developSlowDownload().
     */
    protected final int slowSpeed = CommonUtils.getSystemPropertiesInt("obbetia.appstore.downloadsleep", -1);
    protected Callback callback = null;
    /**
     * Maximum number of download() attempts per run(), stopped early by success or cancel.
     */
    protected int retryTimes = 3;
    protected boolean cancel = false;
    protected boolean run = true;

    /**
     * Only sets a flag; run() checks it before starting and between attempts, and download()
     * checks it after the response arrives and after every chunk it writes, so cancellation takes
     * effect at those points.
     */
    public void cancel() {
        cancel = true;
    }

    /* 判断该任务(线程Task中的Runnable run)是否已结束执行 */
    public boolean isAlive() {
        // Starts true and is set false in run()'s finally block, after the final callback has been
        // delivered.
        return run;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    /* (开发者选项)慢速下载，每次读取后按系统属性设置的毫秒数休眠 */
    private void developSlowDownload() {
        // Values of zero or below skip the sleep entirely.
        if (slowSpeed > 0) {
            try {
                Thread.sleep(slowSpeed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public Callback getCallback() {
        return callback;
    }

    DownloadTask(String key, String url, String dstFilePath, String md5sum, boolean ignoreMd5sum, long totalSize, Callback cb) {
        super(totalSize);
        this.constructTime = System.currentTimeMillis();
        // Status code stored through DownloadStatus before any other field is set.
        this.setStatus(1);

        this.key = key;
        this.url = url;
        this.filePath = dstFilePath;
        this.md5sum = md5sum;
        this.ignoreMd5sum = ignoreMd5sum;
        this.callback = cb;
    }

    public DownloadTask(String key, String url, String dstFilePath, String md5sum, boolean ignoreMd5sum, long totalSize, DownloadCallback cb) {
        // Both public constructors funnel into the package-private one, so callback is always a
        // SimpleCallback for tasks built this way.
        this(key, url, dstFilePath, md5sum, ignoreMd5sum, totalSize, new SimpleCallback(cb));
    }

    public DownloadTask(String key, String url, String dstFilePath, String md5sum, boolean ignoreMd5sum, long totalSize, ExpertDownloadCallback cb) {
        this(key, url, dstFilePath, md5sum, ignoreMd5sum, totalSize, new SimpleCallback(cb));
    }

    public DownloadTask(DownloadTask task) {
        // Reuses the same callback object and the source task's current totalSize, which
        // download() may already have replaced with the server's complete length.
        this(task.key, task.url, task.filePath, task.md5sum, task.ignoreMd5sum, task.totalSize, task.callback);
        // Keeps the source's creation time instead of the time this copy was made.
        this.constructTime = task.constructTime;
    }

    /* 下载的临时文件，下载完成后重命名为filePath。还可以用于获得断点下载的已下载大小。 */
    protected File generateTempFile() {
        return new File(filePath + SUFFIX_TEMP_FILE);
    }

    public void run() {
        // A task cancelled before it runs gets only onDownloadCancel; onDownloadStart and the
        // StateChangeListener calls are skipped.
        if (cancel) {
            Log.w(TAG, "download file. cancel before start. url: " + url);
            callback.onDownloadCancel(this, url);
            return;
        }

        StateChangeListener listener = null;
        if (callback instanceof StateChangeListener) {
            listener = (StateChangeListener) callback;
            listener.onTaskStart(this, url);
        }

        try {
            // Everything after this point runs inside try so that run is cleared and onTaskFinish
            // fires on every exit path, including the early returns below.
            callback.onDownloadStart(this, url);

            if (!InternalUtils.isValidHttpUrl(url)) {
                callback.onDownloadFailed(this, url, "invalid url: " + url);
                return;
            }

            // Resuming and verification depend on md5sum, so a missing value with ignoreMd5sum
            // false fails immediately rather than downloading unchecked data.
            if (!ignoreMd5sum && CommonUtils.isStringInvalid(md5sum)) {
                String errMsg = "md5sum[" + md5sum + "] invalid when ignoreMd5sum == false, url: " + url;
                callback.onDownloadFailed(this, url, errMsg);
                return;
            }

            // If the destination already matches md5sum, completion is reported without any
            // network request.
            if (!ignoreMd5sum && checkMd5sum(new File(filePath))) {
                Log.w(TAG, "file already download complete. url: " + url);
                callback.onDownloadComplete(this, url, filePath);
                return;
            }

            // Example with retryTimes 3: attempts 0, 1 and 2 run unless one succeeds or cancel is
            // set; each failed attempt leaves its reason in errorMsg, so the last one is what
            // onDownloadFailed reports.
            for (int i = 0; (!cancel) && i < retryTimes; ++i) {
                if (callback instanceof ExpertCallback) {
                    ((ExpertCallback) callback).onDownloadHttp(this, url, i);
                }

                success = download();
                if (success) {
                    break;
                }
                if (!cancel) {
                    Log.w(TAG, "download file failed times: " + (i + 1) + ", try download again. url: " + url);
                }
            }

            // Cancel is checked first, so a cancel that arrives during a successful final attempt
            // is still reported as a cancel.
            if (cancel) {
                Log.w(TAG, "download file. cancel. url: " + url);
                callback.onDownloadCancel(this, url);
            } else if (success) {
                // Clears any message left by earlier failed attempts before reporting success.
                setErrorMsg("");
                callback.onDownloadComplete(this, url, this.filePath);
            } else {
                callback.onDownloadFailed(this, url, errorMsg);
            }
        } finally {
            run = false;
            if (null != listener) {
                listener.onTaskFinish(this, url);
            }
        }
    }

    /**
     * Performs one HTTP attempt and returns true only after the temp file is fully written,
     * verified when required, and renamed to filePath. Every failure sets errorMsg or informs the
     * expert callback and returns false so that run() can retry.
     */
    private boolean download() {
        MLog.d(TAG, "download");
        ExpertCallback exptCB = (callback instanceof ExpertCallback) ? (ExpertCallback) callback : null;

        /* ignoreMd5sum == false 时从临时文件已有长度处断点续传；
         * 否则删除旧的临时文件，从0开始下载。
         */
        File tempFile = generateTempFile();

        BufferedSink sink = null;
        Response response = null;
        // Decided from totalSize before the response can change it: a known size appends to the
        // temp file, otherwise the file is truncated when opened.
        boolean bAddToTaskMap = (totalSize > 0); // 已知总大小时以追加方式写入临时文件
        try {
            String range;
            Map<String, String> headerMap = new ArrayMap<>();
            // Resume case: the temp file length becomes the Range start, e.g. 1000 bytes on disk
            // with totalSize 5000 requests "bytes=1000-4999".
            if (!ignoreMd5sum) {
                // 断点续传时，利用http range功能
                long tempLength = tempFile.length();
                range = genRange(tempLength, totalSize);
                headerMap.put(RANGE, range);
            } else if (tempFile.length() > 0 && !tempFile.delete()) {
                String errMsg = "delete tempFile because ignoreMd5sum: false"
                        + ". tempLength: " + tempFile.length()
                        + ", delete tempFile: " + tempFile.getAbsolutePath() + " failed."
                        + ", url: " + url;
                Log.w(TAG, errMsg);
                setErrorMsg(errMsg);
                if (null != exptCB) {
                    ((ExpertCallback) callback).onDownloadError(this, url, errMsg);
                }

                return false;
            } else {    // 从0开始下载(先删除掉同名tempFile中的历史数据)
                range = genRange(0, totalSize);
                headerMap.put(RANGE, range);
            }

            Headers headers = Headers.of(headerMap);
            Request request = new Request.Builder().url(url).headers(headers).get().build();
            response = TaskDispatcher.getInstance().httpClient().newCall(request).execute();
            // A missing header leaves every ContentRange field at its default, so first and
            // completeLength read as 0.
            ContentRange contentRange = new ContentRange(response.header(CONTENT_RANGE));
            int statusCode = response.code();
            MLog.d(TAG, "statusCode: " + statusCode);
            if (200 == statusCode || 206 == statusCode) {
                if (cancel) {
                    return false;
                }
                MLog.d(TAG, "contentLength: " + response.header("Content-Length"));

                // Keeps existing bytes only when the server's range starts exactly at the temp
                // file's end; a 200 reply without Content-Range has first 0, so any partial data
                // is discarded.
                if (tempFile.length() != contentRange.first) {
                    tempFile.delete();
                }

                if (contentRange.completeLength > 0) {
                    // A complete length that disagrees with the expected size means the file on
                    // the server is not the one expected, so the partial data is removed and the
                    // attempt fails.
                    if ((totalSize > 0) && (contentRange.completeLength != totalSize)) {
                        String errMsg = "download file totalSize != contentRange.complementeLength."
                                + " totalSize: " + totalSize
                                + ", contentRange.completeLength: " + contentRange.completeLength
                                + ", url: " + url;
                        Log.e(TAG, errMsg);
                        setErrorMsg(errMsg);
                        tempFile.delete();
                        if (null != exptCB) {
                            exptCB.onDownloadError(this, url, errMsg);
                        }
                        return false;
                    }
                    // An unknown size is learned from the server here, so progress reports and
                    // later retries use it.
                    totalSize = contentRange.completeLength;
                }

                if (bAddToTaskMap) {
                    sink = Okio.buffer(Okio.appendingSink(tempFile));
                } else {
                    sink = Okio.buffer(Okio.sink(tempFile));
                }
                // downloadedSize then starts at the bytes already on disk; after a truncating open
                // this is 0.
                sink.flush();
                downloadedSize = tempFile.length();
                long lastUpdateTime = System.currentTimeMillis();
                long lastUpdateSize = 0;
                // Progress fires at least every 0.5% of the total or once per second; e.g.
                // 10,000,000 bytes gives a 50,000-byte gap. With totalSize 0 or less the gap is at
                // most 0, so every read reports.
                long updateGapSize = totalSize / 200;
                byte[] buffer = new byte[16 * 1024];
                InputStream is = response.body().byteStream();
                int read;
                while ((read = is.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    downloadedSize += read;
                    // Checked after the chunk is written, so the temp file keeps all data read so
                    // far for a later resume.
                    if (cancel) {
                        return false;
                    }

                    lastUpdateSize += read;
                    if ((System.currentTimeMillis() - lastUpdateTime >= 1000L) || (lastUpdateSize >= updateGapSize)) {
                        lastUpdateTime = System.currentTimeMillis();
                        callback.onDownloadProgress(this, url, downloadedSize, totalSize);
                        lastUpdateSize = 0;
                    }

                    developSlowDownload();
                }
                // Closed before verification so buffered bytes reach disk and the MD5 check sees
                // the whole file.
                CommonUtils.silentClose(sink);

                // A mismatch deletes the temp file, so the next attempt cannot resume from bad
                // data.
                if (!ignoreMd5sum && !checkMd5sum(tempFile)) {
                    String errMsg = "download. failed. as checkMd5sum not equal. url: " + url;
                    Log.w(TAG, errMsg);
                    setErrorMsg(errMsg);
                    tempFile.delete();
                    if (null != exptCB) {
                        exptCB.onDownloadError(this, url, errMsg);
                    }
                    return false;
                }

                File file = new File(filePath);
                // An existing destination is removed before the rename; if it cannot be removed
                // the attempt fails and the temp file is kept.
                if (file.exists() && !file.delete()) {
                    String errMsg = "download. download complete but dstFile: " + filePath
                            + " exists. delete failed." + " url: " + url;
                    Log.w(TAG, errMsg);
                    setErrorMsg(errMsg);
                    if (null != exptCB) {
                        exptCB.onDownloadError(this, url, errMsg);
                    }
                    return false;
                }
                boolean b = tempFile.renameTo(file);
                if (!b) {
                    String err = "download. download rename file from \"" + tempFile.getAbsolutePath()
                            + "\" to \"" + file.getAbsolutePath() + "\" failed."
                            + " url: " + url;
                    Log.w(TAG, err);
                    setErrorMsg(err);
                    if (null != exptCB) {
                        exptCB.onDownloadError(this, url, err);
                    }
                    return false;
                }

                return true;
            } else {
                String errMsg = "download, download http failed. statusCode: " + statusCode + ", url: " + url;
                MLog.e(TAG, errMsg);
                if (null != exptCB) {
                    exptCB.onDownloadHttpError(this, url, statusCode, errMsg);
                }
                // 416 means the requested range did not fit the server's file, e.g. a temp file
                // already as long as totalSize.
                if (416 == statusCode) {
                    Log.w(TAG, "download connection. status Code: " + statusCode + ", url: " + url);
                    // With no known size, the length from Content-Range is adopted for the next
                    // attempt's Range header.
                    if (totalSize <= 0) {
                        Log.w(TAG, "download http 416 totalSize <= 0"
                                + " totalSize: " + totalSize
                                + ", contentRange.completeLength" + contentRange.completeLength
                                + ", url: " + url);
                        totalSize = contentRange.completeLength;
                    } else {
                        String error = "download http 416 Requested Range Not Satisfiable."
                                + " totalSize: " + totalSize
                                + ", contentRange.completeLength" + contentRange.completeLength
                                + ", url: " + url;
                        if (null != exptCB) {
                            exptCB.onDownloadHttpError(this, url, statusCode, error);
                        }
                    }

                    // Deleting the temp file makes the next attempt request the range from byte 0.
                    if (!tempFile.delete()) {
                        Log.e(TAG, "download delete tempFile: \"" + tempFile.getAbsolutePath() + "\", failed.");
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // Checked before IOException because it is a subclass; both handlers record errorMsg
            // and return false through the final statement.
            String errMsg = "download file. exception" + e.getClass().getName() + " error: " + e.getMessage()+ ", url: " + url;
            Log.w(TAG, errMsg);
            setErrorMsg(errMsg);
            e.printStackTrace();
            if (null != exptCB) {
                exptCB.onDownloadHttpFileNotFoundException(this, url, e);
            }
        } catch (IOException e) {
            Log.w(TAG, "download file." + e.getClass().getName() + " error: " + e.getMessage() + ", url: " + url);
            setErrorMsg(e.getClass().getName() + ", message: " + e.getMessage());
            e.printStackTrace();
            if (null != exptCB) {
                exptCB.onDownloadHttpIOException(this, url, e);
            }
        } finally {
            // Closes again on every exit, covering the early returns that skip the close after the
            // read loop.
            CommonUtils.silentClose(response);
            CommonUtils.silentClose(sink);
        }

        return false;
    }

    /**
     * A known size yields an explicit inclusive range, e.g. first 0 and totalSize 5000 give
     * "bytes=0-4999"; an unknown size always yields "bytes=0-", whatever first is.
     */
    private String genRange(long first, long totalSize) {
        MLog.d(TAG, "length: " + first + ", totalSize: " + totalSize);

        if (totalSize <= 0) {
            return "bytes=0-";
        } else {
            return "bytes=" + first + "-" + String.valueOf(totalSize - 1);
        }
    }

    private boolean checkMd5sum(File file) {
        // Also passes totalSize, so the check uses the size as currently known, including a value
        // taken from Content-Range.
        return DownloadUtils.checkMd5sum(file.getAbsolutePath(), md5sum, totalSize);
    }

    private static final String RANGE = "Range";
    private static final String CONTENT_RANGE = "Content-Range";

    /**
     * Parses a Content-Range value of the form "unit first-last/complete"; fields that cannot be
     * read keep their defaults of null, 0 or false.
     */
    static class ContentRange {
        public String unit;
        public long first;
        public long last;
        public long completeLength;
        public boolean unknowCompleteLength = false;
        public String otherResp;

        ContentRange() {
        }

        ContentRange(String value) {
            if (CommonUtils.isStringInvalid(value)) {
                return;
            }
            value = value.trim();
            int n = value.indexOf(' ');
            // No space means no unit, so the whole value is kept in otherResp and the length is
            // marked unknown.
            if (-1 == n) {
                otherResp = value;
                unknowCompleteLength = true;
                return;
            }
            unit = value.substring(0, n);
            value = value.substring(n).trim();
            n = value.indexOf('/');
            // Without a slash the complete length cannot be found, so the rest is kept in
            // otherResp.
            if (-1 == n) {
                otherResp = value;
                unknowCompleteLength = true;
                return;
            }

            String firstLast = value.substring(0, n).trim();
            String completeLen = value.substring(n + 1).trim();

            if (!firstLast.contains("*") && firstLast.contains("-")) {
                n = firstLast.indexOf('-');
                first = Long.parseLong(firstLast.substring(0, n));
                // An open range such as "100-" sets first and leaves last at 0.
                if (n != firstLast.length() - 1) {
                    last = Long.parseLong(firstLast.substring(n + 1));
                }
            }

            unknowCompleteLength = completeLen.contains("*");
            if (!unknowCompleteLength) {
                completeLength = Long.parseLong(completeLen);
            }
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("unit: ").append(unit);
            sb.append(", first: ").append(first).append(", last: ").append(last);
            sb.append(", completeLength: ").append(completeLength).append(", unknowCompleteLength: ").append(unknowCompleteLength);
            sb.append(", otherResp: ").append(otherResp);
            return sb.toString();
        }
    }
}
