package com.trade.ui.record

/** One row of the password change records (22272): the change, its scene and its target. */
data class RecordItem(val message: String, val scene: String, val goal: String?)
