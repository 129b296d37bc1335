/*
 * Keeps one cover snapshot per camera as a PNG named by iotId in a folder on external storage, and
 * fills CameraInfo with that file's path when it exists. A bitmap passed to downloadSnapShotFile
 * is shrunk if it is over 315x177. A FileSaver job then runs on a single-thread executor: it
 * prunes the folder, writes the PNG to a shared temp file, copies it to the final name, notifies
 * the listener and recycles the bitmap. Jobs queued on that one executor run one after another, so
 * they take turns on the temp file.
 */
package com.zennetra.picamera.camera.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.camera.listener.ISnapShotListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封面管理类
 */
public class CameraSnapShotManager {

    private final String TAG = "CameraSnapShotManager";

    private List<String> snapShotChangeList;
    private Context context;
    /**
     * Folder cap: once the folder holds this many entries, arrangeLocalFiles trims it to one
     * fewer, which leaves room for the next save.
     */
    private final int MAX_PNG_FILE_COUNT = 100;
    /**
     * Target cover size; a bitmap over either limit is stretched to this exact size by
     * rebuildBitmap.
     */
    private final int MAX_BITMAP_WIDTH = 315;
    private final int MAX_BITMAP_HEIGHT = 177;
    private static final int SIZE_KB = 1024;
    private ExecutorService updateThreadPool = null;
    /**
     * Every snapshot lives here as iotId + ".png"; paths are built by plain string concatenation,
     * so the trailing slash is required.
     */
    private String FILE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/IPC/SnapShot/";
    /**
     * A single scratch file shared by all saves; it sits outside the snapshot folder, so
     * arrangeLocalFiles never counts or deletes it.
     */
    private final String TEMP_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/temp.png";
    /**
     * Called on the executor thread, not the UI thread, after a save.
     */
    private ISnapShotListener mSnapShotListener;

    public CameraSnapShotManager(Context context) {
        this.context = context;
        initDir();
    }

    /**
     * The mkdirs result is not checked, so the lookup methods below check again that the folder
     * exists and return quietly when it is missing.
     */
    private void initDir() {
        File file = new File(FILE_DIR_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Created on the first save; its single thread runs FileSaver jobs in the order they were
     * submitted.
     */
    private ExecutorService getUpdateThreadPool() {
        if (updateThreadPool == null) {
            updateThreadPool = Executors.newSingleThreadExecutor();
        }
        return updateThreadPool;
    }

    /**
     * A path is set only when the file exists; a CameraInfo whose file is missing keeps whatever
     * path it already had. Null entries and entries with an empty iotId are skipped.
     */
    public void initCameraSnapShotInfo(List<CameraInfo> camerasInfo) {
        if (camerasInfo == null || camerasInfo.size() <= 0) {
            return;
        }
        File parentDir = new File(FILE_DIR_PATH);
        if (!parentDir.exists()) {
            return;
        }

        for (CameraInfo cameraInfo : camerasInfo) {
            if (cameraInfo == null || TextUtils.isEmpty(cameraInfo.getIotId()))
                continue;
            String snapShotFilePath = FILE_DIR_PATH + cameraInfo.getIotId() + ".png";
            File snapShotFile = new File(snapShotFilePath);
            if (snapShotFile.exists()) {
                cameraInfo.setSnapShotFilePath(snapShotFilePath);
            }
        }
    }

    /**
     * Returns true only when both the folder and the iotId.png file exist, and in that case stores
     * the path on cameraInfo.
     */
    public boolean initCameraSnapShotInfo(CameraInfo cameraInfo) {
        File parentDir = new File(FILE_DIR_PATH);
        if (!parentDir.exists()) {
            return false;
        }
        if (cameraInfo == null || TextUtils.isEmpty(cameraInfo.getIotId()))
            return false;
        String snapShotFilePath = FILE_DIR_PATH + cameraInfo.getIotId() + ".png";
        File snapShotFile = new File(snapShotFilePath);
        if (snapShotFile.exists()) {
            cameraInfo.setSnapShotFilePath(snapShotFilePath);
            return true;
        }
        return false;
    }

    /**
     * The checks and any resize run on the caller's thread and the file work is queued, so this
     * returns before the PNG is written. The bitmap then belongs to this class: it is recycled
     * here when iotId is empty, or by FileSaver after the save.
     */
    public void downloadSnapShotFile(String iotId, Bitmap bitmap) {
        MLog.d(TAG, "downloadSnapShotFile iotId:" + iotId
                + " bitmap:" + (bitmap == null ? null : "w=" + bitmap.getWidth() + " h=" + bitmap.getHeight()));
        if (bitmap == null) {
            return;
        }
        if (TextUtils.isEmpty(iotId)) {
            recycleBitmap(bitmap);
            return;
        }

        // Example: a 1280x720 frame is over both limits and becomes 315x177; a 200x100 frame is
        // kept as it is.
        if (bitmap.getWidth() > MAX_BITMAP_WIDTH
                || bitmap.getHeight() > MAX_BITMAP_HEIGHT) {
            bitmap = rebuildBitmap(bitmap);
        }

        FileSaver fileSaver = new FileSaver(iotId, bitmap);
        getUpdateThreadPool().execute(fileSaver);
    }

    /**
     * Each axis is scaled on its own, so the result is about 315x177 whatever the source's aspect
     * ratio. For example, 400x100 gives x 0.7875 and y 1.77, which enlarges the height. On any
     * exception the input bitmap is returned unchanged.
     */
    private Bitmap rebuildBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        try {
            Matrix matrix = new Matrix();
            float scaleWidht = (float) MAX_BITMAP_WIDTH / w;
            float scaleHeight = (float) MAX_BITMAP_HEIGHT / h;
            matrix.postScale(scaleWidht, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private boolean saveBitmap2LocalFile(Bitmap bitmap, String filePath) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Any existing target is deleted and recreated empty before the source is checked, so a
     * missing source leaves an empty target and returns false. Data is copied in 1 KB chunks.
     */
    private boolean copyFile(String oldPathName, String newPathName) {
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            File oldFile = new File(oldPathName);
            File newFile = new File(newPathName);
            if (newFile.exists()) {
                newFile.delete();
            }
            newFile.createNewFile();
            if (!oldFile.exists()) return false;
            in = new FileInputStream(oldFile);
            fos = new FileOutputStream(newFile);
            byte[] buffer = new byte[SIZE_KB];
            int byteRead;
            while ((byteRead = in.read(buffer)) != -1) {
                fos.write(buffer, 0, byteRead);
            }
            in.close();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Null and already recycled bitmaps are skipped, so a second call on the same bitmap does
     * nothing.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Orders files newest first by lastModified; nulls, non-File objects and equal times compare
     * as 0.
     */
    private Comparator fileComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            if (lhs != null && rhs != null) {
                if (lhs instanceof File && rhs instanceof File) {
                    File file1 = (File) lhs;
                    File file2 = (File) rhs;
                    long time1 = file1.lastModified();
                    long time2 = file2.lastModified();
                    if (time1 > time2) {
                        return -1;
                    } else if (time1 < time2) {
                        return 1;
                    }
                }
            }
            return 0;
        }
    };

    /**
     * Does nothing below 100 entries. Otherwise it sorts newest first and deletes from index 99 to
     * the end, keeping the 99 newest: 100 entries lose the oldest one and 130 lose 31. Every entry
     * in the folder counts, not only PNGs. It is synchronized so a public call cannot run
     * alongside the executor's call.
     */
    public synchronized void arrangeLocalFiles() {
        File directory = new File(FILE_DIR_PATH);
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }
        File[] childFiles = directory.listFiles();
        MLog.d(TAG, "arrangeLocalFiles childFiles.length:" + (childFiles == null ? null : childFiles.length));
        if (childFiles == null || childFiles.length < MAX_PNG_FILE_COUNT) {
            return;
        }

        // 对列表进行排序
        List<File> fileList = Arrays.asList(childFiles);
        try {
            // If sorting throws, the list keeps its listFiles order and the trim below still
            // deletes by position.
            Collections.sort(fileList, fileComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //从最大数量那开始，删除多余文件
        try {
            List<File> needDelFiles = fileList.subList(MAX_PNG_FILE_COUNT - 1, fileList.size());
            MLog.d(TAG, "showFileList needDelFiles.size():" + needDelFiles.size());
            if (needDelFiles != null && needDelFiles.size() > 0) {
                for (File needDelFile : needDelFiles) {
                    needDelFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSnapShotListener(ISnapShotListener listener) {
        this.mSnapShotListener = listener;
    }

    /**
     * One queued save; it holds the bitmap until run ends and recycles it whether or not the save
     * worked.
     */
    class FileSaver implements Runnable {

        private Bitmap bitmap;
        private String iotId;

        public FileSaver(String iotId, Bitmap bit) {
            this.iotId = iotId;
            this.bitmap = bit;
        }

        @Override
        public void run() {
            // Trims before writing, so the new file is not counted and the folder has room for it.
            arrangeLocalFiles();
            if (!TextUtils.isEmpty(iotId)
                    && bitmap != null
                    && !bitmap.isRecycled()) {
                long start = System.currentTimeMillis();
                boolean downloadResult = saveBitmap2LocalFile(bitmap, TEMP_FILE_PATH);
                long end = System.currentTimeMillis();
                MLog.d(TAG, "saveBitmap2LocalFile downloadResult:" + downloadResult + " castTime:" + (end - start));
                // The listener fires once the temp PNG is written, even if the copy to the final
                // path fails.
                if (downloadResult) {
                    String path = FILE_DIR_PATH + this.iotId + ".png";
                    boolean copyResult = copyFile(TEMP_FILE_PATH, path);
                    MLog.d(TAG, "copyFile copyResult:" + copyResult + " castTime:" + (System.currentTimeMillis() - end));
                    if (mSnapShotListener != null) {
                        mSnapShotListener.notifySnapShotUpdated(iotId);
                    }
                }
            }
            // Runs even when the save was skipped, so every job releases its bitmap.
            recycleBitmap(bitmap);
        }
    }
}
