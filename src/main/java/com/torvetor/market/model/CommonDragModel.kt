package com.torvetor.market.model

// 通用 拖拽交换 model
data class CommonDragModel (val value: String?, var status: Byte)
