/*
 * Shows the detail of one message. Once its view exists, it asks a fragment-scoped view model to
 * load the message for the four stored parameters, then renders the returned content as HTML and
 * puts the title in the host activity's top bar. setDetailParams must run before onViewCreated,
 * because loadDetail reads the fields only at that point.
 */
package com.torvetor.message.message3x

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.message.message3x.viewmodel.MessageHome3xVModel

import app.ui.binding.MessageDetailBinding
import app.ui.base.BaseFragment

class MessageDetailFragment3x : BaseFragment<BasePresenter<*>>() {
    /**
     * Inflated once on first use, and returned from onCreateView instead of a view inflated there.
     */
    private val binding: MessageDetailBinding by lazy { MessageDetailBinding.inflate(skinInflaterLayout) }
    private val viewModel: MessageHome3xVModel by lazy { ViewModelProvider(this).get(MessageHome3xVModel::class.java) }

    private var msgDetailType = ""
    private var msgDetailID = ""
    private var msgDetailTypeID = ""
    private var msgDetailRangeID = ""

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_message_detail_3x
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts before the observer is attached; a value the LiveData already holds is
        // delivered once observation begins.
        loadDetail()
        observeDetail()
    }

    private fun loadDetail() {
        // Arguments are passed in the order ID, type, type ID, range ID, which differs from the
        // order of setDetailParams.
        viewModel.getMsgDetail(msgDetailID, msgDetailType, msgDetailTypeID, msgDetailRangeID)
    }

    private fun observeDetail() {
        viewModel.detailLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.tvContainer.text = Html.fromHtml(it.data.content)
                // The title is updated only when the host is MessageDetailActivity3x.
                if (activity != null && activity is MessageDetailActivity3x){
                    //同步修改标题
                    (activity as MessageDetailActivity3x).topBar.setTitleText(it.data.title)
                    (activity as MessageDetailActivity3x).topBar.showTitleView()
                }
            }
        }
    }

    fun setDetailParams(
        msgDetailType: String,
        msgDetailID: String,
        msgDetailRangeID: String,
        msgDetailTypeID: String
    ) {
        this.msgDetailType = msgDetailType
        this.msgDetailID = msgDetailID
        this.msgDetailTypeID = msgDetailTypeID
        this.msgDetailRangeID = msgDetailRangeID
    }

}
