/*
 * Starts activities from any Context, with extras taken from a Bundle, a single Int or String, or
 * a Map. It also holds two unrelated helpers: a whole-text size span and soft-keyboard suppression
 * for an EditText. Every start ends in startActivity(Context?, Class<*>?) or
 * startActivityWithBundle. These return silently when the context or class is null, add
 * FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, and add FLAG_ACTIVITY_CLEAR_TOP on request.
 * The short-named functions only forward, and only the two ...Flag variants among them pass
 * clearTop through.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.WindowManager
import android.widget.EditText
import app.callback.log.core.Logger
import java.lang.ref.WeakReference
import java.lang.reflect.Method

/**
 * 操作Activity的工具类
 */
object ActivityNavigator {

    /**
     * 不带参数的activity之间跳转
     *
     * @param originActivity 原始activity
     * @param targetClz      目标activity的class
     */
    @JvmStatic
    fun startActivity(originActivity: Context?, targetClz: Class<*>?) {
        // Both guards return without starting anything or reporting, so callers get no signal that
        // navigation was skipped.
        if (originActivity == null || targetClz == null) {
            return
        }
        val intent = Intent(originActivity, targetClz)
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as the Application.
        if (originActivity !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        originActivity.startActivity(intent)
    }

    /**
     * 通过bundle传递数据
     *
     * @param originActivity 原始activity
     * @param targetClz      目标activity的class
     * @param params         bundle参数
     */
    @JvmStatic
    @JvmOverloads
    fun startActivityWithBundle(
        originActivity: Context?,
        targetClz: Class<*>?,
        params: Bundle?,
        clearTop: Boolean = false
    ) {
        // This is the central path for every start that carries extras; the Int, String and Map
        // variants all build a Bundle and end here.
        if (originActivity == null || targetClz == null) {
            return
        }
        val intent = Intent(originActivity, targetClz)
        // A null Bundle starts the target with no extras rather than aborting.
        params?.let {
            intent.putExtras(it)
        }
        if (originActivity !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // With clearTop, if the target already runs in the task, the activities above it are
        // closed so it comes to the front.
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        originActivity.startActivity(intent)
    }

    @JvmStatic
    fun startActivityWithInt(
        originActivity: Context?,
        targetClz: Class<*>?,
        key: String?,
        params: Int
    ) {
        if (originActivity == null || targetClz == null) {
            return
        }
        val bundle = Bundle()
        // The guard above is repeated inside startActivityWithBundle; here it also avoids building
        // an unused Bundle. This path always starts without clearTop.
        bundle.putInt(key, params)
        startActivityWithBundle(originActivity, targetClz, bundle)
    }

    /**
     * String counterpart of startActivityWithInt; this overload forwards with clearTop set to
     * false.
     */
    @JvmStatic
    fun startActivityWithString(
        originActivity: Context?,
        targetClz: Class<*>?,
        key: String?,
        params: String?
    ) {
        startActivityWithString(originActivity, targetClz, key, params, false)
    }

    @JvmStatic
    fun startActivityWithString(
        originActivity: Context?,
        targetClz: Class<*>?,
        key: String?,
        params: String?,
        clearTop: Boolean
    ) {
        if (originActivity == null || targetClz == null) {
            return
        }
        val bundle = Bundle()
        bundle.putString(key, params)
        startActivityWithBundle(originActivity, targetClz, bundle, clearTop)
    }

    @JvmStatic
    fun startActivityWithMap(
        originActivity: Context?,
        targetClz: Class<*>?,
        map: Map<String, *>
    ) {
        startActivityWithMap(originActivity, targetClz, map, false)
    }

    /**
     * Copies only Byte, Int, String, Long, Float, Parcelable and Boolean values; any other type,
     * such as Double or Short, or a null value, is silently left out. For example, a map of "id"
     * to 7 and "rate" to 1.5 yields a Bundle holding only id=7.
     */
    @JvmStatic
    fun startActivityWithMap(
        originActivity: Context?,
        targetClz: Class<*>?,
        map: Map<String, *>,
        clearTop: Boolean
    ) {
        if (originActivity == null || targetClz == null) {
            return
        }
        val bundle = Bundle()
        try {
            val set: Set<String> = map.keys
            var value: Any?
            for (key in set) {
                value = map[key]
                when (value) {
                    is Byte       -> bundle.putByte(key, value)
                    is Int        -> bundle.putInt(key, value)
                    is String     -> bundle.putString(key, value)
                    is Long       -> bundle.putLong(key, value)
                    is Float      -> bundle.putFloat(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is Boolean    -> bundle.putBoolean(key, value)
                }
            }
        } catch (e: Exception) {
        }
        // Any exception while copying is swallowed, and the activity is still started with
        // whatever entries were copied before it.
        startActivityWithBundle(originActivity, targetClz, bundle, clearTop)
    }

    // The other names callers start activities by.
    @JvmStatic
    fun startActivity(context: Context?, targetClz: Class<*>?, map: Map<String, *>) = startActivityWithMap(context, targetClz, map)

    /**
     * Like the other one-line aliases below, this only forwards; the null checks, flags and extra
     * handling all live in the methods above.
     */
    @JvmStatic
    fun startActivity(context: Context?, targetClz: Class<*>?, key: String?, value: String?) = startActivityWithString(context, targetClz, key, value)

    /**
     * start, navigate, navigateTo and open with two arguments all end in startActivity(Context?,
     * Class<*>?), so they carry no extras.
     */
    @JvmStatic
    fun start(context: Context?, targetClz: Class<*>?) = startActivity(context, targetClz)

    @JvmStatic
    fun start(context: Context?, targetClz: Class<*>?, map: Map<String, *>) = startActivityWithMap(context, targetClz, map)

    @JvmStatic
    fun navigate(context: Context?, targetClz: Class<*>?) = startActivity(context, targetClz)

    @JvmStatic
    fun navigate(context: Context?, targetClz: Class<*>?, params: Bundle?) = startActivityWithBundle(context, targetClz, params)

    @JvmStatic
    fun navigateTo(context: Context?, targetClz: Class<*>?) = startActivity(context, targetClz)

    @JvmStatic
    fun navigateWithBundle(context: Context?, targetClz: Class<*>?, params: Bundle?) = startActivityWithBundle(context, targetClz, params)

    @JvmStatic
    fun open(context: Context?, targetClz: Class<*>?) = startActivity(context, targetClz)

    @JvmStatic
    fun open(context: Context?, targetClz: Class<*>?, params: Bundle?) = startActivityWithBundle(context, targetClz, params)

    @JvmStatic
    fun startWithBundle(context: Context?, targetClz: Class<*>?, params: Bundle?) = startActivityWithBundle(context, targetClz, params)

    @JvmStatic
    fun startWithExtra(context: Context?, targetClz: Class<*>?, key: String?, value: Int) = startActivityWithInt(context, targetClz, key, value)

    @JvmStatic
    fun startWithIntExtra(context: Context?, targetClz: Class<*>?, key: String?, value: Int) = startActivityWithInt(context, targetClz, key, value)

    @JvmStatic
    fun startActivityWithExtra(context: Context?, targetClz: Class<*>?, key: String?, value: String?) = startActivityWithString(context, targetClz, key, value)

    /**
     * Only this alias and startActivityWithMapFlag pass a caller-chosen clearTop through.
     */
    @JvmStatic
    fun startActivityWithExtraFlag(context: Context?, targetClz: Class<*>?, key: String?, value: String?, clearTop: Boolean) = startActivityWithString(context, targetClz, key, value, clearTop)

    @JvmStatic
    fun startWithMap(context: Context?, targetClz: Class<*>?, map: Map<String, *>) = startActivityWithMap(context, targetClz, map)

    @JvmStatic
    fun startWithExtras(context: Context?, targetClz: Class<*>?, map: Map<String, *>) = startActivityWithMap(context, targetClz, map)

    @JvmStatic
    fun startActivityWithExtras(context: Context?, targetClz: Class<*>?, map: Map<String, *>) = startActivityWithMap(context, targetClz, map)

    @JvmStatic
    fun startActivityWithParams(context: Context?, targetClz: Class<*>?, map: Map<String, *>) = startActivityWithMap(context, targetClz, map)

    @JvmStatic
    fun startActivityWithMapFlag(context: Context?, targetClz: Class<*>?, map: Map<String, *>, clearTop: Boolean) = startActivityWithMap(context, targetClz, map, clearTop)

    /**
     * Covers the whole text with one AbsoluteSizeSpan measured in pixels because the dip flag is
     * false, so createHintSpan("Amount", 28) renders every character at 28px.
     */
    @JvmStatic
    fun createHintSpan(text: String, fontSize: Int): CharSequence {
        val ss = SpannableString(text)
        val ass = AbsoluteSizeSpan(fontSize, false)
        ss.setSpan(ass, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return SpannableString(ss)
    }

    /**
     * Keeps the soft keyboard from showing for editText. On API 14 and above it does this through
     * a reflective call on EditText plus a hidden window soft-input state; below that it sets
     * inputType to TYPE_NULL.
     */
    @JvmStatic
    fun disableSoftInput(editText: EditText?, ac: WeakReference<Activity>) {
        var methodName: String? = null
        // API 16 and above use setShowSoftInputOnFocus, API 14 and 15 use the older
        // setSoftInputShownOnFocus name, and anything older leaves methodName null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus"
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus"
        }
        if (methodName == null) {
            editText?.inputType = InputType.TYPE_NULL
        } else {
            // If the Activity was already collected, the window step is skipped but the reflective
            // call still runs.
            val window = ac.get()?.window
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
            try {
                // getMethod finds only public methods, including inherited ones; a missing method
                // throws NoSuchMethodException, which the catch below logs.
                val setShowSoftInputOnFocus: Method = EditText::class.java.getMethod(
                    methodName,
                    java.lang.Boolean.TYPE
                )
                setShowSoftInputOnFocus.isAccessible = true
                // Passing false turns off keyboard-on-focus. A null editText makes invoke throw
                // NullPointerException, which is also caught and logged rather than rethrown.
                setShowSoftInputOnFocus.invoke(editText, false)
            } catch (e: java.lang.Exception) {
                Logger.logFailure("fail to set EditText input type: ", "" + e)
            }
        }
    }
}
