/*
 * Shows a list of records fetched with a single trade request. `init` builds the header and the
 * RecyclerView, hands `dataList` to the adapter and then sends the request. `handleResponse`
 * checks the reply and shows the server message in a centred toast when it is not a success.
 * Otherwise it appends one `RecordItem` per returned row to that same `dataList` and notifies the
 * adapter, so the rows only appear because the adapter holds this exact list.
 */
package com.torvetor.trade.pswchange

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import app.ThemeManager
import com.android.dazhihui.decoration.DividerDecoration
import app.mvp.presenter.BasePresenter2
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import com.android.dazhihui.network.packet.TradeResponse
import com.android.dazhihui.network.packet.TradeRequest
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.util.Functions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trade.ui.record.RecordItem

class PswChangeRecActivity : BaseActivity<BasePresenter2<*>>(), DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    /**
     * Each view lookup is deferred until first use, so these properties must not be read before
     * `setContentView` runs in `init`.
     */
    private val mTitleViewLazy = lazy { findViewById<DzhHeader>(R.id.title) }
    internal val mTitleView by mTitleViewLazy
    private val mRecyclerViewLazy = lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    internal val mRecyclerView by mRecyclerViewLazy
    private val mAdapterLazy = lazy { MyAdapter() }
    internal val mAdapter by mAdapterLazy
    /**
     * This is the backing list of the adapter. Nothing here clears it, so every successful
     * response appends its rows after any that are already present.
     */
    internal val dataList: MutableList<RecordItem> = ArrayList()

    /**
     * Tag 0 closes the screen and any other tag is ignored. The method always returns false.
     */
    override fun OnChildClick(v: View): Boolean {
        when (v.tag as Int) {
            0 -> finish()
        }
        return false
    }

    override fun changeLookFace(newFace: LookFace?) {
        super.changeLookFace(newFace)
        mTitleView.refreshLookFace()
    }

    override fun createTitleObj(mContext: Context?, mTitleObj: DzhHeader.HeaderTitleInfo) {
        mTitleObj.style = (0x28)
        mTitleObj.title = ("修改记录")
        mTitleObj.listener = this
    }

    override fun getTitle(mDzhHeader: DzhHeader?) {}

    /**
     * Nothing is added unless `checkResponse` accepts the packet. A failed trade packet shows its
     * message and returns early, leaving the list unchanged.
     */
    override fun handleResponse(mRequest: NetRequest2?, response: NetResponse?) {
        super.handleResponse(mRequest, response)
        val r = response as TradeResponse
        val result = r.getPacket()
        if (RequestPacket.checkResponse(result, mContext)) {
            val tradePacket = TradePacket.fromData(result.getData())
            if (!tradePacket.isSuccess()) {
                val toast = Toast.makeText(mContext, tradePacket.getMessage(), Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return
            }
            val size = tradePacket.getRowCount()
            for (i in 0 until size) {
                // The first two fields are joined with a colon, so values "A" and "B" give "A:B".
                // The scene passes through `Functions.nonNull`, while the goal is stored exactly
                // as returned.
                val message = "${tradePacket.getString(i, "1218")}:${tradePacket.getString(i, "1983")}"
                val scene = Functions.nonNull(tradePacket.getString(i, "2533"))
                val goal = tradePacket.getString(i, "1273")
                dataList += RecordItem(message, scene, goal)
            }
            // A single full refresh is done after the loop rather than one notification per
            // appended row.
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // This must come first, because the lazy header and list lookups below read views from
        // this layout.
        setContentView(R.layout.activity_pws_change_rec)
        mTitleView.create(this, this)
        mTitleView.setOnHeaderButtonClickListener(this)
        val divider = DividerDecoration(this, 1, false)
        // The divider drawable is chosen once, from the theme active at this moment.
        if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) {
            divider.setDrawable(resources.getDrawable(R.drawable.list_default_divider_black))
        } else {
            divider.setDrawable(resources.getDrawable(R.drawable.list_default_divider))
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.addItemDecoration(divider)
        mRecyclerView.adapter = mAdapter
        mAdapter.setNewData(dataList)
        // The request is sent last, after the adapter already holds `dataList`, so rows from the
        // reply have a list to land in.
        sendRecordRequest()
    }

    // Queries the modification records (function 22272)
    private fun sendRecordRequest() {
        val mReq = TradeHelper.newRequest("22272")
        // One request packet is filled with fixed field values.
        mReq.put("1349", "2")
        mReq.put("1022", "")
        mReq.put("1023", "")
        mReq.put("1206", "")
        mReq.put("1277", "")
        mReq.put("1972", "")
        val mPacks = arrayOfNulls<RequestPacket>(1)
        mPacks[0] = RequestPacket(mReq.getData())
        val mRequest = TradeRequest(*mPacks)
        // The listener is registered before sending so that `handleResponse` receives the reply.
        registRequestListener(mRequest)
        sendRequest(mRequest)
    }

    /**
     * Binds each record's message, scene and goal into the three text views of the item layout.
     */
    class MyAdapter : BaseQuickAdapter<RecordItem, BaseViewHolder>(R.layout.item_psw_change_rec_list, null) {
        override fun convert(helper: BaseViewHolder, item: RecordItem) {
            helper.setText(R.id.tv_message, item.message)
                    .setText(R.id.tv_scene, item.scene)
                    .setText(R.id.tv_goal, item.goal)
        }
    }
}
