/*
 * Sets up log4j to write a daily, size-limited text file in the given directory, at DEBUG level
 * when debugging and WARN otherwise.
 */
package app.log.appender;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;

public final class LogFileConfigurator {

    public static void configure(String logPath, boolean isDebugEnable) {

        File dir = new File(logPath);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The date is fixed when configure runs, so a process keeps writing to the same
        // yyyy_MM_dd_log.txt file until configure is called again.
        String date = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis()));

        LogConfigurator logConfigurator = new LogConfigurator();

        logConfigurator.setFileName(logPath + File.separator + date + "_log.txt");

        logConfigurator.setLogCatPattern("[%t:%r(ms)] - (%F:%L) - %m%n");
        logConfigurator.setFilePattern("%d %-5p [%t:%r(ms)] %C{2} (%L) - %.500m%n");
        // Files roll over at 1024 × 1024 = 1,048,576 bytes, and up to 100 backups are kept.
        logConfigurator.setMaxFileSize(1024L * 1024);
        logConfigurator.setMaxBackupSize(100);
        logConfigurator.setImmediateFlush(true);
        logConfigurator.setUseFileAppender(true);
        logConfigurator.setRootLevel(isDebugEnable ? Level.DEBUG : Level.WARN);

        // None of the settings above take effect until this call applies them.
        logConfigurator.configure();
    }
}
