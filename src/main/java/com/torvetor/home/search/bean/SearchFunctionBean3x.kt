/*
 * Search result entry for an app function, holding its name, image URL and JumpFunc, listed under
 * view type 4.
 */
package com.torvetor.home.search.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvetor.pojo.JumpFunc

 @Keep data class SearchFunctionBean3x(
    var funName: String="",
    var imageUrl: String="",
    var jumpFunc: JumpFunc=JumpFunc()
) : MultiItemEntity {
    override fun getItemType(): Int = 4
}
