/*
 * Maps string status codes to four SM stage modes, each with a descriptive text. findByStatus
 * falls back to SM_STAGE_STATE_1 for any unmatched code, so "7" yields mode one, while
 * isKnownStatus tells whether a code matches an entry at all.
 */
package com.torvetor.trade.xiaolei

import android.text.TextUtils

enum class SMStageState(
    var status: String,
    var desc: String,
) {
    SM_STAGE_STATE_1("1", "模式一：默认不开启。"),
    SM_STAGE_STATE_2("2", "模式二：侧边栏有开关入口。"),
    SM_STAGE_STATE_3(
        "3",
        "模式三：侧边栏有开关入口，且弹框引导用户打开国密开关。"
    ),
    SM_STAGE_STATE_4("4", "模式四：强制开启（无开关入口）。");

    companion object {

        fun findByStatus(
            status: String
        ): SMStageState {
            for (item in values()) {
                if (status == item.status) {
                    return item
                }
            }
            return SM_STAGE_STATE_1
        }

        fun isKnownStatus(
            status: String,
        ): Boolean {
            for (item in values()) {
                if (TextUtils.equals(item.status, status)) return true
            }
            return false
        }
    }
}
