/*
 * Holds the search endpoints and the preferences kept in the "search" store. That store holds a
 * newest-first search history capped at 20 entries, the saved ids of the default stock groups, and
 * a show-groups flag. It also highlights the current keyword inside result names. Set
 * currentSearch before calling highlightKeyword.
 */
package app.search

import android.text.SpannableStringBuilder
import com.android.dazhihui.R
import com.blankj.utilcode.util.SpanUtils
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.reflect.TypeToken
import app.util.AppConfig

class SearchConstants {
    companion object {

        /**
         * Preferences key in the "search" store whose value is a JSON list of group ids, written
         * by saveDefaultGroupIds and read by getHistoryGroups.
         */
        val defaultGroupKey = "DEFAULT_ADD_OPTION_STOCK_GROUP"
        val searchAllUrl = "${AppConfig.searchIpAddress}/search/all?searchParam="
        val searchStockUrl = "${AppConfig.searchIpAddress}/search/stock?searchParam="
        val searchFundUrl = "${AppConfig.searchIpAddress}/search/fund?searchParam="
        val searchFunctionUrl = "${AppConfig.searchIpAddress}/search/function?searchParam="

        private const val SEARCH_HISTORY_RECORDS_KEY = "SEARCH_HISTORY_RECORDS"

        /**
         * Gives Gson the generic list-of-Long type needed to parse the saved group ids.
         */
        private class SearchGroupIdListType : TypeToken<MutableList<Long>>()

        /**
         * Moves a repeated entry to the front instead of adding a duplicate. Empty strings are
         * ignored.
         */
        fun addHistory(history: String) {
            if (history.isEmpty()) return
            val list = loadHistory()
            if (list.contains(history)) {
                list.remove(history)
            }
            /**
             * A list that is already full (20 entries, with no duplicate removed) drops its
             * oldest, last entry so the new head keeps the size at 20.
             */
            if (list.size >= 20) list.removeAt(list.size - 1)
            list.add(0, history)
            SPUtils.getInstance("search").put(SEARCH_HISTORY_RECORDS_KEY, GsonUtils.toJson(list))
        }

        fun clearHistory() {
            SPUtils.getInstance("search").put(SEARCH_HISTORY_RECORDS_KEY, "[]")
        }

        /**
         * When nothing is stored, the "[]" default yields an empty mutable list.
         */
        fun loadHistory(): MutableList<String> {
            val history = SPUtils.getInstance("search").getString(SEARCH_HISTORY_RECORDS_KEY, "[]")
            return GsonUtils.fromJson<MutableList<String>>(history, GsonUtils.getListType(String::class.java))
        }

        /**
         * 高亮输入的关键词
         */
        var currentSearch = ""

        /**
         * Only the first occurrence is coloured. Example: with currentSearch "60", the name
         * "600519" splits into "", a coloured "60" and "0519".
         */
        fun highlightKeyword(name: String): SpannableStringBuilder {
            if (name.contains(currentSearch)) {
                val index = name.indexOf(currentSearch)
                return SpanUtils.with(null)
                    .append(name.subSequence(0, index))
                    .append(name.subSequence(index, index + currentSearch.length))
                    .setForegroundColor(ColorUtils.getColor(R.color.color_01B3E2))
                    .append(name.subSequence(index + currentSearch.length, name.length))
                    .create()
            }
            return SpannableStringBuilder(name)
        }

        /**
         * Keeps the local groups whose id is among the saved ids, in local-list order. Saved ids
         * that no local group has are dropped.
         */
        fun getHistoryGroups(): MutableList<SelfGroupData.OptionGroup> {
            val json = SPUtils.getInstance("search").getString(defaultGroupKey, "[]")
            val groupIds = GsonUtils.fromJson<MutableList<Long?>>(json, SearchGroupIdListType().type)
            val localGroupList = GroupManager.getInstance().localGroupList

            val result: MutableList<SelfGroupData.OptionGroup> = ArrayList()
            for (group in localGroupList) {
                if (groupIds.contains(group.groupId)) {
                    result.add(group)
                }
            }
            return result
        }

        /**
         * Returns only the ids of groups that still exist locally, so this may be shorter than the
         * saved list.
         */
        fun getHistoryGroupIds(): MutableList<Long?> {
            val groupIds: MutableList<Long?> = ArrayList()
            val historyGroups = SearchConstants.getHistoryGroups()
            for (group in historyGroups) {
                groupIds.add(group.groupId)
            }
            return groupIds
        }

        /**
         * Defaults to true when the flag was never set.
         */
        fun isDefaultShowSelectGroups(): Boolean {
            return SPUtils.getInstance("search").getBoolean("DEFAULT_SHOW_SELECT_GROUPS", true)
        }

        fun setDefaultShowSelectGroups(show: Boolean) {
            SPUtils.getInstance("search").put("DEFAULT_SHOW_SELECT_GROUPS", show)
        }

        fun saveDefaultGroupIds(groupIds: MutableList<Long>) {
            SPUtils.getInstance("search").put(defaultGroupKey, GsonUtils.toJson(groupIds))
        }
    }
}
