package app.home.notice

import com.torvetor.home.home.bean.HomeElderNoticeListBean
import com.torvetor.home.home.bean.HomeNoticeListBean
import com.torvetor.news.bean.NewsBaseBean
import app.mvp.view.BaseView2

/**
 * Notice, elder-notice and news payloads may arrive null; implementations must accept that.
 */
interface HomeNoticeView : BaseView2 {
    fun showNotices(notices: HomeNoticeListBean?)

    fun showElderNotices(notices: HomeElderNoticeListBean?)

    fun showNews(news: List<NewsBaseBean>?)

    fun showError(msg: String)

    /** The config's "more news" page; the elder home shows it where errors would show. */
    fun showNewsMoreUrl(url: String) = showError(url)
}
