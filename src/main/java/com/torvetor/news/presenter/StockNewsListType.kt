/*
 * Gson TypeToken that getCachedNews uses to read a cached StockNewsList.
 */
package com.torvetor.news.presenter

import com.torvetor.news.bean.StockNewsList
import com.google.gson.reflect.TypeToken

class StockNewsListType : TypeToken<StockNewsList>() {
}
