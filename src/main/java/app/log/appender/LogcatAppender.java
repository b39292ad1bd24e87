/*
 * Maps each log4j event's level to the matching android.util.Log call. The tag comes from
 * tagLayout and the message text from the inherited layout, and each event is formatted separately
 * for the tag and for the text.
 */
package app.log.appender;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Sends log4j events to logcat. tagLayout supplies the tag and layout supplies the message.
 */
public class LogcatAppender extends AppenderSkeleton {

    /**
     * Defaults to the pattern %c, the logger name, when the one-argument constructor is used.
     */
    protected Layout tagLayout;

    public LogcatAppender(Layout layout) {
        this(layout, new PatternLayout("%c"));
    }

    /**
     * Both layouts are set here, before log4j can call append, because append formats every event
     * with both.
     */
    public LogcatAppender(Layout layout, Layout tagLayout) {
        this.tagLayout = tagLayout;
        setLayout(layout);
    }

    @Override
    public void close() {
    }

    @Override
    protected void append(LoggingEvent event) {
        // The switch uses the level's int value. An event whose level matches none of these cases,
        // such as a custom level, is silently dropped.
        switch (event.getLevel().toInt()) {
            case Level.FATAL_INT:
                // Each branch passes the throwable as a third argument only when the event carries
                // one, so logcat prints its stack trace with the message.
                if (event.getThrowableInformation() != null) {
                    Log.wtf(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
                } else {
                    Log.wtf(getTagLayout().format(event), getLayout().format(event));
                }
                break;
            case Level.ERROR_INT:
                if (event.getThrowableInformation() != null) {
                    Log.e(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
                } else {
                    Log.e(getTagLayout().format(event), getLayout().format(event));
                }
                break;
            case Level.WARN_INT:
                if (event.getThrowableInformation() != null) {
                    Log.w(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
                } else {
                    Log.w(getTagLayout().format(event), getLayout().format(event));
                }
                break;
            case Level.INFO_INT:
                // info output is formatted but not sent to logcat
                if (event.getThrowableInformation() != null) {
                    getTagLayout().format(event);
                    getLayout().format(event);
                    event.getThrowableInformation().getThrowable();
                } else {
                    getTagLayout().format(event);
                    getLayout().format(event);
                }
                break;
            case Level.DEBUG_INT:
                // debug output is formatted but not sent to logcat
                if (event.getThrowableInformation() != null) {
                    getTagLayout().format(event);
                    getLayout().format(event);
                    event.getThrowableInformation().getThrowable();
                } else {
                    getTagLayout().format(event);
                    getLayout().format(event);
                }
                break;
            // TRACE events go to Log.v, the most verbose logcat level.
            case Level.TRACE_INT:
                if (event.getThrowableInformation() != null) {
                    Log.v(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
                } else {
                    Log.v(getTagLayout().format(event), getLayout().format(event));
                }
                break;
        }
    }

    /**
     * Returning true tells log4j this appender needs a layout, so append can call getLayout
     * without a separate null check.
     */
    @Override
    public boolean requiresLayout() {
        return true;
    }

    /**
     * Called twice for each handled event, once per Log call branch.
     */
    public Layout getTagLayout() {
        return tagLayout;
    }
}
