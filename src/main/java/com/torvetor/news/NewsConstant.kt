/*
 * Defines news type codes, tab indexes, endpoint templates and name tables, and resolves the news
 * tab titles. getNewsTitles prefers titles from MenuManager's news JSON and falls back to a
 * bundled asset only when that list is empty, and getElderTitles filters that result. Nothing is
 * cached, so each call repeats the lookup.
 */
package com.torvetor.news

import com.android.dazhihui.ui.model.stock.MenuManager
import com.android.dazhihui.ui.model.stock.NewsListJson
import com.android.dazhihui.ui.model.stock.NewsTitleVo
import com.blankj.utilcode.util.ResourceUtils
import com.google.gson.Gson

class NewsConstant {

    enum class NewsType(var type: Int) {
        TYPE_JSON_NEWS(1),
        TYPE_SELF_STOCK_NEWS(2),
        TYPE_NEW_STOCK_NEWS(3),
        TYPE_STOCK_NEWS(4),
        TYPE_NEWS(5),
        TYPE_FAST_NEWS(6);

        companion object {
            /**
             * Matches the int against each constant's type, and any unknown value, such as 9,
             * falls back to TYPE_JSON_NEWS instead of failing.
             */
            fun fromType(type: Int): NewsType {
                return  when(type) {
                    TYPE_JSON_NEWS.type -> TYPE_JSON_NEWS
                    TYPE_SELF_STOCK_NEWS.type -> TYPE_SELF_STOCK_NEWS
                    TYPE_NEW_STOCK_NEWS.type -> TYPE_NEW_STOCK_NEWS
                    TYPE_STOCK_NEWS.type -> TYPE_STOCK_NEWS
                    TYPE_NEWS.type -> TYPE_NEWS
                    TYPE_FAST_NEWS.type -> TYPE_FAST_NEWS
                    else -> TYPE_JSON_NEWS
                }
            }
        }
    }

    companion object {
        val infoMineTab = 1     // 信息地雷Tab
        val stockNewsTab = 0    // 个股资讯
        val researchTab = 2     // 研究报告
        val companyNewsTab = 3  // 公司新闻
        val companyNoticeTab = 4 // 公司公告
        val groupNewsUrl = "https://news.example/v0/group/news"
        val selfNewsUrl = "https://news.example/v0/home/news/self?dealer=%s"
        val optionNewsUrl = "https://news.example/v0/home/news/option"
        val newsFlash = 0       // 快讯，与个股资讯同序
        val researchReportTab = 2
        /**
         * Keys follow the tab indexes above, 0 to 4, with 5 and 6 naming two further kinds.
         */
        val typeNames = hashMapOf(
                Pair(0, "个股资讯"),
                Pair(1, "信息地雷"),
                Pair(2, "研究报告"),
                Pair(3, "公司新闻"),
                Pair(4, "公司公告"),
                Pair(5, "舆情"),
                Pair(6, "通信社新闻"))
        /**
         * Only keys 2 to 4 have short names, so a lookup of 0, 1, 5 or 6 returns null.
         */
        val shortTypeNames = hashMapOf(
                Pair(2, "研报"),
                Pair(3, "新闻"),
                Pair(4, "公告"))

        fun getNewsTitles(): List<NewsTitleVo.NewsTitleItem> {
            // A null anywhere in the config chain becomes an empty list, which sends control to
            // the asset fallback.
            val dynamicTitles: List<NewsTitleVo.NewsTitleItem> =
                    MenuManager.getInstance().newsJson?.config?.newsTitleList ?: emptyList()
            return if (dynamicTitles.isEmpty()) {
                var localNewsJson: NewsListJson? = null
                // Any read or parse failure is swallowed and leaves localNewsJson null, so the
                // method returns an empty list instead of throwing.
                try {
                    val newsTitleJson = ResourceUtils.readAssets2String("torvetor_local_3x_news_tab.json")
                    val gson = Gson()
                    localNewsJson = gson.fromJson(newsTitleJson, NewsListJson::class.java)
                } catch (ignore: Exception) {}
                localNewsJson?.config?.newsTitleList ?: emptyList()
            } else {
                dynamicTitles
            }
        }
        fun getElderTitles(): List<NewsTitleVo.NewsTitleItem> {
            // Items whose elder is anything but 1 are dropped, and an empty source gives an empty
            // result.
            return getNewsTitles().filter {
                it.elder == 1
            }
        }
    }
}
