/*
 * Shows the stocks of one plate as a list under a header row for the plate itself, refreshes their
 * quotes over the network, and lets each row's reason text be folded and unfolded.
 * requestPlateStock sends the plate code followed by the codes of the visible rows, and tags the
 * request with the first visible position. handleResponse hands the 3402 payload to
 * updateStockData, which writes entry 0 into the header row and later entries into dataList at
 * that offset, then redraws. The inner PlateStockAdapter binds rows straight from dataList, and
 * its ReasonToggleSpan records unfolded rows in stockCodes so setPlateData can restore them after
 * a reload. Two header check boxes map to a stored filter value that saveFilterState writes and
 * pushes to chartWidget.
 */
package app.home

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextUtils
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.ui.model.CenterAlignImageSpan
import com.android.dazhihui.ui.model.stock.Stock3019_105Vo
import com.android.dazhihui.ui.model.stock.Stock3402Vo
import com.android.dazhihui.ui.model.stock.Stock3402Wrap
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.BgTextView
import com.android.dazhihui.ui.widget.MinuteChartTableLayoutGroupWidget
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup
import app.PaintHelper
import app.ThemeManager
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.net.packet.PacketReader
import app.net.packet.ResponsePacket
import app.ui.base.BaseFragment
import app.util.PriceFormat
import app.util.PrefsHelper
import app.util.WindowUtil
import app.click.FontScale
import java.util.Vector
import kotlin.jvm.internal.Ref

/**
 * Acts as its own listener for the two filter check boxes and for layout changes of the root view.
 * Both are registered in initRecyclerView, and the layout listener is removed in onDestroy.
 */
class PlateStockFilterFragment : BaseFragment<BasePresenter<*>>(), CompoundButton.OnCheckedChangeListener,
    View.OnLayoutChangeListener {
    companion object

    private lateinit var rootView: View
    /**
     * Host widget that receives navigation, paging, refresh and filter calls. Every use goes
     * through a null-safe call, so until setChartWidget runs, those actions are skipped silently.
     */
    private var chartWidget: MinuteChartTableLayoutGroupWidget? = null

    /**
     * Header row for the plate. It is set by bindRootRow and updated in place by updateStockData
     * from entry 0 of each quote response.
     */
    private var selectedItem: ElderTableLayoutGroup.RowData? = null
    /**
     * Last seen horizontal bounds of the root view. onLayoutChange compares against these so that
     * only width changes, not height changes, trigger a rebind.
     */
    private var lastLayoutLeft = 0
    private var lastLayoutRight = 0
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Rows shown by the adapter, in adapter position order. setPlateData replaces the reference
     * rather than copying it, and updateStockData writes quote strings into these same row
     * objects.
     */
    private var dataList: List<ElderTableLayoutGroup.RowData> = ArrayList()

    /**
     * Codes of rows whose reason text the user has unfolded. ReasonToggleSpan adds and removes
     * them, setPlateData reads them to restore isSpread on fresh data, and
     * hasStockCodeInVisibleRange checks them. The list is never cleared as a whole, so the
     * unfolded state outlives data reloads.
     */
    private val stockCodes: ArrayList<String> = ArrayList()

    /**
     * Holds only the item view; onBindViewHolder looks every child up by id on each bind.
     */
    class PlateStockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Inflates without attaching to the container, then wires the list. rootView must be assigned
     * before initRecyclerView because every helper reads it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView =
            inflater.inflate(
                R.layout.plate_stock_filter,
                container,
                false
            )
        initRecyclerView()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addOnLayoutChangeListener call in initRecyclerView.
        rootView.removeOnLayoutChangeListener(this)
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Reason text is measured against the text view width in bindReason, so a horizontal
        // resize can change whether the three-line fold applies, and rebinding all rows
        // re-measures them. Example: left 0 and right 1080 becoming right 720 triggers a rebind,
        // while a height change alone does not.
        if (left != lastLayoutLeft || right != lastLayoutRight) {
            lastLayoutLeft = left
            lastLayoutRight = right
            rootView?.findViewById<RecyclerView>(R.id.rcv_list)?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 获取最后可见的条目索引
     * @return 最后可见的条目索引
     */
    fun getLastVisiblePosition(): Int {
        // Stays -1 when the list has no LinearLayoutManager. findLastVisibleItemPosition also
        // returns -1 when nothing is visible, which callers treat as an empty range.
        var position: Int = -1
        val layoutManager = rootView?.findViewById<RecyclerView>(R.id.rcv_list)?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            position = layoutManager.findLastVisibleItemPosition()
        }
        return position
    }

    /**
     * 获取第一个可见的条目索引
     * @return 第一个可见的条目索引
     */
    fun getFirstVisiblePosition(): Int {
        // Uses the same -1 convention as getLastVisiblePosition. requestPlateStock stores this
        // value as the row offset for the response.
        var position: Int = -1
        val layoutManager = rootView?.findViewById<RecyclerView>(R.id.rcv_list)?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            position = layoutManager.findFirstVisibleItemPosition()
        }
        return position
    }

    /**
     * Styles the header row: the three quote columns get the shared typeface, all four text
     * columns get a 17-based scaled size, and the code column is hidden because the header shows
     * only the plate name.
     */
    fun initTextSizes() {
        PaintHelper.getInstance().applyTypeface(rootView.findViewById(R.id.zx_tv) as TextView?)
        PaintHelper.getInstance().applyTypeface(rootView.findViewById(R.id.zf_tv) as TextView?)
        PaintHelper.getInstance().applyTypeface(rootView.findViewById(R.id.zs_tv) as TextView?)
        (rootView.findViewById(R.id.name_tv) as TextView).setTextSize(FontScale.getInstance().scaleBase(17f))
        (rootView.findViewById(R.id.zx_tv) as TextView).setTextSize(FontScale.getInstance().scaleBase(17f))
        (rootView.findViewById(R.id.zf_tv) as TextView).setTextSize(FontScale.getInstance().scaleBase(17f))
        (rootView.findViewById(R.id.zs_tv) as TextView).setTextSize(FontScale.getInstance().scaleBase(17f))
        (rootView.findViewById(R.id.code_tv) as TextView).visibility = View.GONE
    }

    fun initRecyclerView() {
        // Header styling runs first so the header matches the rows before any data arrives.
        initTextSizes()
        (rootView.findViewById(R.id.rcv_list) as RecyclerView).visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(context)
        (rootView.findViewById(R.id.rcv_list) as RecyclerView).layoutManager = layoutManager
        // The adapter is an inner class that reads the fragment's dataList directly, so later list
        // swaps need only a notify call, not a new adapter.
        val adapter = PlateStockAdapter(rootView.context)
        (rootView.findViewById(R.id.rcv_list) as RecyclerView).adapter = adapter
        (rootView.findViewById(R.id.tv_header_reason) as CheckBox).setOnCheckedChangeListener(this@PlateStockFilterFragment)
        (rootView.findViewById(R.id.tv_header_tag) as CheckBox).setOnCheckedChangeListener(this@PlateStockFilterFragment)
        (rootView.findViewById(R.id.rcv_list) as RecyclerView).addOnScrollListener(
            PlateStockScrollListener(
                layoutManager,
                adapter,
                this@PlateStockFilterFragment
            )
        )
        // Registered last, after the adapter exists, since onLayoutChange notifies it.
        rootView.addOnLayoutChangeListener(this@PlateStockFilterFragment)
    }

    /**
     * Decodes one quote response. It reads a short protocol, a long mode, a skipped short, and a
     * short count, followed by count records decoded by Stock3402Vo. Record 0 is the plate because
     * requestPlateStock puts the plate code first, and each record i after that maps to dataList[i
     * + startIndex - 1]. Example: with startIndex 5, record 1 goes to row 5 and record 3 to row 7.
     */
    fun updateStockData(bs: ByteArray, startIndex: Int) {
        var packetReader = PacketReader(bs)
        packetReader?.run {
            val protocol = readShort()
            val mode = readLong()
            readShort()
            var count = readShort()
            for (i in 0 until count) {
                val vo = Stock3402Vo()
                // A record that fails to decode ends processing: the reader is closed and the
                // method returns before notifying the adapter. Rows updated earlier in this loop
                // keep their new values but are not redrawn until the next notify.
                if (!vo.decode(packetReader, protocol.toInt(), mode)) {
                    packetReader?.close()
                    return
                }
                // values[1] gets the price, values[2] a change-rate string built from zx and
                // zshou, and values[3] a speed string built from zsu and zx formatted through
                // formatPrice with decLen. The same three writes are repeated for list rows below.
                if (i == 0) {
                    selectedItem?.run {
                        values[1] = vo.stockPrice
                        values[2] = PriceFormat.formatChangeRate(
                            vo.zx, vo.zshou
                        )
                        values[3] = PriceFormat.formatSpeed(
                            vo.zsu, PriceFormat.formatPrice(
                                vo.zx, vo.decLen
                            )
                        )
                    }
                    // Rebinds the header views from selectedItem; it does nothing if no header row
                    // was set.
                    bindRootRow(selectedItem)
                } else if (i+startIndex-1 < dataList.size) {
                    dataList[i+startIndex-1].run {
                        values[1] = vo.stockPrice
                        values[2] = PriceFormat.formatChangeRate(
                            vo.zx, vo.zshou
                        )
                        values[3] = PriceFormat.formatSpeed(
                            vo.zsu, PriceFormat.formatPrice(
                                vo.zx, vo.decLen
                            )
                        )
                    }
                }
            }
        }
        packetReader?.close()
        // One notify covers the whole batch rather than one per row.
        rootView.findViewById<RecyclerView>(R.id.rcv_list).adapter?.notifyDataSetChanged()
    }

    /**
     * Loads a new plate: binds the header row, restores the unfolded state of each row whose code
     * is in stockCodes, re-applies the stored filter, then swaps in the list and redraws.
     */
    fun setPlateData(tableLayoutDataList: List<ElderTableLayoutGroup.RowData>, fc: ElderTableLayoutGroup.RowData?) {
        bindRootRow(fc)
        tableLayoutDataList?.run {
            forEach {
                if (it.tagData != null) {
                    // Matching uses extras[0], the same key that requestPlateStock sends and
                    // hasStockCodeInVisibleRange checks.
                    it.tagData.isSpread = stockCodes.contains(it.extras[0])
                }
            }
            // The default 0 means no filter box is set.
            var filter = PrefsHelper.getInstance(requireContext())
                .getInt("sp_plate_filter_field", 0)
            // Restoring the check boxes fires onCheckedChanged only for boxes whose state actually
            // changes. Each such change runs saveFilterState, which rewrites the stored value and
            // refreshes chartWidget.
            applyFilterState(filter)
            dataList = tableLayoutDataList
            rootView.findViewById<RecyclerView>(R.id.rcv_list).adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Mirrors the values written by saveFilterState: 1 is reason only, 6 is tag only, and 7 is
     * both. Any other value, including 0, leaves both boxes as they are. Example: a stored 7 with
     * both boxes unchecked checks the reason box first, whose listener briefly stores 1, then the
     * tag box, which stores 7 again.
     */
    fun applyFilterState(filter: Int) {
        when (filter) {
            1 -> {
                (rootView.findViewById(R.id.tv_header_reason) as CheckBox).setChecked(true)
                (rootView.findViewById(R.id.tv_header_tag) as CheckBox).setChecked(false)
            }
            6 -> {
                (rootView.findViewById(R.id.tv_header_reason) as CheckBox).setChecked(false)
                (rootView.findViewById(R.id.tv_header_tag) as CheckBox).setChecked(true)
            }
            7 -> {
                (rootView.findViewById(R.id.tv_header_reason) as CheckBox).setChecked(true)
                (rootView.findViewById(R.id.tv_header_tag) as CheckBox).setChecked(true)
            }
        }
    }

    /**
     * Null input leaves the previous header untouched. Otherwise values[0] to values[3] fill the
     * name, price, change and speed columns. The price and change columns take their color from
     * the trend of values[2], and the speed column from values[3].
     */
    fun bindRootRow(firstItem: ElderTableLayoutGroup.RowData?) {
        if (firstItem == null) return
        selectedItem = firstItem
        (rootView.findViewById(R.id.name_tv) as TextView).setText(firstItem?.values[0])
        (rootView.findViewById(R.id.zx_tv) as TextView).setText(firstItem?.values[1])
        (rootView.findViewById(R.id.zf_tv) as TextView).setText(firstItem?.values[2])
        (rootView.findViewById(R.id.zs_tv) as TextView).setText(firstItem?.values[3])
        (rootView.findViewById(R.id.zx_tv) as TextView).setTextColor(
            WindowUtil.getTrendColor(
                WindowUtil.getTrend(firstItem.values[2])
            )
        )
        (rootView.findViewById(R.id.zf_tv) as TextView).setTextColor(
            WindowUtil.getTrendColor(
                WindowUtil.getTrend(firstItem.values[2])
            )
        )
        (rootView.findViewById(R.id.zs_tv) as TextView).setTextColor(
            WindowUtil.getTrendColor(
                WindowUtil.getTrend(firstItem.values[3])
            )
        )
        // The listener is replaced on every call, so a click always opens the header row passed in
        // last.
        rootView.findViewById<View>(R.id.plate_stock).setOnClickListener {
            onPlateStockClick(firstItem, it)
        }
    }

    /**
     * The view argument is not used; only the row is passed on.
     */
    fun onPlateStockClick(info: ElderTableLayoutGroup.RowData, view: View) {
        chartWidget?.openStockDetail(info)
    }

    /**
     * Builds the code list with the plate code first, then the codes of the currently visible rows
     * in order, so response record i matches dataList[firstPosition + i - 1] in updateStockData.
     * Example: with rows 4 to 6 visible, four codes are sent: the plate, row 4, row 5 and row 6.
     */
    fun requestPlateStock(bkStockCode: String) {
        val codes = ArrayList<String>()
        codes.add(bkStockCode)
        val firstPosition = getFirstVisiblePosition()
        val lastPosition = getLastVisiblePosition()
        // Visible rows are added only when the range is valid and inside dataList; otherwise only
        // the plate is requested.
        if (firstPosition >= 0 && lastPosition >= 0 && lastPosition < dataList.size && firstPosition <= lastPosition) {
            for (it in firstPosition..lastPosition) {
                codes.add(dataList[it].extras[0].toString())
            }
        }
        //获取数据
        val request = NioRequest()
        val wrap =
            Stock3402Wrap.getBrowserStockListWrapBuilder().setProperty(1186988064).setVector(Vector(codes))
                .setWhat("分时-Plate-Stock-2990").buildWrap()
        request.setPacket(wrap)
        // Registered before sending so the response reaches handleResponse on this fragment.
        registRequestListener(request)
        // The first visible position travels with the request and comes back in handleResponse as
        // startIndex. It may be -1 when no row was visible.
        request.setExtraData(firstPosition)
        sendRequest(request)
    }

    /**
     * Rows set their font sizes on each bind, so a full notify applies the new scale. The guard
     * skips the work when the fragment is not attached.
     */
    override fun changeDzhFont() {
        super.changeDzhFont()
        if (!isAdded) {
            return
        }
        rootView.findViewById<RecyclerView>(R.id.rcv_list)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Besides rebinding rows for the new theme colors, this sets the header background and name
     * color directly, because bindRootRow does not set them.
     */
    override fun changeLookFace(style: LookFace?) {
        super.changeLookFace(style)

        if (!isAdded) {
            return
        }
        rootView.findViewById<RecyclerView>(R.id.rcv_list)?.adapter?.notifyDataSetChanged()
        rootView.findViewById<View>(R.id.plate_stock)
            .setBackgroundColor(if (style == LookFace.BLACK) 0x50282F41 else 0xFFF7FAFF.toInt())
        rootView.findViewById<TextView>(R.id.name_tv)
            .setTextColor(if (style == LookFace.BLACK) ContextCompat.getColor(rootView.context, R.color.theme_black_highlight_text) else ContextCompat.getColor(
                rootView.context, R.color.gray33
            ))
    }

    /**
     * Only responses whose entry has type 3402 and carries a non-empty payload are decoded. The
     * extra data set in requestPlateStock is read back as an Int start row.
     */
    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {
        super.handleResponse(request, response)
        val responsePacket = response as ResponsePacket
        val subprotocl = responsePacket.getEntry()
        if (subprotocl != null && subprotocl.type == 3402) {
            val `in` = responsePacket.getEntry()
            val b = `in`?.data
            if (b != null && b.isNotEmpty()) {
                updateStockData(b, request?.getExtraData() as Int)
            }
        }
    }

    /**
     * Rows open the stock page, while the header opens the stock detail through onPlateStockClick.
     */
    private fun onItemClick(data: ElderTableLayoutGroup.RowData, view: View) {
        chartWidget?.openStockPage(data, true)
    }

    /**
     * Both boxes lead to the same recomputation, which reads both states together; other buttons
     * are ignored.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView == rootView.findViewById(R.id.tv_header_reason) as CheckBox?) {
            saveFilterState()
        } else if (buttonView == rootView.findViewById(R.id.tv_header_tag) as CheckBox?) {
            saveFilterState()
        }
    }

    /**
     * Drives paging and auto refresh from the list's scroll state; only the idle state is handled.
     */
    class PlateStockScrollListener(
        private val manager: LinearLayoutManager,
        private val adapter: PlateStockAdapter,
        private val fragment: PlateStockFilterFragment
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Reaching the last item when scrolling stops asks chartWidget for more data,
                    // passing the current item count. With an empty list, the last visible
                    // position is -1 and itemCount - 1 is also -1, so a request with 0 is made.
                    if (manager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
                        fragment.chartWidget?.requestPageData(adapter.itemCount, false)
                    }
                    // Runs on every idle state, whether or not a page was requested, so auto
                    // refresh follows the top visible row.
                    fragment.chartWidget?.setAutoRefresh(manager.findFirstVisibleItemPosition())
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

        }

    }

    /**
     * Must be called before clicks, paging, filter changes and refresh can reach the host.
     */
    fun setChartWidget(chartWidget: MinuteChartTableLayoutGroupWidget) {
        this.chartWidget = chartWidget
    }

    /**
     * Delegates to RecyclerView: a negative direction asks about scrolling up, and a positive one
     * about scrolling down.
     */
    fun canScrollList(direction: Int): Boolean {
        return rootView.findViewById<RecyclerView>(R.id.rcv_list).canScrollVertically(direction);
    }

    /**
     * Reads the fragment's dataList and stockCodes directly; the item count is the list size.
     */
    inner class PlateStockAdapter(val context: Context) :
        RecyclerView.Adapter<PlateStockViewHolder>() {

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlateStockViewHolder {
            return PlateStockViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.plate_stock_filter_item, parent, false)
            )
        }

        /**
         * Sets the typeface, scaled sizes, texts and theme colors on every bind, because views are
         * recycled and the font scale or theme may have changed since the view was created.
         */
        override fun onBindViewHolder(holder: PlateStockViewHolder, position: Int) {
            val item = dataList[position] ?: return
            val itemView = holder.itemView
            PaintHelper.getInstance().applyTypeface(itemView.findViewById(R.id.zx_tv))
            PaintHelper.getInstance().applyTypeface(itemView.findViewById(R.id.zf_tv))
            PaintHelper.getInstance().applyTypeface(itemView.findViewById(R.id.zs_tv))
            itemView.findViewById<TextView>(R.id.name_tv).setTextSize(FontScale.getInstance().scaleBase(17f))
            itemView.findViewById<TextView>(R.id.code_tv).setTextSize(FontScale.getInstance().scaleBase(14f))
            itemView.findViewById<BgTextView>(R.id.loanTv).setTextSize(FontScale.getInstance().scaleBase(9f))
            itemView.findViewById<TextView>(R.id.zx_tv).setTextSize(FontScale.getInstance().scaleBase(17f))
            itemView.findViewById<TextView>(R.id.zf_tv).setTextSize(FontScale.getInstance().scaleBase(17f))
            itemView.findViewById<TextView>(R.id.zs_tv).setTextSize(FontScale.getInstance().scaleBase(17f))
            itemView.findViewById<TextView>(R.id.name_tv).setText(item.values[0])
            itemView.findViewById<TextView>(R.id.zx_tv).setText(item.values[1])
            itemView.findViewById<TextView>(R.id.zf_tv).setText(item.values[2])
            itemView.findViewById<TextView>(R.id.zs_tv).setText(item.values[3])
            // Rows show their display code, unlike the header, where code_tv is hidden.
            itemView.findViewById<TextView>(R.id.code_tv).setText(item.displayCode)
            itemView.findViewById<TextView>(R.id.code_tv).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.v_gap).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.v_gap)
                .setBackgroundColor(if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) ContextCompat.getColor(
                    context, R.color.skin_color_text_dark14_black
                ) else ContextCompat.getColor(context, R.color.white_style_gray5))
            itemView.findViewById<TextView>(R.id.name_tv)
                .setTextColor(if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) ContextCompat.getColor(context, R.color.theme_black_highlight_text) else ContextCompat.getColor(
                    context, R.color.gray33
                ))
            itemView.findViewById<TextView>(R.id.code_tv)
                .setTextColor(if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) ContextCompat.getColor(context, R.color.sub_title_text_color_black) else ContextCompat.getColor(
                    context, R.color.gray99
                ))
            // As in the header, the price and change columns use the trend of values[2], and the
            // speed column uses values[3].
            itemView.findViewById<TextView>(R.id.zx_tv)
                .setTextColor(WindowUtil.getTrendColor(WindowUtil.getTrend(item.values[2])))
            itemView.findViewById<TextView>(R.id.zf_tv)
                .setTextColor(WindowUtil.getTrendColor(WindowUtil.getTrend(item.values[2])))
            itemView.findViewById<TextView>(R.id.zs_tv)
                .setTextColor(WindowUtil.getTrendColor(WindowUtil.getTrend(item.values[3])))
            if (ThemeManager.getInstance().getLookFace() === LookFace.WHITE) {
                itemView.findViewById<BgTextView>(R.id.loanTv).setBorderColor(ContextCompat.getColor(context, R.color.market_bg_color))
                itemView.findViewById<BgTextView>(R.id.loanTv).setDisplayTextColor(ContextCompat.getColor(context, R.color.market_text_color))
            } else {
                itemView.findViewById<BgTextView>(R.id.loanTv).setBorderColor(ContextCompat.getColor(context, R.color.market_bg_color))
                itemView.findViewById<BgTextView>(R.id.loanTv).setDisplayTextColor(ContextCompat.getColor(context, R.color.market_text_color))
            }
            // Tag binding is delegated to the row through bindTag.
            val loanTv = itemView.findViewById<BgTextView>(R.id.loanTv)
            bindLoanTag(loanTv, item)

            val tvReason = itemView.findViewById<TextView>(R.id.tv_reason)
            bindReason(tvReason, item)
            // The listener captures this bind's item, so a recycled view never opens a previous
            // row.
            itemView.setOnClickListener {
                onItemClick(item, it)
            }
        }


        fun bindLoanTag(tag: BgTextView, item: ElderTableLayoutGroup.RowData) {
            item.bindTag(tag)

        }

        /**
         * Shows the reason line when the row has a rank above 0, a non-empty rxsm or at least one
         * tag, and hides it otherwise. The text is a leading space (which an icon replaces for
         * ranks 1 to 3), then the tags joined by " | ", then rxsm. Example: rank 2, tags A and B,
         * and rxsm xyz give stockTag " | A | B" and the text "  | A | Bxyz". The icon covers index
         * 0 and the tag style covers indices 1 to 8.
         */
        fun bindReason(tvReason: TextView, item: ElderTableLayoutGroup.RowData?) {
            val reasonInfo = item?.tagData
            if (reasonInfo != null
                && (reasonInfo!!.lzg > 0 || !TextUtils.isEmpty(
                    reasonInfo!!.rxsm
                ) || reasonInfo!!.tag != null && reasonInfo!!.tag!!.size > 0)
            ) {
                tvReason.visibility = View.VISIBLE
                var startImageDrawable: Drawable? = null
                // Ranks other than 1, 2 or 3 get no icon, so the leading space stays visible.
                when (reasonInfo.lzg) {
                    1 -> {
                        startImageDrawable =
                            ContextCompat.getDrawable(context, R.drawable.plate_stock_rank1)
                    }

                    2 -> {
                        startImageDrawable =
                            ContextCompat.getDrawable(context, R.drawable.plate_stock_rank2)
                    }

                    3 -> {
                        startImageDrawable =
                            ContextCompat.getDrawable(context, R.drawable.plate_stock_rank3)
                    }
                }
                // Bounds must be set before the drawable is used in an image span; otherwise it
                // draws at zero size.
                if (startImageDrawable != null) {
                    startImageDrawable!!.setBounds(
                        0,
                        0,
                        startImageDrawable!!.getIntrinsicWidth(),
                        startImageDrawable!!.getIntrinsicHeight()
                    )
                }

                //标签
                val stockTag = StringBuilder("")
                // The first tag gets a leading separator only when there is a rank, which
                // separates it from the icon.
                if (reasonInfo?.tag != null && reasonInfo?.tag!!.size > 0) {
                    for (i in 0 until reasonInfo?.tag!!.size) {
                        if (i == 0) {
                            if (reasonInfo.lzg > 0) {
                                stockTag.append(" | ")
                            } else {
                                stockTag.append("")
                            }
                        } else {
                            stockTag.append(" | ")
                        }
                        stockTag.append(reasonInfo?.tag!![i])
                    }
                }
                // The leading space is the placeholder character that the icon span replaces. It
                // is present even without an icon, so tag span offsets always start at 1.
                val reason = " $stockTag${reasonInfo.rxsm ?: ""}"
                //可用宽度
                val width = context.resources.displayMetrics.widthPixels
                    .minus((tvReason.getParent() as View).paddingLeft)
                    .minus((tvReason.getParent() as View).paddingRight)
                // A shared mutable holder, so ReasonToggleSpan can swap the displayed text on
                // later clicks through the same reference.
                val ref: Ref.ObjectRef<SpannableStringBuilder?> =
                    Ref.ObjectRef<SpannableStringBuilder?>()
                ref.element = SpannableStringBuilder(reason)
                ref.element = decorateReason(ref.element!!, startImageDrawable, stockTag)
                // Measured with the text view's own paint at its width. Before the view is laid
                // out and its width is still 0, it uses the screen width minus the parent's
                // horizontal padding instead.
                val staticLayout = StaticLayout(
                    ref.element,
                    tvReason.paint,
                    if (tvReason.width == 0) width else tvReason.width,
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f, false
                )
                //折叠字符串
                var collaspedStrs: String? = null
                //判断有没有超过三行
                val lineCount = 3
                // Folding applies only past three lines. The folded text keeps the characters
                // before the start of line four, minus three more, then appends the two-character
                // expand label. Example: if line four starts at index 60, indices 0 to 56 are kept
                // and the label is appended.
                if (staticLayout.lineCount > lineCount) {
                    val end = 2
                    collaspedStrs =
                        reason.subSequence(0, staticLayout.getLineStart(lineCount) - 1 - end).toString() + "展开"
                    // isSpread, restored from stockCodes in setPlateData, decides whether a
                    // recycled row is shown folded or unfolded.
                    if (!reasonInfo!!.isSpread) {
                        tvReason.maxLines = lineCount
                        val collapsedText = collaspedStrs
                        ref.element = SpannableStringBuilder(collapsedText)
                        ref.element = decorateReason(ref.element!!, startImageDrawable, stockTag)
                    } else {
                        tvReason.maxLines = Int.MAX_VALUE
                        val expandText = "收起"
                        val fullText = reason
                        val collapsedText = fullText + expandText
                        ref.element = SpannableStringBuilder(collapsedText)
                        ref.element!!.setSpan(
                            this,
                            ref.element!!.length - expandText.length,
                            ref.element!!.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        ref.element = decorateReason(ref.element!!, startImageDrawable, stockTag)
                    }
                    // Both labels are two characters, so the span covers the last two characters
                    // in either state, and onClick decides which way to toggle from the current
                    // text.
                    val spanClick = ReasonToggleSpan(
                        ref,
                        "展开",
                        reason,
                        "收起",
                        this,
                        startImageDrawable,
                        stockTag,
                        tvReason,
                        reasonInfo,
                        collaspedStrs,
                        lineCount
                    )
                    ref.element!!.setSpan(
                        spanClick,
                        ref.element!!.length - "展开".length,
                        ref.element!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // A tap anywhere on the reason text toggles it too, not only a tap on the
                    // label.
                    tvReason.setOnClickListener {
                        spanClick.onClick(tvReason)
                    }
                } else {
                    // Short texts still get a listener, so one left behind by a recycled long row
                    // does not act on this row.
                    tvReason.setOnClickListener {
                    }
                }
                tvReason.setText(ref.element)
            } else {
                tvReason.visibility = View.GONE
            }
        }

        /**
         * Applies the icon over index 0 and, when there are tags, a color and a 0.9 relative size
         * over indices 1 to stockTag.length. For the offsets to line up, the caller's text must
         * start with the placeholder space followed by the tag text, as built in bindReason.
         */
        fun decorateReason(
            ssb: SpannableStringBuilder,
            startIcon: Drawable?,
            stockTag: StringBuilder
        ): SpannableStringBuilder {
            // 给ssb设置样式
            if (startIcon != null) {
                ssb.setSpan(CenterAlignImageSpan(startIcon!!), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (stockTag.length > 0) {
                ssb.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_black_stock_tag)),
                    1,
                    stockTag.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                ssb.setSpan(
                    RelativeSizeSpan(0.9f),
                    1,
                    stockTag.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return ssb
        }

        // 自定义一个ClickableSpan，处理展开和收起的逻辑
        inner class ReasonToggleSpan(
            val ref: Ref.ObjectRef<SpannableStringBuilder?>,
            val expandText: String,
            val mFullText: String,
            val mCollapsedText: String,
            val adapter: PlateStockAdapter,
            val startIcon: Drawable?,
            val stockTag: StringBuilder,
            val mTextView: TextView,
            val reasonInfo: Stock3019_105Vo.Data,
            val collapsedStrs: String,
            val lineCount: Int
        ) : ClickableSpan() {
            /**
             * Toggles by content. If the current text holds the expand label, it unfolds to the
             * full text plus the collapse label, lifts the line limit, marks the row spread and
             * records its code once in stockCodes. Otherwise, if the text holds the collapse
             * label, it restores the folded text, limits lines to lineCount, clears the flag and
             * drops the code. mCollapsedText holds the collapse label passed in by bindReason,
             * while collapsedStrs holds the folded text.
             */
            override fun onClick(widget: View) {
                if (ref.element!!.contains(expandText)) {
                    // 当前是收起状态，点击后展开
                    ref.element = SpannableStringBuilder(mFullText + mCollapsedText)
                    ref.element!!.setSpan(
                        this,
                        ref.element!!.length - expandText.length,
                        ref.element!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Decoration is reapplied because a new builder carries no spans.
                    ref.element = adapter.decorateReason(ref.element!!, startIcon, stockTag)
                    mTextView.maxLines = Int.MAX_VALUE
                    mTextView.setText(ref.element)
                    reasonInfo.isSpread = true
                    // Codes are kept unique, so the single remove in the collapse branch clears
                    // the code fully.
                    if (!stockCodes.contains(reasonInfo.code)) {
                        stockCodes.add(reasonInfo.code)
                    }
                } else if (ref.element!!.contains(mCollapsedText)) {
                    ref.element = SpannableStringBuilder(collapsedStrs)
                    ref.element = adapter.decorateReason(
                        ref.element!!,
                        startIcon,
                        stockTag
                    )
                    ref.element!!.setSpan(
                        this,
                        ref.element!!.length - "展开".length,
                        ref.element!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    mTextView.maxLines = lineCount
                    mTextView.setText(ref.element)
                    reasonInfo.isSpread = false
                    stockCodes.remove(reasonInfo.code)
                }
            }

            /**
             * Styles only the toggle label's paint; everything else comes from the parent
             * ClickableSpan.
             */
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(ContextCompat.getColor(adapter.context, R.color.common_color_blue))
                // 蓝色文字
                ds.setUnderlineText(false)
                // 去掉下划线
            }
        }

    }

    /**
     * Maps the two boxes to a stored value: both give 7, reason only 1, tag only 6, and none 0.
     * Each box label is colored blue when checked and gray when not. Only the tag-only and none
     * cases change chartWidget's table-only mode. The value is stored before chartWidget
     * refreshes, and applyFilterState reads the same values back.
     */
    fun saveFilterState() {
        var filterField = 0
        if ((rootView.findViewById(R.id.tv_header_reason) as CheckBox).isChecked && (rootView.findViewById(R.id.tv_header_tag) as CheckBox).isChecked) {
            applyTextColor(
                rootView.findViewById(R.id.tv_header_reason),
                ContextCompat.getColor(rootView.context, R.color.common_color_blue)
            )
            applyTextColor(
                rootView.findViewById(R.id.tv_header_tag),
                ContextCompat.getColor(rootView.context, R.color.common_color_blue)
            )
            //理由标签都有
            filterField = 7
        } else if ((rootView.findViewById(R.id.tv_header_reason) as CheckBox).isChecked) {
            applyTextColor(
                rootView.findViewById(R.id.tv_header_reason),
                ContextCompat.getColor(rootView.context, R.color.common_color_blue)
            )
            applyTextColor(
                rootView.findViewById(R.id.tv_header_tag),
                ContextCompat.getColor(rootView.context, R.color.gray99)
            )
            //理由
            filterField = 1
        } else if ((rootView.findViewById(R.id.tv_header_tag) as CheckBox).isChecked) {
            applyTextColor(
                rootView.findViewById(R.id.tv_header_reason),
                ContextCompat.getColor(rootView.context, R.color.gray99)
            )
            applyTextColor(
                rootView.findViewById(R.id.tv_header_tag),
                ContextCompat.getColor(rootView.context, R.color.common_color_blue)
            )
            //标签
            filterField = 6
            chartWidget?.showTableOnly(true)
        } else {
            applyTextColor(
                rootView.findViewById(R.id.tv_header_reason),
                ContextCompat.getColor(rootView.context, R.color.gray99)
            )
            applyTextColor(
                rootView.findViewById(R.id.tv_header_tag),
                ContextCompat.getColor(rootView.context, R.color.gray99)
            )
            //全部展示
            filterField = 0
            chartWidget?.showTableOnly(false)
        }
        PrefsHelper.getInstance(requireContext())
            .putInt("sp_plate_filter_field", filterField)
        chartWidget?.refreshData()

    }

    /**
     * A thin wrapper used for the label coloring in saveFilterState.
     */
    fun applyTextColor(textView: TextView, textColor: Int) {
        textView.setTextColor(textColor)
    }

    /**
     * Empties the list in place only when it is an ArrayList; any other list type is left as is.
     * The adapter is not notified here, and the list may be the same object that was passed to
     * setPlateData.
     */
    fun clearDataList(){
        if(dataList is ArrayList){
            (dataList as ArrayList).clear()
        }
    }

    /**
     * Returns true when any visible row's extras[0] is in stockCodes, that is, when an unfolded
     * reason is on screen. Returns false for an empty or invalid visible range.
     */
    fun hasStockCodeInVisibleRange(): Boolean {
        var firstPosition = getFirstVisiblePosition()
        val lastPosition = getLastVisiblePosition()
            if (firstPosition >= 0 && lastPosition >= 0 && lastPosition < dataList.size && firstPosition <= lastPosition) {
                for (it in firstPosition..lastPosition) {
                    // Skips null rows if the list holds any.
                    var vo = dataList[it] ?: continue
                    var stockCode = vo.extras[0]
                    var contains = stockCodes.contains(stockCode)
                    if(contains){
                        return true
                    }
                }
                return false
            }
            return false
        }

    /**
     * The view-bound cache is emptied together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


    fun clearViewCache() {
        viewCache.clear();
    }
}
