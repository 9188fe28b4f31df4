package com.torvetor.home.home.bean

import androidx.annotation.Keep

/**
 *home底部tab实体类
 */
@Keep
data class HomeBottomBean(

    var tabId:Int=0,
    var selecetedIcon:String="",
    var tabName:String="",
    var modelType:String="",
    var modelUrl:String="",
    var unSelecetedBlackIcon:String="",
    var unSelecetedIcon : String = ""
)
