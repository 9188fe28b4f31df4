/*
 * View contract for showing a loaded news detail or a failure.
 */
package app.news.view

import app.mvp.view.BaseView2
import com.torvetor.news.bean.NewsDetailBean

/**
 * 新闻详情视图接口
 */
interface NewsDetailView : BaseView2 {
    fun showNewsDetail(newsDetail: NewsDetailBean)
    fun showDetailError()
}
