package com.torvetor.news.presenter

import com.torvetor.news.bean.JsonNewsList
import d.i.c.v.a

/**
 * Carries JsonNewsList as the type argument; getCachedNews passes an instance to loadCache for
 * JSON news.
 */
class JsonNewsListType : a<JsonNewsList>() {
}
