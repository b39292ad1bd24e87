/*
 * A log4j appender that writes each event to Android's Log at the matching priority. The tag
 * layout formats the tag and the main layout formats the message. When the event carries a
 * throwable, it is passed as the third argument. The constructors chain down to the two-layout
 * one, so the no-argument form uses "%m%n" for messages and "%c" for tags.
 */
package com.quavivex.log.log4j;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 日志输出appender
 */
public class LogCatAppender extends AppenderSkeleton {
    /**
     * Formats the logcat tag for each event. The default "%c" yields the logger name.
     */
    protected Layout tagLayout;

    public LogCatAppender(Layout layout, Layout tagLayout) {
        this.tagLayout = tagLayout;
        // The layout goes through AppenderSkeleton's setter, so getLayout() returns it when events
        // are formatted.
        this.setLayout(layout);
    }

    public LogCatAppender(Layout layout) {
        // "%c" formats to the logger's category name, so every logger gets its own tag.
        this(layout, new PatternLayout("%c"));
    }

    public LogCatAppender() {
        // "%m%n" formats to the rendered message plus a line separator.
        this(new PatternLayout("%m%n"));
    }

    @Override
    protected void append(LoggingEvent event) {
        // The level is turned into its int value so it can be matched against log4j's level
        // constants.
        int priority = event.getLevel()
                    .toInt();
        // There is no default case, so a level whose int matches none of the six cases prints
        // nothing.
        switch (priority) {
            case Level.TRACE_INT:
                // Each case checks for a throwable first, so the stack trace travels with the
                // message.
                if (event.getThrowableInformation() != null) {
                    Log.v(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event), event.getThrowableInformation()
                            .getThrowable());
                } else {
                    Log.v(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event));
                }

                break;
            case Level.DEBUG_INT:
                if (event.getThrowableInformation() != null) {
                    Log.d(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event), event.getThrowableInformation()
                            .getThrowable());
                } else {
                    Log.d(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event));
                }

                break;
            case Level.INFO_INT:
                if (event.getThrowableInformation() != null) {
                    Log.i(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event), event.getThrowableInformation()
                            .getThrowable());
                } else {
                    Log.i(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event));
                }

                break;
            case Level.WARN_INT:
                if (event.getThrowableInformation() != null) {
                    Log.w(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event), event.getThrowableInformation()
                            .getThrowable());
                } else {
                    Log.w(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event));
                }

                break;
            case Level.ERROR_INT:
                if (event.getThrowableInformation() != null) {
                    Log.e(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event), event.getThrowableInformation()
                            .getThrowable());
                } else {
                    Log.e(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event));
                }

                break;
            // FATAL maps to Log.wtf, which is Android's method for failures that should never
            // happen.
            case Level.FATAL_INT:
                if (event.getThrowableInformation() != null) {
                    Log.wtf(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event), event.getThrowableInformation()
                            .getThrowable());
                } else {
                    Log.wtf(this.getTagLayout()
                            .format(event), this.getLayout()
                            .format(event));
                }

                break;
        }
    }

    /**
     * 获取打印时候的tag。
     *
     * @return tagLayout
     */
    public Layout getTagLayout() {
        return tagLayout;
    }

    /**
     * 设置打印时候的tag。
     * 默认是logger名称（%c）
     *
     * @param tagLayout
     */
    public void setTagLayout(Layout tagLayout) {
        // Later appends format their tags with the new layout.
        this.tagLayout = tagLayout;
    }

    /**
     * The appender holds no stream or resource of its own, so there is nothing to release.
     */
    @Override
    public void close() {}

    @Override
    public boolean requiresLayout() {
        // Returning true tells log4j that this appender needs a layout to format messages.
        return true;
    }
}
