/*
 * Mutable error and vs strings with empty defaults and no annotated JSON keys.
 */
package com.torvetor.home.home.bean

import androidx.annotation.Keep

@Keep
data class Header(
    var error :String="",
    var vs :String=""
)
