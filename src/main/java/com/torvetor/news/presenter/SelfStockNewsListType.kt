package com.torvetor.news.presenter

import com.torvetor.news.bean.SelfStockNewsList
import d.i.c.v.a

/**
 * Carries SelfStockNewsList as the type argument; getCachedNews passes an instance to loadCache
 * for self-stock news.
 */
class SelfStockNewsListType : a<SelfStockNewsList>() {
}
