/*
 * Tracks which news ids have been read and starts typed news-list HTTP requests. Read state lives
 * in two places, an in-memory id map on AppConfig in front of AppDatabase2: recordNewsRead writes
 * both, while saveNewsId checks the map first and fills it from the database only on a hit. Each
 * request method configures an HttpRequest.Builder with URL, data class and cache flag, starts it,
 * and routes its success and error listeners through the matching dispatch method to the caller's
 * callback.
 */
package app.news.request

import app.delegate.dispatch.AppConfig
import app.config.AppDatabase2
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import com.torvetor.news.bean.JsonNewsList
import com.torvetor.news.bean.StockNewsList
import java.util.Date

object NewsRepository {
    /**
     * Despite its name this only reads: it returns true when the id is known as read. A null or
     * empty id gives false without touching either store.
     */
    fun saveNewsId(id: String?): Boolean {
        if (id == null || id.isEmpty()) return false

        // A non-empty map entry skips the database lookup; ids are stored as their own value, so
        // entries look like id -> id.
        val cachedNewsId = AppConfig.getInstance().newsIdMap[id]
        if (cachedNewsId != null && cachedNewsId.isNotEmpty()) {
            return true
        }

        val database = AppDatabase2.getInstance()
        val contains = database.isRead(1, id)
        database.noop()
        // Only positive results are cached, so an unread id queries the database again on every
        // call.
        if (contains) {
            AppConfig.getInstance().newsIdMap.put(id, id)
        }
        return contains
    }

    fun requestStockNews(
        url: String,
        useCache: Boolean,
        callBack: ResponseCallback<StockNewsList, Result2>
    ): HttpRequest.Builder<StockNewsList> {
        // What is returned is the result of start(); the listener lambdas forward success and
        // error through the dispatch methods below.
        return HttpRequest.Builder<StockNewsList>()
            .setUrl(url)
            .setDataClass(StockNewsList::class.java)
            .setUseCache(useCache)
            .setListeners({ dispatchStockNewsSuccess(callBack, it) },
                { dispatchStockNewsError(callBack, it) })
            .start()
    }

    fun requestJsonNews(
        url: String,
        useCache: Boolean,
        callBack: ResponseCallback<JsonNewsList, Result2>
    ): HttpRequest.Builder<JsonNewsList> {
        return HttpRequest.Builder<JsonNewsList>()
            .setUrl(url)
            .setDataClass(JsonNewsList::class.java)
            .setUseCache(useCache)
            .setListeners({ dispatchJsonNewsSuccess(callBack, it) },
                { dispatchJsonNewsError(callBack, it) })
            .start()
    }

    /**
     * The dispatch methods pass results and errors to the callback unchanged, with no
     * transformation or thread switch here.
     */
    fun dispatchStockNewsSuccess(callBack: ResponseCallback<StockNewsList, Result2>, result: StockNewsList) {
        callBack.onSuccess(result)
    }

    fun dispatchStockNewsError(callBack: ResponseCallback<StockNewsList, Result2>, error: Result2) {
        callBack.onError(error)
    }

    fun dispatchJsonNewsSuccess(callBack: ResponseCallback<JsonNewsList, Result2>, result: JsonNewsList) {
        callBack.onSuccess(result)
    }

    fun dispatchJsonNewsError(callBack: ResponseCallback<JsonNewsList, Result2>, error: Result2) {
        callBack.onError(error)
    }

    /**
     * The map is written before the database, so a later saveNewsId for this id returns true from
     * the map without a database query.
     */
    fun recordNewsRead(id: String?) {
        if (id == null || id.isEmpty()) return

        AppConfig.getInstance().newsIdMap.put(id, id)
        val database = AppDatabase2.getInstance()
        // The timestamp is whole seconds: for example, 12,345,678 ms divided by 1000 gives 12,345.
        database.markRead(1, id, (Date().time / 1000).toInt())
        database.noop()
    }
}
