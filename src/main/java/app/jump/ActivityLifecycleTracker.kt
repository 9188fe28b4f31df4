/*
 * Keeps an app-wide record of which activities exist and which one is in front, using platform
 * lifecycle callbacks. registerLifecycleCallbacks installs an ActivityLifecycleListener on the
 * application and subscribes this object to ForegroundMonitor. From then on, creation and
 * destruction add and remove BaseActivity and DelegateBaseActivity instances in two lists, start
 * and stop move a started counter, and creation and resume refresh a weak reference to the current
 * activity. getCurrentActivity, isInBackground and the finish methods all read that shared state,
 * so it covers only activities created after registration.
 */
package app.jump

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import app.ui.font.TypeFaceManager

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.market.widget.FloatBallView

import app.trade.TradeHelper
import app.util.FeatureConfig
import core.util.ForegroundMonitor

import java.lang.ref.WeakReference

object ActivityLifecycleTracker : ForegroundMonitor.Listener {
    @JvmField
    val instance = this

    /**
     * Reacts to the app coming forward, but only when a BaseActivity is in front: it first
     * requests a delegate login if trading is enabled and the SM trade flag is unset, then sends a
     * foreground notice to NetworkManager.
     */
    override fun onBecameForeground(activity: Activity?) {
        "onBecameForeground$activity"
        if (activity is BaseActivity<*>) {
            if (TradeHelper.isTradeEnabled() && !FeatureConfig.isSmTradeFlagSet()) {
                DelegateLoginManager.getInstance().requestLogin()
            }
            NetworkManager.getInstance().onAppForeground()
        }
    }

    override fun onBecameBackground(activity: Activity?) {
        "onBecameBackground$activity"
        // The activity must be non-null, because !! throws before the toast when it is null; the
        // message is the app name joined to a fixed suffix.
        val str = activity!!.resources.getString(R.string.app_name) + "已切换至后台运行"
        ToastUtils.showShort(str)
        // In elder font mode the floating ball is hidden whenever the app goes to the background.
        if (TypeFaceManager.isElder()) {
            FloatBallView.instance.hideFloatBall()
        }
    }

    /**
     * Created in registerLifecycleCallbacks; it writes the enclosing object's shared lists,
     * counter and weak reference.
     */
    class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            "onActivityCreated:" + activity.javaClass.simpleName
            // Setting the reference at creation lets getCurrentActivity return a new activity
            // before its first resume.
            currentActivityRef = WeakReference(activity)
            //将BaseActivity加入全局出来
            if (activity is BaseActivity<*>) {
                // Items are appended in creation order, so the last element is the newest one,
                // which getTopBaseActivity and the reverse scan in getCurrentActivity rely on.
                getActivities().add(activity)
            }
            if (activity is DelegateBaseActivity<*>) {
                delegateActivities.add(activity)
            }
            //注册
            if (activity is FragmentActivity) {
                // The true argument makes the callbacks recursive, so they also cover fragments
                // held in child fragment managers.
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            "onActivityStarted:" + activity.javaClass.simpleName
            // Start and stop come in pairs: A starts (1), B starts (2), A stops (1), so the app
            // still counts as foreground until the count reaches 0.
            startedActivityCount += 1
        }

        override fun onActivityResumed(activity: Activity) {
            "onActivityResumed:" + activity.javaClass.simpleName
            // Resume moves the current reference to whichever activity is now interactive.
            currentActivityRef = WeakReference(activity)

        }

        override fun onActivityPaused(activity: Activity) {
            "onActivityPaused:" + activity.javaClass.simpleName
        }

        override fun onActivityStopped(activity: Activity) {
            "onActivityStopped:" + activity.javaClass.simpleName
            // Each stop undoes the increment from the matching start.
            startedActivityCount -= 1
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            "onActivityDestroyed:" + activity.javaClass.simpleName
            if (activity is BaseActivity<*>) {
                // The lists hold strong references, so removal at destroy is what drops a finished
                // screen from later scans.
                getActivities().remove(activity)
            }
            if (activity is DelegateBaseActivity<*>) {
                delegateActivities.remove(activity)
            }
            //在销毁的时候注销
            if (activity is FragmentActivity) {
                // The same fragmentCallbacks instance used at registration is passed here, so the
                // one registered earlier is the one removed.
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
            }
        }
    }

    /**
     * Strong references to every BaseActivity created and not yet destroyed, oldest first.
     */
    private val activities = ArrayList<BaseActivity<*>>()
    /**
     * Delegate screens tracked the same way, finished together by clearDelegateActivities.
     */
    private val delegateActivities = ArrayList<Activity>()
    val tag = "torvetor_lifecycle_tag"
    /**
     * Written only by the lifecycle listener inside this object.
     */
    @JvmStatic
    var startedActivityCount = 0
        private set
    /**
     * Weak, so tracking never keeps a destroyed activity alive; get() returns null once it has
     * been collected.
     */
    @JvmStatic
    var currentActivityRef: WeakReference<Activity>? = null
        private set
    /**
     * Fragment的监听回调
     */
    private val fragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Every override here forwards to the base implementation; the single instance is shared
        // by all registered fragment managers.
        override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
            super.onFragmentPreAttached(fm, f, context)
            "onFragmentPreAttached: " + f.javaClass.simpleName
        }

        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
            super.onFragmentAttached(fm, f, context)
            "onFragmentAttached: " + f.javaClass.simpleName
        }

        override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            super.onFragmentPreCreated(fm, f, savedInstanceState)
            "onFragmentPreCreated: " + f.javaClass.simpleName
        }

        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            super.onFragmentCreated(fm, f, savedInstanceState)
            "onFragmentCreated: " + f.javaClass.simpleName
        }

        override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState)
            "onFragmentActivityCreated: " + f.javaClass.simpleName
        }

        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            "onFragmentViewCreated: " + f.javaClass.simpleName
        }

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            super.onFragmentStarted(fm, f)
            "onFragmentStarted: " + f.javaClass.simpleName
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            "onFragmentResumed: " + f.javaClass.simpleName
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
            "onFragmentPaused: " + f.javaClass.simpleName
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            super.onFragmentStopped(fm, f)
            "onFragmentStopped: " + f.javaClass.simpleName
        }

        override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
            super.onFragmentSaveInstanceState(fm, f, outState)
            "onFragmentSaveInstanceState: " + f.javaClass.simpleName
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentViewDestroyed(fm, f)
            "onFragmentViewDestroyed: " + f.javaClass.simpleName
        }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentDestroyed(fm, f)
            "onFragmentDestroyed: " + f.javaClass.simpleName
        }

        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            super.onFragmentDetached(fm, f)
            "onFragmentDetached: " + f.javaClass.simpleName
        }
    }

    /** getCurrentActivity() as a property. */
    val currentActivity: Activity?
        @JvmName("peekCurrentActivity") get() = getCurrentActivity()

    /**
     * Prefers the weakly held activity and scans the list only when that one is gone or finishing.
     */
    @JvmStatic
    fun getCurrentActivity(): Activity? {
        var activity = currentActivityRef?.get()
        if (activity == null || activity.isFinishing) {
            // Scans from newest to oldest and takes the first activity that is not finishing.
            loop@ for (i in activities.size - 1 downTo 0) {
                val baseActivity = activities[i]
                if (baseActivity != null && !baseActivity.isFinishing) {
                    activity = baseActivity
                    break@loop
                }
            }
        }

        // If the reference holds a finishing activity A and every listed activity is also
        // finishing, A is still returned; if the reference is cleared and the list is empty, the
        // result is null.
        return activity
    }

    /** The activity in front, the same as getCurrentActivity. */
    @JvmStatic
    fun getTopActivity(): Activity? = getCurrentActivity()

    /**
     * Returns the newest created BaseActivity still in the list, which may be finishing or may not
     * be the resumed one; returns null when the list is empty.
     */
    @JvmStatic
    fun getTopBaseActivity(): BaseActivity<*>? {
        return if (activities.isEmpty()) null else activities[activities.size - 1]
    }


    /**
     * A count of zero or below counts as background, which includes the time before any activity
     * has started.
     */
    val isInBackground:Boolean get() = startedActivityCount <= 0

    fun getFragmentCallbacks(): FragmentManager.FragmentLifecycleCallbacks {
        return fragmentCallbacks
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes alter the tracked state.
     */
    fun getDelegateActivities(): ArrayList<Activity> {
        return delegateActivities
    }

    /**
     * Returns the live list as well, so the loops in this object see any changes callers make.
     */
    fun getActivities(): ArrayList<BaseActivity<*>> {
        return activities
    }

    /**
     * True when any tracked BaseActivity is a MainScreen or a subclass of it.
     */
    fun containsMainScreen(): Boolean {
        for (activity in getActivities()) {
            if (activity is MainScreen) {
                return true
            }
        }
        return false
    }

    /**
     * Call this once at startup; each call registers another listener, so every callback would run
     * again and the started count would move twice per start.
     */
    fun registerLifecycleCallbacks() {
        ForegroundMonitor.init(DzhApplication.getApplicationInstance())
        val lifecycleCallbacks = ActivityLifecycleListener()
        DzhApplication.getApplicationInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // The foreground listener is added only above API 14, while ForegroundMonitor.init runs on
        // every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            /** app打开到后台到前台的监听 */
            ForegroundMonitor.getInstance().addListener(this)
        }
    }

    /**
     * Finishes every tracked BaseActivity that is not already finishing, then empties the list.
     */
    fun finishAllActivities() {
        for (baseActivity in getActivities()) {
            if (baseActivity != null && !baseActivity.isFinishing) {
                baseActivity.finish()
            }
        }
        // The list is cleared right after the loop, so later onActivityDestroyed removals find
        // nothing to remove.
        getActivities().clear()
    }

    private fun finishDelegateActivities() {
        for (baseActivity in getDelegateActivities()) {
            if (baseActivity != null && !baseActivity.isFinishing) {
                baseActivity.finish()
            }
        }
        getDelegateActivities().clear()
    }

    /**
     * Static entry point that finishes all delegate screens and empties their list.
     */
    @JvmStatic
    fun clearDelegateActivities() {
        finishDelegateActivities()
    }

    /**
     * Replaces the current reference from outside the callbacks; a null activity gives a reference
     * that yields null, so getCurrentActivity falls back to the list.
     */
    fun trackActivity(activity: Activity?) {
        val ref = WeakReference<Activity>(activity)
        currentActivityRef = ref
    }
}
