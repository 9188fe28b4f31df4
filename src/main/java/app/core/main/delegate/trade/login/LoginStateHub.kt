package app.core.main.delegate.trade.login

import android.app.Activity
import app.event.LoginStatusChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.WeakHashMap

/**
 * The trade login state as the one listening page of an activity hears it: every change of the
 * state, and the logout, after which the page closes what belonged to the session.
 */
class LoginStateHub private constructor() {

    interface Listener {
        fun onLogoutCleanup()

        fun onStateChanged()
    }

    private var listener: Listener? = null

    /** A null listener stops the hub listening. */
    fun setListener(listener: Listener?) {
        this.listener = listener
        val bus = EventBus.getDefault()
        if (listener != null) {
            if (!bus.isRegistered(this)) bus.register(this)
        } else if (bus.isRegistered(this)) {
            bus.unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatusChange(event: LoginStatusChangeEvent) {
        val l = listener ?: return
        if (!event.hasLogin) l.onLogoutCleanup()
        l.onStateChanged()
    }

    companion object {
        private val hubs = WeakHashMap<Activity, LoginStateHub>()

        /** Without an activity a hub of its own is returned, kept by no one. */
        @JvmStatic
        fun forActivity(activity: Activity?): LoginStateHub =
            if (activity == null) LoginStateHub() else hubs.getOrPut(activity) { LoginStateHub() }
    }
}
