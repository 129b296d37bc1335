/*
 * Sends log messages to LogUtils and, when enabled, also to XLog, which writes them to files under
 * the app's external cache directory. setDebugMode controls only debug-level output. File logging
 * starts only after enableXLog(context, true), because that call runs XLog.init. Each logging
 * method builds its XLog line as the tag, a space, then the message.
 */
package com.sky.clientcommon;

import android.content.Context;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.sky.clientcommon.log.LogUtils;

import java.io.File;

public class MLog {
    /**
     * Defaults to false, so d() prints nothing until setDebugMode(true) is called.
     */
    private static boolean debugMode;
    private static boolean enableXLog = false;
    private static final String SPACE = " ";
    private static String XlogFloalder = "xptLog";

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    /**
     * Shares the class lock with isXLogEnable, so logging threads see the flag change; initXLog
     * runs on every call with true, not only the first.
     */
    public static synchronized void enableXLog(Context context, boolean enabled) {
        enableXLog = enabled;
        if (enabled) {
            initXLog(context);
        }
    }

    private static void initXLog(Context context) {
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(LogLevel.VERBOSE)
                .tag("PiCamera")
                .build();

        // Files go to the xptLog folder in the external cache dir and are named by date. A file is
        // backed up once it passes 10 MB, keeping up to 10 backups. Files not modified for 4 hours
        // (4*60*60*1000 ms) are cleaned away.
        Printer filePrinter = new FilePrinter
                .Builder(new File(context.getExternalCacheDir(), XlogFloalder).getAbsolutePath())
                .fileNameGenerator(new DateFileNameGenerator())
                .backupStrategy(new FileSizeBackupStrategy2(10 * 1024 * 1024, 10))
                .cleanStrategy(new FileLastModifiedCleanStrategy(4 * 60 * 60 * 1000))
                .flattener(new PatternFlattener("{d MM-dd HH:mm:ss.SSS} {l}/{t}: {m}"))
                .build();

        XLog.init(config, filePrinter);
    }

    /**
     * Builds the same path as initXLog, so callers can locate the log files whether or not XLog
     * was initialised.
     */
    public static String getXlogFilePath(Context context){
        return new File(context.getExternalCacheDir(), XlogFloalder).getAbsolutePath();
    }

    public static synchronized boolean isXLogEnable() {
        return enableXLog;
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            LogUtils.debug(MLog.class, tag, msg);
            if (isXLogEnable()) {
                // enable xlog only for debug mode
                XLog.d(tag + SPACE + msg);
            }
        }
    }

    /**
     * Unlike d(), info, warn and error output is not gated by debugMode.
     */
    public static void i(String tag, String msg) {
        LogUtils.info(tag, msg);
        if (isXLogEnable()) {
            XLog.i(tag + SPACE + msg);
        }
    }

    public static void w(String tag, String msg) {
        LogUtils.warn(tag, msg);
        if (isXLogEnable()) {
            XLog.w(tag + SPACE + msg);
        }
    }

    public static void e(String tag, String msg) {
        LogUtils.error(tag, msg);
        if (isXLogEnable()) {
            XLog.e(tag + SPACE + msg);
        }
    }
}
