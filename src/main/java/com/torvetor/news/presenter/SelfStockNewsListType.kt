/*
 * Gson TypeToken that getCachedNews uses to read a cached SelfStockNewsList.
 */
package com.torvetor.news.presenter

import com.torvetor.news.bean.SelfStockNewsList
import com.google.gson.reflect.TypeToken

class SelfStockNewsListType : TypeToken<SelfStockNewsList>() {
}
