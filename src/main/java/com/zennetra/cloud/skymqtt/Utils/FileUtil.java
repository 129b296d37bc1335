/*
 * Static helpers that copy files and whole directory trees on disk or out of an Android app's
 * assets, check whether a path is a non-empty file or an empty directory, and read text from an
 * HTTP GET or any input stream. Both copy helpers recurse: copy walks a directory and hands each
 * regular file to fileCopy, while copyFilesAssets calls itself on each asset entry until it
 * reaches a leaf. The text readers join lines with their line breaks dropped. The asset and
 * network helpers catch exceptions, print them and return normally.
 */
package com.zennetra.cloud.skymqtt.Utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {
    private static final int MAX_BUFFER_LEN = 10240;// 10k buffer len

    /**
     * Returns true for a path that is missing, isn't a directory, or lists no entries, so only an
     * existing directory with at least one entry gives false; the short-circuit order means list()
     * runs only once the path is known to be an existing directory.
     */
    public static boolean isDirectoryEmpty(File directory) {
        if (!directory.exists() || !directory.isDirectory()
                || directory.list().length <= 0) return true;
        return false;
    }

    /**
     * Mirrors the tree under oldPath into newPath: newPath and any missing parents are created
     * first, regular files go through fileCopy, subdirectories recurse with the same name appended
     * to both paths, and entries that are neither are skipped; existing target files are
     * overwritten because FileOutputStream truncates them.
     */
    public static void copy(String oldPath, String newPath) throws Exception {
        File file = new File(oldPath);
        File[] files = file.listFiles();
        File appFile = new File(newPath);
        if (!appFile.exists()) appFile.mkdirs();
        for (File f : files) {
            if (f.isFile()) {
                fileCopy(f.getPath(), newPath + "/" + f.getName());
            } else if (f.isDirectory()) { // 注意是 if…else if…
                copy(f.getPath(), newPath + "/" + f.getName());
            }
        }
    }

    /**
     * Streams one file in chunks and writes only the len bytes each read returned, so a short
     * final chunk adds no stray bytes; closing bos flushes whatever is still buffered to the
     * target.
     */
    private static void fileCopy(String oldPath, String newPath) throws Exception {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(oldPath));
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newPath));
        byte[] buf = new byte[2014];
        int len;
        while ((len = bis.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        bis.close();
        bos.close();
    }

    /**
     * Tells an asset directory from an asset file by whether AssetManager.list returns any names:
     * a non-empty listing creates newPath and recurses into each child, while an empty listing is
     * opened and copied as a file, so an empty asset directory takes the file branch; any
     * exception is printed and ends this copy without being rethrown.
     */
    public static void copyFilesAssets(Context context, String oldPath, String newPath) {
        Log.i("FileUtil", "copyFilesAssets:" + oldPath + " newPath:" + newPath);
        try {
            String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
            for (String s : fileNames) { // 遍历该目录下的文件及目录
                Log.i("wyf", "file:" + s);
            }
            if (fileNames.length > 0) {// 如果是目录
                File file = new File(newPath);
                file.mkdirs();// 递归创建目录
                for (String fileName : fileNames) {
                    Log.i("wyf", "copy:" + newPath + fileName);
                    copyFilesAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {// 如果是文件
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取数据
                    fos.write(buffer, 0, byteCount); // 将读取的输入流写入到输出流
                }
                fos.flush();
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a non-null, non-empty path naming a regular file of at least one byte; the
     * do-while(false) lets each failed check break straight to the single return.
     */
    public static boolean checkIsFile(String filePath) {
        boolean ret = false;

        do {
            if (filePath == null || filePath.isEmpty()) break;

            File destFile = new File(filePath);
            if (!destFile.isFile() || destFile.length() <= 0) break;

            ret = true;
        } while (false);

        return ret;
    }

    /**
     * Sends a GET with 50-second connect and read timeouts and the URL itself as Referer, and
     * reads the body only on status 200, joining lines without terminators; any other status, or
     * an exception before reading, returns an empty string, and an exception mid-read returns the
     * lines gathered so far.
     */
    public static String httpGetResult(String spec) {
        StringBuffer result = new StringBuffer();
        try {
            URL url = new URL(spec);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(50000);
            conn.setConnectTimeout(50000);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Referer", spec);

            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String lineString;
                while ((lineString = reader.readLine()) != null) {
                    result.append(lineString);
                }
                is.close();
                reader.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Reads the stream to its end as text in the default charset, concatenating lines without
     * their terminators, and closes the stream through the reader; on an IOException the lines
     * read before it are returned.
     */
    public static String readInputStream(InputStream inStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
        StringBuffer buffer = new StringBuffer();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
