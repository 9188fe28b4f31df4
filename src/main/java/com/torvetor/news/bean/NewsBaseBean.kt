package com.torvetor.news.bean

import androidx.annotation.Keep

/** A row of a news list; newsType is the NewsListPresenter.NewsType the row is drawn as. */
@Keep
open class NewsBaseBean(var newsType: Int = 0)
