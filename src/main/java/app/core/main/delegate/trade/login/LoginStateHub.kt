package app.core.main.delegate.trade.login

import android.app.Activity
import app.event.LoginStatusChangeEvent
import androidx.fragment.app.Fragment
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.WeakHashMap

/**
 * The trade login state as the one listening page of an activity hears it: every change of the
 * state, a finished login (a page that is a login listener hears onDismiss), and the logout,
 * after which the page closes what belonged to the session.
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
        // a login finished elsewhere over the shown page (the quick login): the page hears it as its own login's
        // end; not a hidden page (a switch in the chart's quick panel leaves the chart in front), nor a page left
        // by an earlier run of the application (tests leave theirs)
        else if (l is DelegateLoginManager.LoginListener && l !== DelegateLoginManager.getInstance().loginListener
            && (l as? Fragment)?.takeIf { !it.isHidden }?.activity?.application === DzhApplication.getApplicationInstance()) l.onDismiss()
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
