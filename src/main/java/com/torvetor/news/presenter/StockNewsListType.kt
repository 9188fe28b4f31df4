package com.torvetor.news.presenter

import com.torvetor.news.bean.StockNewsList
import d.i.c.v.a

/**
 * Carries StockNewsList as the type argument; getCachedNews passes an instance to loadCache for
 * stock news.
 */
class StockNewsListType : a<StockNewsList>() {
}
