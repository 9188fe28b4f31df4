/*
 * Gson TypeToken that getCachedNews uses to read a cached JsonNewsList.
 */
package com.torvetor.news.presenter

import com.torvetor.news.bean.JsonNewsList
import com.google.gson.reflect.TypeToken

class JsonNewsListType : TypeToken<JsonNewsList>() {
}
