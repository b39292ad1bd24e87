package app.event;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers that all act on the default EventBus instance.
 */
public final class EventBusHelper {
    private static final Logger logger = Logger.getLogger(EventBusHelper.class);

    public static void register(Object subscriber) {
        EventBus.getDefault().l(subscriber);
    }

    public static void registerIfNotRegistered(Object subscriber) {
        if (!EventBus.getDefault().j(subscriber)) {
            EventBus.getDefault().p(subscriber);
        }
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().r(event);
    }
}
