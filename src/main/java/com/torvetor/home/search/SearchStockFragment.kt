/*
 * Shows the stock search history and a link to recently browsed stocks, and passes the user's
 * choices to SearchStockPresenter3x and to the parent fragment manager. Keywords reach the
 * presenter's saveSearchHistory in two ways. One is a fragment result under
 * "GO_SEARCHSearchStockFragment" posted through the parent manager. The other is a tap on a
 * SearchHistoryView item, which also posts a "TRIGGER_SEARCH" result back so the parent can run
 * the search. Clearing is delegated to the presenter, and a SearchHistoryEvent delivered on the
 * main thread makes the history view reload.
 */
package com.torvetor.home.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.event.SearchHistoryEvent
import app.search.view.MultiItemView
import app.ui.base.BaseFragment
import com.android.dazhihui.R
import com.torvetor.home.search.presenter.SearchStockPresenter3x
import com.torvetor.home.search.weight.SearchHistoryView
import com.torvetor.market.option.OptionRecentBrowseStockScreen
import com.hjq.shape.view.ShapeTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索股票
 */
class SearchStockFragment : BaseFragment<SearchStockPresenter3x>(), View.OnClickListener,
    MultiItemView {

    companion object {
        fun newInstance(): SearchStockFragment {
            return SearchStockFragment()
        }
    }

    /**
     * Each view is looked up in mRootView on first use and then kept, so none of them may be read
     * before the root view exists; onViewCreated is the first place they are touched.
     */
    private val mIvDeleteSearchRecords: AppCompatImageView by lazy { mRootView.findViewById(R.id.iv_delete_search_records) }
    private val mSearchHistoryView: SearchHistoryView by lazy { mRootView.findViewById(R.id.searchHistoryView) }
    private val mTvRecentlyView: ShapeTextView by lazy { mRootView.findViewById(R.id.tv_recently_view) }
    private val mRecyclerView: RecyclerView by lazy { mRootView.findViewById(R.id.recyclerView) }


    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_search_stock
    }

    override fun onClick(v: View) {
        when (v.id) {
            //清空记录
            R.id.iv_delete_search_records -> {
                presenter.clearSearchHistory()
            }
            //最近浏览
            R.id.tv_recently_view -> {
                requireActivity().startActivity(
                    Intent(
                        requireContext(),
                        OptionRecentBrowseStockScreen::class.java
                    )
                )
            }
            else -> {}
        }
    }

    override fun getPresenter(): SearchStockPresenter3x {
        return SearchStockPresenter3x()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered in onCreate with this fragment as lifecycle owner, so results
        // are delivered only while it is at least started and the listener is dropped when it is
        // destroyed. A bundle without SEARCH_WORDS hands an empty string to the presenter.
        parentFragmentManager.setFragmentResultListener(
            "GO_SEARCHSearchStockFragment",
            this
        ) { requestKey: String, result: Bundle ->
            val keyword = result.getString("SEARCH_WORDS") ?: ""
            presenter.saveSearchHistory(keyword)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mIvDeleteSearchRecords.setOnClickListener(this)
        mTvRecentlyView.setOnClickListener(this)
        mSearchHistoryView.setOnSelectHistoryListener(object :
            SearchHistoryView.OnHistoryClickListener {

            // History is saved before the search is requested, and the parent gets the tapped text
            // under the same SEARCH_WORDS key that the listener in onCreate reads.
            override fun onHistoryClick(text: String) {
                presenter.saveSearchHistory(text)
                parentFragmentManager.setFragmentResult(
                    "TRIGGER_SEARCH",
                    Bundle().apply { putString("SEARCH_WORDS", text) })
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSearchHistoryView(searchHistoryEvent: SearchHistoryEvent) {
        mSearchHistoryView.loadHistory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
