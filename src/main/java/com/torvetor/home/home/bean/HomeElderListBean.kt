package com.torvetor.home.home.bean

import androidx.annotation.Keep

/** The "data" object of HomeElderDataBean. */
@Keep
class HomeElderListBean
