/*
 * Keeps a list of the user's stock price warnings in step with the server and lets the user open,
 * add, edit or delete them. Queries and deletions go out in the new or the old request format,
 * chosen by FeatureConfig.isNewPushSupported(), and every reply comes back through handleResponse.
 * That method rebuilds the warning list held in the shared AppConfig singleton, and the adapter
 * reads that list directly to draw its rows. A successful delete triggers a fresh query, so the
 * list on screen always comes from a server reply and is never edited locally. bindViews must run
 * before initViews, because initViews uses the views and the manager that bindViews sets up.
 */
package app.market.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import app.ThemeManager
import app.config.AppConstants
import app.delegate.dispatch.AppConfig
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.net.packet.PacketReader
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.net.packet.ResponsePacket
import app.ui.base.BaseFragment
import app.ui.binding.MyStockWarnBinding
import app.ui.dialog.BaseDialog
import app.trade.TradeHelper
import app.util.AppLogger
import app.util.FeatureConfig
import app.util.StockPredicates
import com.android.dazhihui.R
import com.android.dazhihui.UserManager
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.AbstractRequest
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.ui.model.stock.JsonWarnVo
import com.android.dazhihui.ui.model.stock.WarningItem
import com.android.dazhihui.ui.screen.stock.AddWarningActivity
import com.android.dazhihui.ui.screen.stock.MessageWarnScreenActivity
import com.android.dazhihui.util.Functions
import com.torvetor.market.StockWarnScreen
import com.torvetor.message.push.PushManagerNew
import app.util2.ToastUtils2
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections

/**
 * Fragment listing the user's stock warnings.
 *
 * Displays the user's warning list, lets them add / edit / delete entries, and sends either the
 * old-style (command 3001) or the new-style (command 3002, sub-commands 3506/3507) requests.
 */
open class WarningSetFragment : BaseFragment<BasePresenter2<BaseView2>>(), View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * View binding inflated in onCreateView; every other method reaches the list, the edit button
     * and the empty layout through it.
     */
    private lateinit var binding: MyStockWarnBinding

    /**
     * True when the host intent's type and market_type pass StockPredicates.isTypeZeroOrSide4;
     * price rows then drop their trailing unit character.
     */
    private var specialMarket = false
    /**
     * Label prefixes from R.array.message_warning_set; getView indexes entries 0 to 6, so the
     * array needs at least seven entries.
     */
    private lateinit var warnNames: Array<String>
    /**
     * Shared AppConfig singleton that holds the warning list, the current warning, the request
     * token and the server flags; the adapter reads its list on every call.
     */
    private lateinit var warnManager: AppConfig
    private lateinit var addWarnButton: View
    /**
     * Created in initViews; toggleEditMode dereferences it with !!, so it must not run before
     * initViews.
     */
    private var adapter: WarningAdapter? = null
    /**
     * Holds the most recent old-format delete request; it is replaced on every send.
     */
    private lateinit var deleteRequest: NioRequest
    /**
     * Holds the most recent old-format query request; it is replaced on every send.
     */
    private lateinit var queryRequest: NioRequest
    /**
     * Codes waiting for the user to confirm a delete; set before a confirm dialog opens, and
     * cleared by either dialog button.
     */
    private var pendingIds: Array<String>? = null

    /**
     * Switches between the list and the empty layout based on the shared list, then redraws the
     * adapter rows.
     */
    fun refreshList() {
        val warnings = warnManager.getWarnList()
        // A null or empty list shows the empty layout and hides the edit button; any element at
        // all shows the list.
        if (warnings != null && !warnManager.getWarnList().isEmpty() && warnManager.getWarnList().size > 0) {
            binding.scrollView.visibility = View.VISIBLE
            binding.edit.visibility = View.VISIBLE
            binding.layoutEmpty.visibility = View.GONE
        } else {
            binding.scrollView.visibility = View.GONE
            binding.edit.visibility = View.GONE
            binding.layoutEmpty.visibility = View.VISIBLE
        }
        // The adapter is null until initViews runs, so a call made before then only changes
        // visibility.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Any exception thrown while building or sending the query is dropped, so onResume and show
     * cannot crash on a network error.
     */
    fun reloadWarnings() {
        try {
            sendQueryWarnings()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Builds the new-format delete: an outer 3002 packet carrying one 3506 sub-packet with the
     * account fields, the session key and the codes to remove.
     */
    fun sendRemoveWarnings(ids: Array<String>) {
        val i = RequestPacket(3002)
        i.writeByte(3)
        // Field order is user code, account type, account id, session key, client id, then the id
        // array; the reply branch for 3506 expects this request.
        val body3 = RequestPacket(3506)
        body3.writeString(ThemeManager.getInstance().getUserCode())
        body3.writeInt(ThemeManager.getInstance().getAccountType())
        body3.writeInt(ThemeManager.getInstance().getAccountId())
        body3.writeString(TradeHelper.getSessionKey())
        body3.writeString(Functions.toParamString(AppConstants.CLIENT_ID))
        body3.writeStringArray(ids)
        // The request token from warnManager goes with the sub-packet, just as in the other three
        // request builders.
        i.addSubPacket(body3, 1, warnManager.getRequestToken())
        // Unlike the old format, this is sent straight through NetworkManager with this fragment
        // as listener, not through the base fragment's sendRequest.
        val request: AbstractRequest = NioRequest(i, NioRequest.NioRequestType.BEFRORE_LOGIN)
        request.setRequestListener(this)
        NetworkManager.getInstance().sendRequest(request)
    }

    /**
     * Builds the new-format query as a 3507 sub-packet inside a 3002 packet; its reply is handled
     * in the 3507 branch of handleResponse.
     */
    fun sendQueryConditions() {
        val i = RequestPacket(3002)
        i.writeByte(3)
        val body3 = RequestPacket(3507)
        body3.writeString(ThemeManager.getInstance().getUserCode())
        body3.writeInt(ThemeManager.getInstance().getAccountType())
        body3.writeInt(ThemeManager.getInstance().getAccountId())
        body3.writeString(TradeHelper.getSessionKey())
        body3.writeString(Functions.toParamString(AppConstants.CLIENT_ID))
        // After the client id, an empty string and the int 1 are written; the field order must
        // match what the server reads.
        body3.writeString("")
        body3.writeInt(1)
        i.addSubPacket(body3, 1, warnManager.getRequestToken())
        val request: AbstractRequest = NioRequest(i, NioRequest.NioRequestType.BEFRORE_LOGIN)
        request.setRequestListener(this)
        NetworkManager.getInstance().sendRequest(request)
    }

    /**
     * Sends nothing for a null or empty array, so callers may pass an empty buffer or a cleared
     * pendingIds without a check.
     */
    fun sendDeleteWarnings(ids: Array<String>?) {
        if (ids == null || ids.isEmpty()) return
        // The feature flag decides the format: the new path builds a 3506 packet, the old path a
        // 341 packet inside a 3001 packet.
        if (FeatureConfig.isNewPushSupported()) {
            sendRemoveWarnings(ids)
        } else {
            // Old format carries the user name, user code, branch id as a byte and account id
            // before the id array.
            val i = RequestPacket(3001)
            i.writeByte(2)
            val body3 = RequestPacket(341)
            body3.writeString(UserManager.getInstance().getUserName())
            body3.writeString(ThemeManager.getInstance().getUserCode())
            body3.writeByte(ThemeManager.getInstance().getBranchId())
            body3.writeInt(ThemeManager.getInstance().getAccountId())
            body3.writeStringArray(ids)
            i.addSubPacket(body3, 1, warnManager.getRequestToken())
            // The request is kept in the field and registered with the base fragment so its reply
            // reaches handleResponse.
            deleteRequest = NioRequest(i)
            registRequestListener(deleteRequest)
            sendRequest(deleteRequest)
        }
    }

    /**
     * Asks the server for the current warnings; the reply replaces the whole shared list in
     * handleResponse or applyWarnList.
     */
    fun sendQueryWarnings() {
        if (FeatureConfig.isNewPushSupported()) {
            sendQueryConditions()
        } else {
            // Old-format query sub-packet 347 carries the same header fields as the old delete,
            // but no id array.
            val i = RequestPacket(3001)
            i.writeByte(2)
            val body3 = RequestPacket(347)
            body3.writeString(UserManager.getInstance().getUserName())
            body3.writeString(ThemeManager.getInstance().getUserCode())
            body3.writeByte(ThemeManager.getInstance().getBranchId())
            body3.writeInt(ThemeManager.getInstance().getAccountId())
            i.addSubPacket(body3, 1, warnManager.getRequestToken())
            queryRequest = NioRequest(i)
            registRequestListener(queryRequest)
            sendRequest(queryRequest)
        }
    }

    /**
     * Both types open a confirmation dialog with different content text and the same confirm
     * logic; any other type shows nothing.
     */
    fun showConfirmDialog(type: Int) {
        when (type) {
            101 -> {
                val dialog = BaseDialog()
                dialog.setTitle(resources.getString(R.string.warn))
                dialog.setContent(getString(R.string.delete_all_warnsets))
                // Confirm sends the pending codes and clears them, so a second tap cannot send the
                // same delete twice.
                dialog.setConfirmAction(resources.getString(R.string.confirm)) {
                    if (pendingIds != null) {
                        sendDeleteWarnings(pendingIds!!)
                        pendingIds = null
                    }
                }
                // Cancel drops the pending codes, so a later dialog cannot delete entries chosen
                // before.
                dialog.setCancelAction(resources.getString(R.string.cancel)) { pendingIds = null }
                dialog.showFrom(activity)
            }
            102 -> {
                val deleteOneDialog = BaseDialog()
                deleteOneDialog.setTitle(resources.getString(R.string.warn))
                deleteOneDialog.setContent(getString(R.string.delete_this_warnset))
                deleteOneDialog.setConfirmAction(resources.getString(R.string.confirm)) {
                    if (pendingIds != null) {
                        sendDeleteWarnings(pendingIds!!)
                        pendingIds = null
                    }
                }
                deleteOneDialog.setCancelAction(resources.getString(R.string.cancel)) { pendingIds = null }
                deleteOneDialog.showFrom(activity)
            }
        }
    }

    /**
     * Parses replies to both request formats; only ResponsePacket instances with a body and
     * command 3001 or 3002 are read.
     */
    override fun handleResponse(request: NetRequest2, response: NetResponse) {
        if (response is ResponsePacket) {
            val packet = response.getData()
            if (packet != null && packet.body != null) {
                val command = packet.id
                if (command == 3001 || command == 3002) {
                    try {
                        // Any read or parse failure outside the 3507 branch falls to the empty
                        // catch at the end, which leaves the list as it was.
                        val block = PacketReader(packet.body)
                        // Only a leading int of 2 starts the sub-packet loop; for any other value
                        // the block is closed unread.
                        val dataType = block.readInt()

                        "=======COMM_WARNING  flag=window$dataType"
                        if (dataType == 2) {
                            // Sub-packets are read until one with an unhandled sub-command appears
                            loop@ while (true) {
                                // Each sub-packet header is the sub-command, two unsigned shorts
                                // that are skipped, and a long saved as the server flags before
                                // the body is read.
                                val subCmd = block.readUnsignedShort()
                                block.readUnsignedShort()
                                block.readUnsignedShort()
                                // Flags are stored for every sub-packet, so the value from the
                                // last one read is what remains.
                                warnManager.setServerFlags(block.readLong())
                                when (subCmd) {
                                    341 -> {
                                        val errCode = block.readInt()
                                        when (errCode) {
                                            // A successful old-format delete re-queries at once,
                                            // so the list shows the server state after the
                                            // removal.
                                            0 -> sendQueryWarnings()
                                            // Error code 1 carries a long, which is skipped, and
                                            // then a message string shown as a toast; any other
                                            // code is ignored.
                                            1 -> {
                                                block.readLong()
                                                showShortToast(block.readString())
                                            }
                                            else -> {}
                                        }
                                    }
                                    347 -> {
                                        val errCode = block.readInt()
                                        when (errCode) {
                                            0 -> {
                                                // The JSON string is parsed with org.json first and
                                                // then mapped by Gson into
                                                // JsonWarnVo.CurrentWarnResponse.
                                                val warnResponse = JSONObject(block.readString())
                                                val currentResponse = Gson().fromJson(warnResponse.toString(), JsonWarnVo.CurrentWarnResponse::class.java)
                                                // A null response or a null StkLists returns from
                                                // handleResponse, leaving the current list as it
                                                // was.
                                                if (currentResponse == null || currentResponse.StkLists == null || currentResponse.StkLists.size < 0) return
                                                val size = currentResponse.StkLists.size
                                                // The list is cleared and redrawn before the
                                                // rebuild, so the empty layout shows for a moment if
                                                // no item passes isWarningValid.
                                                warnManager.clearWarnList()
                                                refreshList()
                                                // Collects the codes of items that fail
                                                // isWarningValid so they can be removed at the
                                                // server after the loop.
                                                val buffer = ArrayList<String>()
                                                for (j in 0 until size) {
                                                    val warningItem = WarningItem()
                                                    val vo = currentResponse.StkLists[j]
                                                    warningItem.setmWarningCode(vo.SC)
                                                    warningItem.setmWarningName(vo.SN)
                                                    warningItem.setmOverPrice(vo.PG)
                                                    warningItem.setmBelowPrice(vo.PS)
                                                    warningItem.setmDayIncrease(vo.Inc)
                                                    warningItem.setmDayIncreaseNum(vo.VA)
                                                    warningItem.setmDayFall(vo.Dec)
                                                    warningItem.setmDayFallNum(vo.VA)
                                                    warningItem.setmDayHandOver(vo.Exc)
                                                    warningItem.setmDayHandOverNum(vo.VA)
                                                    warningItem.setmDayLandMine(0)
                                                    warningItem.setmDecimalNum(vo.Pre)
                                                    warningItem.setMfiveMinIncrease(vo.HS)
                                                    warningItem.setMfiveMinFall(vo.FS)
                                                    warningItem.setVA(vo.VA)
                                                    // Only valid items enter the shared list, and the
                                                    // list is redrawn after each one is added.
                                                    if (warningItem.isWarningValid()) {
                                                        warnManager.getWarnList().add(warningItem)
                                                        refreshList()
                                                    } else {
                                                        val warnCode = warningItem.getmWarningCode()
                                                        buffer.add(warnCode)
                                                    }
                                                }
                                                // Invalid entries are deleted at the server; that
                                                // delete's success reply starts another query, which
                                                // sends back the remaining valid list.
                                                if (buffer.size > 0) {
                                                    val idsToDelete = buffer.toTypedArray()
                                                    sendDeleteWarnings(idsToDelete)
                                                }
                                            }
                                            1 -> {
                                                block.readLong()
                                                showShortToast(block.readString())
                                            }
                                        }
                                    }
                                    // Reply to sendRemoveWarnings: code 0 re-queries, code 1
                                    // toasts the message after skipping a long, and other codes
                                    // are ignored.
                                    3506 -> {
                                        val errCode = block.readInt()
                                        PushManagerNew.tag
                                        "PROTOCOL_PUSH_WARN_DEL_3506 删除预警设置 3506 $errCode"
                                        when (errCode) {
                                            0 -> sendQueryWarnings()
                                            1 -> {
                                                block.readLong()
                                                ToastUtils2.show(context, block.readString())
                                            }
                                            else -> {}
                                        }
                                    }
                                    // This branch has its own catch, so a failure here is logged
                                    // and the loop goes on to read the next sub-packet header.
                                    3507 -> try {
                                        val errCode = block.readInt()
                                        PushManagerNew.tag
                                        "PROTOCOL_PUSH_WARN_GET_3507 获取预警条件 3507 $errCode"
                                        when (errCode) {
                                            0 -> {
                                                // A null string becomes empty; a string that
                                                // JSONObject cannot parse throws, which the catch
                                                // below logs.
                                                val data = block.readString() ?: ""
                                                val obj = JSONObject(data)
                                                // Only the StkNotLists array is passed on; a missing
                                                // array makes optJSONArray return null, and handling
                                                // of the reply ends.
                                                val stkList = obj.optJSONArray("StkNotLists")
                                                obj.optJSONArray("StkAlrLists")
                                                if (stkList != null && stkList.length() >= 0) {
                                                    // applyWarnList runs on the UI thread of the
                                                    // activity tracked as current; if none is tracked,
                                                    // the list is not updated.
                                                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                                                    activity?.runOnUiThread { applyWarnList(stkList) }
                                                } else {
                                                    return
                                                }
                                            }
                                            1 -> {
                                                block.readLong()
                                                ToastUtils2.show(context, block.readString())
                                            }
                                        }
                                    } catch (e: Exception) {
                                        AppLogger.logError("fail to get warn set 347", e)
                                    }
                                    else -> break@loop
                                }
                            }
                        }
                        // Reached after the loop meets an unhandled sub-command or when the data
                        // type is not 2.
                        block.close()
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    /**
     * The add button opens stock search with searchType 1 and a slide-in animation; the edit
     * button toggles delete mode.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_warn_set -> {
                val warnIntent = Bundle()
                warnIntent.putInt("searchType", 1)
                JumpHandler.openSearchStock(warnIntent)
                requireActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
            }
            R.id.edit -> toggleEditMode()
        }
    }

    /**
     * The binding must be set before bindViews, which attaches the click listener to binding.edit.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MyStockWarnBinding.inflate(LayoutInflater.from(activity))
        // bindViews fills warnManager and addWarnButton, and initViews reads both, so this order
        // is required.
        bindViews(binding.root)
        // initViews also sends the first query, and onResume sends another, so showing the
        // fragment for the first time sends two queries.
        initViews()
        return binding.root
    }

    /**
     * Opens the tapped warning for editing; the behaviour depends on the host activity, and any
     * other host does nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Guards against a tap on a row that is past the end of a list changed by a later reply.
        if (position >= warnManager.getWarnList().size) return
        // Message screen host: starts AddWarningActivity with screenId 8002, name, code and index,
        // after storing the item as the current warning.
        if (activity is MessageWarnScreenActivity) {
            val intent2 = Intent()
            intent2.setClass(requireActivity(), AddWarningActivity::class.java)
            val args = Bundle()
            args.putInt("screenId", 8002)
            args.putString("name", warnManager.getWarnList()[position].getmWarningName())
            args.putString("code", warnManager.getWarnList()[position].getmWarningCode())
            args.putInt("index", position)
            warnManager.setCurrentWarn(warnManager.getWarnList()[position])
            intent2.putExtras(args)
            startActivity(intent2)
            requireActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        } else if (activity is StockWarnScreen) {
            // Stock screen host: the same extras go into the host's own intent, and the host
            // switches to tab 0 instead of starting a new activity.
            val intent2 = requireActivity().intent
            val args = Bundle()
            args.putInt("screenId", 8002)
            args.putString("name", warnManager.getWarnList()[position].getmWarningName())
            args.putString("code", warnManager.getWarnList()[position].getmWarningCode())
            args.putInt("index", position)
            warnManager.setCurrentWarn(warnManager.getWarnList()[position])
            intent2.putExtras(args)
            (activity as StockWarnScreen).selectTabDelayed(0)
        }
    }

    /**
     * Re-queries on every resume so edits made in AddWarningActivity show when the user returns.
     */
    override fun onResume() {
        super.onResume()
        reloadWarnings()
    }

    /**
     * Re-queries whenever the base fragment shows this page again.
     */
    override fun show() {
        super.show()
        reloadWarnings()
    }

    /**
     * Flips the adapter's edit mode and sets the button label to one of two fixed strings;
     * refreshList redraws the rows so delete groups appear or hide.
     */
    fun toggleEditMode() {
        if (adapter!!.editMode) {
            adapter!!.editMode = false
            binding.edit.text = "\u7f16\u8f91"
        } else {
            adapter!!.editMode = true
            binding.edit.text = "\u4fdd\u5b58"
        }
        refreshList()
    }

    /**
     * Runs once from onCreateView; it needs warnManager and addWarnButton from bindViews already
     * set.
     */
    fun initViews() {
        val bundle = requireActivity().intent.extras
        if (bundle != null) {
            // Both extras default to -1 when absent; with no extras at all, specialMarket stays
            // false.
            specialMarket = StockPredicates.isTypeZeroOrSide4(bundle.getInt("type", -1), bundle.getInt("market_type", -1))
        }
        warnNames = resources.getStringArray(R.array.message_warning_set)
        // Makes sure the shared list exists before the adapter reads it or a reply adds to it.
        if (warnManager.getWarnList() == null) {
            warnManager.setWarnList(ArrayList())
        }
        // The add button is made visible only for the message screen host; for other hosts it
        // keeps its layout default.
        if (activity != null && activity is MessageWarnScreenActivity) {
            addWarnButton.visibility = View.VISIBLE
        }
        // The adapter has no list of its own and reads warnManager's list on every call.
        adapter = WarningAdapter()
        binding.messageWarnList.adapter = adapter
        binding.messageWarnList.onItemClickListener = this
        changeLookFace(mLookFace)
        // Starts the first query once the adapter is in place, so the reply has somewhere to show.
        sendQueryWarnings()
    }

    /**
     * Also takes the AppConfig singleton; rootView must be non-null, or the !! throws.
     */
    fun bindViews(rootView: View?) {
        addWarnButton = rootView!!.findViewById(R.id.add_warn_set)
        warnManager = AppConfig.getInstance()
        binding.edit.setOnClickListener(this)
        addWarnButton.setOnClickListener(this)
    }

    /**
     * Rebuilds the shared list from the new-format JSON array and sorts it by warning time; it
     * must run on the UI thread because it redraws the adapter.
     */
    fun applyWarnList(stkList: JSONArray?) {
        warnManager.clearWarnList()
        // The caller checks that the array is non-null, which makes the !! hold.
        val len = stkList!!.length()
        for (i in 0 until len) {
            val stock = stkList.getJSONObject(i)
            val item = WarningItem()
            item.setmWarningCode(stock.optString("SC"))
            item.setmWarningName(stock.optString("SN"))
            // optDouble returns NaN for a missing key, and NaN fails every >= 0f check in getView,
            // so that row is hidden; for example, a missing PG hides the upper-price row.
            item.setmOverPrice(stock.optDouble("PG").toFloat())
            item.setmBelowPrice(stock.optDouble("PS").toFloat())
            item.setmDayIncrease(stock.optDouble("Inc").toFloat())
            item.setmDayIncreaseNum(stock.optInt("VA"))
            item.setmDayFall(stock.optDouble("Dec").toFloat())
            item.setmDayFallNum(stock.optInt("VA"))
            item.setmDayHandOver(stock.optDouble("Exc").toFloat())
            item.setmDayHandOverNum(stock.optInt("VA"))
            // Warning time is read only on this path and is the sort key below.
            item.setWarnTime(stock.optString("TIME"))
            item.setmDayLandMine(0)
            item.setmDecimalNum(stock.optInt("Pre"))
            item.setMfiveMinIncrease(stock.optDouble("HS").toFloat())
            item.setMfiveMinFall(stock.optDouble("FS").toFloat())
            item.setVA(stock.optInt("VA"))
            // Items that fail the validity check are dropped here, with no server delete as the
            // old-format path does.
            if (item.isWarningValid) {
                warnManager.getWarnList().add(item)
            }
        }
        // Sorts by warning time in descending order; for example, an item at 1415 comes before one
        // at 0930, and a pair with a null element compares as equal.
        Collections.sort(warnManager.getWarnList()) { lhs, rhs -> if (lhs != null && rhs != null) rhs.getWarnTime().compareTo(lhs.getWarnTime()) else 0 }
        refreshList()
    }

    /**
     * Inner adapter over warnManager's list; editMode decides whether each row's delete group is
     * shown.
     */
    inner class WarningAdapter : BaseAdapter() {
        var editMode = false
        /**
         * Stores the single code and opens dialog type 102; the delete is sent only if the user
         * confirms.
         */
        private fun onWarnDeleteClicked(code: String, view: View) {
            pendingIds = arrayOf(code)
            showConfirmDialog(102)
        }

        /**
         * A null or empty list counts as zero rows.
         */
        override fun getCount(): Int {
            return if (warnManager.getWarnList() == null || warnManager.getWarnList().isEmpty()) 0 else warnManager.getWarnList().size
        }

        /**
         * Returns null for a null or empty list; any other position is taken straight from the
         * shared list.
         */
        override fun getItem(position: Int): Any? {
            return if (warnManager.getWarnList() == null || warnManager.getWarnList().isEmpty()) null else warnManager.getWarnList()[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses recycled rows through the ViewHolder and fills only the thresholds that are set,
         * packing them upward into the eight value slots.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val resultView: View
            val holder: ViewHolder
            // A new row looks up its eight value views by the resource names
            // message_warn_listitem_tv0 to tv7.
            if (convertView == null) {
                resultView = LayoutInflater.from(context).inflate(R.layout.torvetor_my_warn_list_item, null)
                holder = ViewHolder()
                holder.nameView = resultView.findViewById<View>(R.id.name) as TextView
                holder.codeView = resultView.findViewById<View>(R.id.code) as TextView
                holder.valueViews = Array(8) { i ->
                    val id = resources.getIdentifier("message_warn_listitem_tv$i", "id", requireActivity().packageName)
                    resultView.findViewById<View>(id) as TextView
                }
                holder.group = resultView.findViewById<View>(R.id.message_warnlist_btn) as ViewGroup
                resultView.tag = holder
            } else {
                resultView = convertView
                holder = convertView.tag as ViewHolder
            }
            // Skips filling when the list has shrunk below this position since the adapter last
            // counted it.
            if (position < warnManager.getWarnList().size) {
                val warningItem = warnManager.getWarnList()[position]
                holder.nameView.text = warningItem.getmWarningName()
                holder.codeView.text = Functions.formatStockCode(warningItem.getmWarningCode())
                // Price rows use the item's decimal count, while percent rows always use two
                // decimals.
                val decimalNum = warningItem.getmDecimalNum()
                var i = 0
                // Each threshold of zero or more takes the next free slot; for example, with no
                // upper price, a lower price of 10.5 and a day rise of 3, the lower price goes to
                // slot 0, the rise to slot 1, and slots 2 to 7 are hidden.
                if (warningItem.getmOverPrice() >= 0f) {
                    holder.valueViews[0].text = Html.fromHtml(warnNames[0] + "<font color='#FA243A'>" + Functions.formatFloat(warningItem.getmOverPrice(), decimalNum) + "</font>\u5143")
                    // For a special market the text is built again without the trailing unit
                    // character, replacing the text set just above.
                    if (specialMarket) {
                        holder.valueViews[0].text = Html.fromHtml(warnNames[0] + "<font color='#FA243A'>" + Functions.formatFloat(warningItem.getmOverPrice(), decimalNum) + "</font>")
                    }
                    holder.valueViews[0].visibility = View.VISIBLE
                    i = 1
                }
                if (warningItem.getmBelowPrice() >= 0f) {
                    holder.valueViews[i].text = Html.fromHtml(warnNames[1] + "<font color='#099C8B'>" + Functions.formatFloat(warningItem.getmBelowPrice(), decimalNum) + "</font>\u5143")
                    if (specialMarket) {
                        holder.valueViews[i].text = Html.fromHtml(warnNames[1] + "<font color='#099C8B'>" + Functions.formatFloat(warningItem.getmBelowPrice(), decimalNum) + "</font>")
                    }
                    holder.valueViews[i].visibility = View.VISIBLE
                    i++
                }
                if (warningItem.getmDayIncrease() >= 0f) {
                    holder.valueViews[i].text = Html.fromHtml(warnNames[2] + "<font color='#FA243A'>" + Functions.formatFloat(warningItem.getmDayIncrease(), 2) + "%</font>")
                    holder.valueViews[i].visibility = View.VISIBLE
                    i++
                }
                if (warningItem.getmDayFall() >= 0f) {
                    holder.valueViews[i].text = Html.fromHtml(warnNames[3] + "<font color='#099C8B'>" + Functions.formatFloat(warningItem.getmDayFall(), 2) + "%</font>")
                    holder.valueViews[i].visibility = View.VISIBLE
                    i++
                }
                if (warningItem.getMfiveMinIncrease() >= 0f) {
                    holder.valueViews[i].text = Html.fromHtml(warnNames[4] + "<font color='#FA243A'>" + Functions.formatFloat(warningItem.getMfiveMinIncrease(), 2) + "%</font>")
                    holder.valueViews[i].visibility = View.VISIBLE
                    i++
                }
                if (warningItem.getMfiveMinFall() >= 0f) {
                    holder.valueViews[i].text = Html.fromHtml(warnNames[5] + "<font color='#099C8B'>" + Functions.formatFloat(warningItem.getMfiveMinFall(), 2) + "%</font>")
                    holder.valueViews[i].visibility = View.VISIBLE
                    i++
                }
                if (warningItem.getmDayHandOver() >= 0f) {
                    holder.valueViews[i].text = Html.fromHtml(warnNames[6] + "<font color='#FA243A'>" + Functions.formatFloat(warningItem.getmDayHandOver(), 2) + "%</font>")
                    holder.valueViews[i].visibility = View.VISIBLE
                    i++
                }
                // Hides every slot this row did not fill, so a recycled view shows no values left
                // over from an earlier item.
                while (i < 8) {
                    holder.valueViews[i].visibility = View.GONE
                    i++
                }
                // Delete groups are visible only in edit mode; toggleEditMode calls refreshList,
                // which redraws every row.
                if (editMode) {
                    holder.group.visibility = View.VISIBLE
                } else {
                    holder.group.visibility = View.GONE
                }
                // The listener is set again on every bind, so a recycled row deletes the code of
                // the item it now shows.
                val warnCode = warningItem.getmWarningCode()
                holder.group.setOnClickListener { v -> onWarnDeleteClicked(warnCode, v) }
            }
            return resultView
        }

        /**
         * Cached child views of one row, stored in the row's tag so a recycled view skips its
         * lookups.
         */
        inner class ViewHolder {
            lateinit var group: ViewGroup
            lateinit var nameView: TextView
            lateinit var codeView: TextView
            lateinit var valueViews: Array<TextView>
        }
    }
}
