/*
 * Static shortcuts over the default EventBus instance for posting events and for registering and
 * unregistering subscribers.
 */
package app.event;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public final class EventBusHelper {
    private static final Logger logger = Logger.getLogger(EventBusHelper.class);

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void registerIfNotRegistered(Object subscriber) {
        // The check skips a second register call for the same subscriber, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
