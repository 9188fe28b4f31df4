/*
 * Keeps the menu configuration as JSON in shared preferences under AppConfig.menuConfigPreKey. The
 * first load, while that key is empty, copies it in from a bundled asset. loadConfig parses the
 * stored JSON into a MoreConfigBean and saveConfig writes one back. getConfigMap builds on
 * loadConfig to index items by function id, and filterItems drops items that JumpHandler reports
 * as not jumpable.
 */
package app.more.config

import android.content.res.AssetManager
import android.text.TextUtils
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.home.more3x.MoreConfigBean
import app.jump.JumpHandler
import app.util.AppConfig
import app.util.PrefsHelper
import com.google.gson.Gson
import java.io.InputStream

class MoreConfigManager {
    companion object {
        /**
         * Returns null on any exception, whether from a missing asset or from bad JSON.
         */
        fun loadConfig(): MoreConfigBean? {
            val share = PrefsHelper.getInstance(DzhApplication.getAppInstance())
            var jsonConfig = share.getString(AppConfig.menuConfigPreKey)
            return try {
                var menuConfig: MoreConfigBean? = null
                if (!TextUtils.isEmpty(jsonConfig)) {
                    menuConfig = Gson().fromJson(jsonConfig, MoreConfigBean::class.java)
                } else {
                    // Stored JSON is empty, so the bundled asset is read and saved to preferences,
                    // which lets later loads skip the asset.
                    val assets: AssetManager =
                        DzhApplication.getAppInstance()?.getAssets()!!
                    val inputStream: InputStream? =
                        assets.open("torvetor_local_3x_function_menu_config.json")
                    jsonConfig = Functions.inputStreamToString(inputStream)
                    share.putString(AppConfig.menuConfigPreKey, jsonConfig)
                    menuConfig = Gson().fromJson(jsonConfig, MoreConfigBean::class.java)
                }
                menuConfig
            } catch (e: Exception) {
                null
            }
        }

        fun saveConfig(data: MoreConfigBean) {
            val share = PrefsHelper.getInstance(DzhApplication.getAppInstance())
            val jsonStr = Gson().toJson(data)
            share.putString(AppConfig.menuConfigPreKey, jsonStr)
        }

        /**
         * 获取一个id与配置的映射表, 方便查询
         * @return String 功能id
         * @return [HomeConfigDetailBean] 详细配置
         */
        fun getConfigMap(): Map<String, HomeConfigDetailBean> {
            // A null config gives an empty map. If two items share a funid, the later one replaces
            // the earlier one.
            val config = loadConfig()
            val map = mutableMapOf<String, HomeConfigDetailBean>()
            config?.data?.forEach {
                it.items.forEach { item ->
                    map[item.jumpFunc.funid] = item
                }
            }
            return map
        }

        /**
         * 功能可跳转控制
         * @param bean MoreConfigBean
         */
        fun filterItems(bean: MoreConfigBean) {
            // Changes the given bean in place and saves nothing; call saveConfig afterwards to
            // keep the filtered result.
            bean.data.forEach { menuData ->
                val retainItems = mutableListOf<HomeConfigDetailBean>()
                menuData.items.forEach { item ->
                    if (JumpHandler.JumpUtils.canJump(null, item.jumpFunc.funid)) {
                        retainItems.add(item)
                    }
                }
                menuData.items = retainItems.toMutableList()
            }
        }
    }
}
