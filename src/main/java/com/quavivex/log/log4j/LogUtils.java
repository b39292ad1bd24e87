/*
 * Configures log4j with LogConfigurator to write both to logcat and to a rolling file named
 * DebugLog.log.
 */
package com.quavivex.log.log4j;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;

/**
 * @Description: 日志工具类
 */
public final class LogUtils {

    private static final String LOCAL_FILE = "DebugLog.log";

    /** @param logDirectory 日志存放路径. */
    public static void init(String logDirectory) {

        LogConfigurator logConfigurator = new LogConfigurator();

        // The directory is joined without a separator, so "/data/logs/" gives
        // "/data/logs/DebugLog.log".
        logConfigurator.setFileName(logDirectory + LOCAL_FILE);
        logConfigurator.setLogCatPattern("[%t:%r(ms)] - (%F:%L) - %m%n");
        logConfigurator.setFilePattern("%d %-5p [%t:%r(ms)] %C{2} (%F:%L) - %.30m%n");
        // Each file rolls over at 1,048,576 bytes, and up to ten backups are kept.
        logConfigurator.setMaxFileSize(1024 * 1024);
        logConfigurator.setMaxBackupSize(10);
        logConfigurator.setImmediateFlush(true);
        logConfigurator.setUseFileAppender(true);
        logConfigurator.setRootLevel(Level.DEBUG);
        logConfigurator.configure();

    }
}
