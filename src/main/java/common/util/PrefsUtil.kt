package common.util

import app.util.PrefsHelper

/** Static access to the app's stored settings (PrefsHelper). */
object PrefsUtil {
    @JvmStatic
    fun saveBoolean(key: String, value: Boolean) = PrefsHelper.getInstance().putBoolean(key, value)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = PrefsHelper.getInstance().getBoolean(key, def)
}
