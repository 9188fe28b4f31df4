package app.core.base.event.bus.registry

import org.greenrobot.eventbus.EventBus

/**
 * Registers subscribers on the default EventBus once (a second register or an unregister of a
 * stranger is ignored).
 */
object EventBusHelper {
    @JvmStatic
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }
}
