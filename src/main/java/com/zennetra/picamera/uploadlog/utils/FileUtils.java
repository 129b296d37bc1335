/*
 * Static helpers for files used by the log-upload path: recursive delete, copy and size over a
 * file or directory tree, MD5 hashing of files and strings, zipping via ZipUtils, JPEG
 * re-compression to a size cap, and saving an HTTP response body to disk. Most methods catch I/O
 * errors themselves and report them only by printing or logging, returning null, false or 0
 * instead of throwing. The exception is the directory helpers at the end, which throw IOException
 * subclasses. generateSign builds a sorted query-style string and hashes it with getStrMd5.
 */
package com.zennetra.picamera.uploadlog.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.sky.clientcommon.MLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

public final class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Chunk size for the copy loop; calculateMd5 and getStrMd5 use their own literals.
     */
    public static final int DEF_BUF_SIZE = 1024;

    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Seventeen digits in total: four for the year, two each for month, day, hour, minute and
     * second, three for milliseconds.
     */
    private static final String DATE_FORMAT = "%04d%02d%02d%02d%02d%02d%03d";
    private static final String ZIP_FILE_NAME_SUFFIX = "zip";

    /**
     * Together with the shift of 4 these split a byte into its two hex digits, high nibble first.
     */
    private static final int BYTE_HIGHER_FOUR_BITS_MASK = 0b1111_0000;

    private static final int BYTE_LOWER_FOUR_BITS_INDEX = 4;

    private static final int BYTE_LOWER_FOUR_BITS_MASK = 0b0000_1111;

    private static final String MD5_ALGORITHM_NAME = "MD5";
    // 200kb
    private final static int COMPRESS_SIZE_LIMIT = 1024 * 200;



    private FileUtils() {
    }

    public static void delete(final String targetPath) {
        if (TextUtils.isEmpty(targetPath)) {
            return;
        }
        delete(new File(targetPath));
    }

    /**
     * Deletes depth first: plain children go at once, subdirectories are emptied by recursion, and
     * only then is the target itself removed. Failed deletions are ignored, so a partly deleted
     * tree can remain.
     */
    public static void delete(final File target) {
        if (!target.exists()) {
            return;
        }

        if (target.isDirectory()) {
            File[] files = target.listFiles();
            if (null != files) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        delete(file);
                    } else {
                        file.delete();
                    }
                }
            }
        }

        // Checked again because the target may be a plain file that was skipped by the directory
        // branch, or a directory the loop could not empty.
        if (target.exists()) {
            target.delete();
        }
    }

    public static void copy(final String sourcePath, final String targetPath) {
        copy(new File(sourcePath), new File(targetPath));
    }

    /**
     * Copies a single file or a whole tree. Returns silently if the source does not exist; errors
     * on one file are printed and the walk goes on.
     */
    public static void copy(final File source, File target) {
        if (!source.exists()) {
            return;
        }
        // A file copied onto an existing directory lands inside it under its own name, e.g.
        // "a.log" onto "out" becomes "out/a.log".
        if (target.isDirectory() && !source.isDirectory()) {
            target = new File(target.getPath() + "/" + source.getName());
        }
        if (source.isDirectory()) {
            if (!target.exists()) {
                // mkdir creates only one level, so the parent of the target must already exist.
                target.mkdir();
            }
            File[] files = source.listFiles();
            if (null == files) {
                return;
            }
            for (File file : files) {
                copy(file, new File(target, file.getName()));
            }
        } else {
            byte[] buf = new byte[DEF_BUF_SIZE];
            int c;
            FileInputStream fi = null;
            FileOutputStream fo = null;
            try {
                fi = new FileInputStream(source);
                fo = new FileOutputStream(target);
                // Stops on the first read that returns no bytes, which is -1 at end of file.
                while ((c = fi.read(buf)) > 0) {
                    fo.write(buf, 0, c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != fi) {
                    try {
                        fi.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (null != fo) {
                    try {
                        fo.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static long getSize(final String targetPath) {
        return getSize(new File(targetPath));
    }

    /**
     * Sums file lengths recursively; a missing path or a directory that cannot be listed counts as
     * 0.
     */
    public static long getSize(final File target) {
        long size = 0L;
        if (!target.exists()) {
            return 0L;
        }
        if (target.isDirectory()) {
            File[] files = target.listFiles();
            if (null == files) {
                return 0L;
            }
            for (File file : files) {
                size += (file.isDirectory() ? getSize(file) : file.length());
            }
        } else {
            size = target.length();
        }
        return size;
    }


    /**
     * 计算文件的MD5码.
     *
     * @param file 文件路径.
     * @return md5码.
     */
    public static String calculateMd5(final String file) {
        // Reads the file in 1024-byte blocks so large files are never held in memory whole.
        byte[] buf = new byte[1024];
        final File fileObj = new File(file);
        if (!fileObj.exists() || fileObj.isDirectory()) {
            // 文件不存在或者传入的是一个目录，直接返回null.
            return null;
        }
        FileInputStream fi = null;
        int numRead = 0;
        MessageDigest checksum;
        try {
            fi = new FileInputStream(file);
            checksum = MessageDigest.getInstance(MD5_ALGORITHM_NAME);
            // Update the digest using the specified array of bytes
            while ((numRead = fi.read(buf, 0, 1024)) > 0) {
                checksum.update(buf, 0, numRead);
            }
            // The result is uppercase hex from toHexString, unlike the lowercase output of
            // getStrMd5.
            return toHexString(checksum.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fi) {
                try {
                    fi.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an I/O or digest error, so callers must handle null here as well as
        // for a missing file.
        return null;
    }

    /**
     * 压缩文件
     * @param oriFilePath 原始文件路径
     * @return 压缩后的路径
     */
    public static String compress(final String oriFilePath) {
        // Returns the .zip path even if zipping failed, because ZipUtils.compress prints its
        // errors instead of throwing.
        final File file = new File(oriFilePath);
        if (!file.exists()) {
            return null;
        }

        String targetZipFilePath = buildCompressedFilePath(oriFilePath);
        ZipUtils.compress(oriFilePath, targetZipFilePath);

        return targetZipFilePath;
    }

    /**
     * Calendar months count from zero, hence the +1.
     */
    public static String getDateString(final long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return String.format(Locale.getDefault(), DATE_FORMAT, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND));
    }

    /**
     * Swaps or appends the extension: "/logs/app.log" gives "/logs/app.zip", and "/logs/app" gives
     * "/logs/app.zip".
     */
    private static String buildCompressedFilePath(final String oriFilePath) {
        if (null == oriFilePath) {
            return null;
        }

        String oriFileName = oriFilePath;
        if (oriFilePath.contains("/")) {
            int startIndex = oriFilePath.lastIndexOf('/');
            oriFileName = oriFilePath.substring(startIndex + 1);
        }

        String compressedFilePath;
        if (oriFileName.contains(".")) {
            // 带扩展名的.
            int extIndex = oriFilePath.lastIndexOf('.');
            compressedFilePath =
                    oriFilePath.substring(0, extIndex + 1) + ZIP_FILE_NAME_SUFFIX;
        } else {
            // 不带扩展名的， 后续拼接.
            compressedFilePath = oriFilePath + "." + ZIP_FILE_NAME_SUFFIX;
        }

        return compressedFilePath;
    }

    /**
     * 将字节码转换为16进制的字符串.
     *
     * @param byteSequence 字节序列.
     * @return 16进制的字符串.
     */
    private static String toHexString(final byte[] byteSequence) {
        // Each byte yields two uppercase characters: 0xA7 gives 'A' from (0xA7 & 0xF0) >>> 4 = 10,
        // then '7' from 0xA7 & 0x0F.
        final StringBuilder md5StrBuff = new StringBuilder(byteSequence.length * 2);

        for (int i = 0; i < byteSequence.length; ++i) {
            md5StrBuff.append(HEX_DIGITS[(byteSequence[i] & BYTE_HIGHER_FOUR_BITS_MASK) >>> BYTE_LOWER_FOUR_BITS_INDEX]);
            md5StrBuff.append(HEX_DIGITS[byteSequence[i] & BYTE_LOWER_FOUR_BITS_MASK]);
        }

        return md5StrBuff.toString();
    }

    /**
     * 关闭IO流.
     *
     * @param closeables IO流列表.
     */
    public static void close(Closeable... closeables) {
        // Null entries are skipped, and a failure on one stream is printed without stopping the
        // close of the rest.
        for (Closeable closeable : closeables) {
            try {
                if (null != closeable) {
                    closeable.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds "k1=v1&k2=v2&" with keys in natural sort order, then appends the key: {b=2, a=1} with
     * key "s" hashes "a=1&b=2&s". A null value is written as "null".
     */
    public static String generateSign(String key, Map<String, String> parameters) {
        Object[] keySet = parameters.keySet().toArray();
        Arrays.sort(keySet);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keySet.length; i++) {
            builder.append(keySet[i]).append("=").append(parameters.get(keySet[i])).append("&");
        }
        // log the sorted parameters without the secret key
        Log.d(TAG, "sort param:" + builder.toString());
        // The key goes after the log call, so it never appears in the log.
        builder.append(key);
        // Encoding with the default charset and decoding as ISO-8859-1 turns each byte into one
        // char of the same value. getStrMd5 then casts each char back to a byte, so the digest
        // covers exactly those encoded bytes.
        return getStrMd5(new String(builder.toString().getBytes(), StandardCharsets.ISO_8859_1));
    }


    /**
     * md5 digest as a lowercase hex string
     */
    public static String getStrMd5(String str) {
        // Returns lowercase hex, or "" if MD5 is unavailable.
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        // Keeps only the low 8 bits of each char, so only text whose chars are all below 256
        // hashes as its exact bytes.
        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns negative bytes into 0 to 255. Values below 16 get a leading
            // zero so every byte gives two digits: 5 becomes "05".
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }


    /**
     * Returns null if the file cannot be decoded as an image. Otherwise it returns JPEG bytes
     * aimed at no more than 200 KB.
     */
    public static byte[] getBytes(String path) {
        Bitmap bitmap=BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int lastOptions = 70;
        //首先进行一次大范围的压缩
        bitmap.compress(Bitmap.CompressFormat.JPEG,lastOptions,baos);
        // Quality drops by 10 per pass: 70, 60, 50, 40, 30, 20, 10. The loop ends once the output
        // fits, or after the pass at 10, so the result may still be over the limit.
        while (baos.toByteArray().length > COMPRESS_SIZE_LIMIT) {
            //重置baos即清空baos
            baos.reset();
            //每次都减少10(减少值自行调整)
            lastOptions -=10;
            //这里压缩options%，把压缩后的数据存放到baos中
            if (lastOptions<=10){
                lastOptions=10;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, lastOptions, baos);
            if (lastOptions==10){
                //如果最小尺度都无法达到标准，直接退出
                break;
            }
        }
        MLog.i(TAG,"size=="+(baos.toByteArray().length));
        return baos.toByteArray();
    }



    /**
     * Writes the response stream to a file.
     *
     * @param body response body to read from
     * @param path target file path
     * @return true if the whole body was written
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, String path) {
        // Any existing file at the path is replaced. The outer catch also gets IOExceptions thrown
        // while closing the streams in the finally block, and turns them into false.
        try {
            MLog.i(TAG, "writeResponseBodyToDisk path:"+path);
            File file = new File(path); 
            if(file.exists()){
                 if(!(file.delete())){
                     MLog.w(TAG, "writeResponseBodyToDisk: delete exist file failure.");
                 }
            }

            // mkdirs also returns false when the directories already exist, so this warning does
            // not by itself mean failure.
            if(!(file.getParentFile().mkdirs())) {
                MLog.w(TAG, "writeResponseBodyToDisk: parent dirs create failure.");
            }
            if(!(file.createNewFile())){
                MLog.w(TAG, "writeResponseBodyToDisk: pa file create failure.");
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[1024];
                // OkHttp reports -1 when the length is unknown, which then shows in the progress
                // log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                // Logs progress after every chunk of up to 1024 bytes.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    MLog.d(TAG, "writeResponseBodyToDisk: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 确保父级目录已创建
     *
     * @param file 目标文件
     * @throws IOException 创建目录失败
     */
    public static void forceMkdirParent(final File file) throws IOException {
        // A file with no parent path needs nothing; otherwise commons-io creates the whole parent
        // chain or throws.
        final File parent = file.getParentFile();
        if (parent == null) {
            return;
        }
        org.apache.commons.io.FileUtils.forceMkdir(parent);
    }

    /**
     * 确保文件夹已创建
     *
     * @param directory 目标文件夹
     * @throws CreateDirectoryException 创建目录失败
     */
    public static void mkdirs(File directory) throws CreateDirectoryException {
        // A plain file in the way is deleted so the directory can take its place; if it cannot be
        // deleted, the FileDeleteException is attached as the cause.
        if (directory.exists()) {
            if (directory.isDirectory()) {
                return;
            }
            if (!directory.delete()) {
                throw new CreateDirectoryException(directory.getAbsolutePath(), new FileDeleteException(directory.getAbsolutePath()));
            }
        }
        // mkdirs returns false when the directory already exists, so the isDirectory check lets
        // that case pass instead of throwing.
        if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new CreateDirectoryException(directory.getAbsolutePath());
        }
    }

    public static class CreateDirectoryException extends IOException {
        public CreateDirectoryException(String detailMessage) {
            super(detailMessage);
        }

        /**
         * initCause attaches the underlying failure because the one-argument IOException
         * constructor used here takes only a message.
         */
        public CreateDirectoryException(String detailMessage, Throwable innerException) {
            super(detailMessage);
            this.initCause(innerException);
        }
    }

    public static class FileDeleteException extends IOException {
        public FileDeleteException(String detailMessage) {
            super(detailMessage);
        }
    }
}
