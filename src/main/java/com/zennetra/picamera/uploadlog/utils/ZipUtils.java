/*
 * Writes a file or a whole directory tree into one zip archive. compress opens the output stream
 * and hands it to compressFile. compressFile recurses through directories and builds each entry
 * name from the path walked so far. Errors are printed rather than thrown.
 */
package com.zennetra.picamera.uploadlog.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    public static final int DEF_BUF_SIZE = 1024;

    /**
     * The archive is written even when parts fail, so the target file may be incomplete or empty.
     */
    public static void compress(final String oriFilePath, final String targetZipPath) {
        ZipOutputStream out = null;
        FileOutputStream fops = null;
        try {
            fops = new FileOutputStream(targetZipPath);
            out = new ZipOutputStream(new BufferedOutputStream(fops));
            // The root starts with an empty relative path, so a single file becomes an entry named
            // by its file name alone.
            compressFile(out, oriFilePath, "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != fops) {
                try {
                    fops.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For root "/a/logs" holding "x.log" and "sub/y.log", the entries are "logs/x.log" and
     * "logs/sub/y.log". Empty directories produce no entry.
     */
    private static void compressFile(final ZipOutputStream out, final String target,
            final String relativePath) {
        byte[] buf = new byte[DEF_BUF_SIZE];
        final File targetFile = new File(target);
        if (targetFile.isDirectory()) {
            // 如果是目录，则继续递归遍历进行添加.
            File[] files = targetFile.listFiles();
            for (File file : files) {
                if (relativePath.length() == 0) {
                    compressFile(out, file.getPath(), targetFile.getName());
                } else {
                    compressFile(out, file.getPath(), relativePath + "/" + targetFile.getName());
                }
            }
        } else {
            BufferedInputStream bis = null;
            try {
                FileInputStream fis = new FileInputStream(target);
                bis = new BufferedInputStream(fis, DEF_BUF_SIZE);
                // Joins the relative path and the file name with "/", as zip entry names require.
                String dirName =
                        relativePath.length() == 0 ? targetFile.getName() : relativePath + "/" +
                                targetFile.getName();
                ZipEntry ze = new ZipEntry(dirName);
                // Opening a new entry closes the previous one, so no explicit closeEntry is needed
                // between files.
                out.putNextEntry(ze);
                int c;
                while ((c = bis.read(buf, 0, DEF_BUF_SIZE)) > 0) {
                    out.write(buf, 0, c);
                }
            } catch (Exception e) {
                // A failure on one file is printed and the walk continues with its siblings.
                e.printStackTrace();
            } finally {
                if (null != bis) {
                    try {
                        bis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
