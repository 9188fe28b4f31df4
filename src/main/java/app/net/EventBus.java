package app.net;

/**
 * Posts the app's events on the default bus, where the screens subscribed to them hear them.
 */
public final class EventBus {
    private EventBus() {
    }

    public static void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }
}
