/*
 * Both functions use SPUtils' default instance, so getInt reads back what put wrote.
 */
package app.lib.utils.storage

import com.blankj.utilcode.util.SPUtils

/**
 * The app's default key-value preferences.
 */
object KeyValueStore {
    fun put(key: String, value: Int) = SPUtils.getInstance().put(key, value)

    fun getInt(key: String, defaultValue: Int): Int = SPUtils.getInstance().getInt(key, defaultValue)
}
