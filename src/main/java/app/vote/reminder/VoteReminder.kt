/*
 * Fetches the user's pending shareholder votes from the trade server and shows a reminder dialog
 * at most once per half-day (before and after 12:00) for each account. A caller first binds an
 * Activity, and optionally a Fragment, through `bind`, and then calls `showReminderIfNeeded`. That
 * method compares the current time with a timestamp kept in preferences, chooses by
 * `MenuState.selectedTab`, and calls `requestVote` when a reminder is due. `handleResponse` turns
 * the kept rows into `VoteItem`s and builds either a plain-text dialog or a custom list view. It
 * shows the dialog only while the bound fragment is a visible `TradeHomeFragment3x`. The single
 * shared instance keeps the bound references, the last request and `reminderPending` between
 * calls.
 */
package app.vote.reminder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.jump.ActivityLifecycleTracker
import app.net.TradeConstants
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.request.PacketResponse
import app.core.base.net.packet.ResponseListener
import com.android.dazhihui.network.packet.TradeRequest
import app.trade.delegate.main.MenuState
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.ui.dialog.BaseDialog as DialogBuilder
import app.util.PrefsHelper
import com.android.dazhihui.R
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.widget.JustifyTextView
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Vector

/**
 * 投票提醒，单例。第一次进入页面弹出，以及跨日或每一次划过12点再次进入页面时，弹出。
 * 弹窗按钮：“稍后再投”，“去投票”。
 */
class VoteReminder : ResponseListener {

    /**
     * Used only for tab 2. While it is false, the next check queries unconditionally and sets it
     * to true. After that, the half-day rule applies, and an empty stored entry means no query.
     * Nothing shown here sets it back to false.
     */
    var reminderPending: Boolean = false
    /**
     * Held weakly so the shared instance does not keep a finished Activity alive; `activity`
     * returns null once the Activity has been collected.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Replaced only when `bind` receives a non-null fragment, so an earlier fragment stays bound
     * otherwise.
     */
    var fragmentRef: WeakReference<Fragment>? = null
    /**
     * Kept so that `handleResponse` can ignore replies whose request is not the most recently sent
     * one.
     */
    private var request: TradeRequest? = null

    companion object {
        @JvmStatic
        fun getReminder() = Holder.reminder

        /**
         * Runs when the positive button is clicked. It reads the reminder's currently bound
         * activity at click time, which may differ from the one bound when the dialog was built.
         * It passes type 1 in the bundle and then dismisses the dialog.
         */
        private fun openVoteScreen(reminder: VoteReminder, dialog: DialogBuilder) {
            val bundle = Bundle().apply {
                putInt(VoteShareholderMeetingChioceScreen.KEY_TYPE, 1)
            }
            (reminder.activity as BaseActivity<*>).startActivity(VoteShareholderMeetingChioceScreen::class.java, bundle)
            dialog.dismiss()
        }
    }

    /**
     * The holder object is initialised on first access, so every call to `getReminder` returns the
     * same instance.
     */
    private object Holder {
        val reminder = VoteReminder()
    }

    val activity: Activity?
        get() = activityRef?.get()

    /**
     * Infix form, e.g. `reminder bind ctx`. The context must be an Activity or the cast throws
     * ClassCastException. The bound fragment is left unchanged.
     */
    infix fun bind(context: Context): VoteReminder {
        activityRef = WeakReference(context as Activity)
        return this
    }

    fun bind(context: Context, fragment: Fragment?): VoteReminder {
        activityRef = WeakReference(context as Activity)
        if (fragment != null) {
            fragmentRef = WeakReference(fragment)
        }
        return this
    }

    /**
     * 请求数据
     */
    fun requestVote() {
        val sPacket = TradeHelper.createPacket("22264").put("1206", "").put("1277", "").put("1972", "").put("1026", "1").put("2315", "0")
        val requestArray = arrayOf(RequestPacket(sPacket.build()))
        // Overwriting `request` means a reply to any earlier request still in flight fails the
        // identity check in `handleResponse`.
        request = TradeRequest(*requestArray)
        request?.let {
            it.setResponseListener(this)
            NetworkManager.getInstance().sendRequest(it)
        }
    }

    override fun handleResponse(base: NetRequest2?, response: NetResponse?) {
        if (response != null) {
            val tradePack = (response as PacketResponse).packet
            // Validation is given the tracker's current foreground activity, not the bound one.
            if (RequestPacket.checkResponse(tradePack, ActivityLifecycleTracker.getCurrentActivity())) {
                val sPacket = TradePacket.parse(tradePack.data)
                if (base == request && sPacket.isOk()) {
                    val count = sPacket.rowCount
                    if (count > 0) {
                        val vector = Vector<VoteItem>()
                        var item: VoteItem
                        for (i in 0 until count) {
                            // Keeps only rows whose field 1946 is "0" or empty; all other rows are
                            // skipped.
                            if (TextUtils.equals(sPacket.getString(i, "1946"), "0") || TextUtils.isEmpty(sPacket.getString(i, "1946"))) {
                                item = VoteItem()
                                // Name and code each fall back to a second field when the first is
                                // empty.
                                item.name = sPacket.getString(i, "2532")
                                if (TextUtils.isEmpty(item.name)) {
                                    item.name = sPacket.getString(i, "1037")
                                }
                                item.code = sPacket.getString(i, "6003")
                                if (TextUtils.isEmpty(item.code)) {
                                    item.code = sPacket.getString(i, "1036")
                                }
                                item.title = sPacket.getString(i, "2527") ?: ""
                                item.tip = sPacket.getString(i, "1865")
                                item.startDateText = sPacket.getString(i, "6051") ?: ""
                                val date = sPacket.getString(i, "1022")
                                try {

                                    // Row 0's field 1273 decides the layout for every row. When it
                                    // is empty, characters 0–4, 4–6 and 6–8 of the date are joined
                                    // with the year/month/day characters. A date shorter than
                                    // eight characters, or null, throws here and the raw value is
                                    // kept instead.
                                    if (TextUtils.isEmpty(sPacket.getString(0, "1273"))) {
                                        val yyuStr = date.substring(0, 4)
                                        val mmStr = date.substring(4, 6)
                                        val ddStr = date.substring(6, 8)
                                        item.date = "${yyuStr}年${mmStr}月${ddStr}日"
                                    } else {
                                        // In the custom-view layout, the date stays unformatted
                                        // and the end time is read as well.
                                        item.date = date
                                        item.endTime = sPacket.getString(i, "1023") ?: ""
                                    }

                                } catch (e: java.lang.Exception) {
                                    item.date = date
                                }
                                vector.add(item)
                            }
                        }
                        val size = vector.size
                        // If no row passed the filter, no dialog is built.
                        if (size == 0) {
                            return
                        }
                        val voteBaseDialog = DialogBuilder()
                        voteBaseDialog.setTitle("网络投票提醒")
                        if (TextUtils.isEmpty(sPacket.getString(0, "1273"))) {
                            val builder = StringBuilder()
                            builder.append("您可投票的股票:")
                            // Numbers the entries from 1. Each entry uses its tip when one is
                            // present, otherwise a sentence built from name, code, date and title.
                            for (i in 0 until size) {
                                if (!TextUtils.isEmpty(vector[i].tip)) {
                                    builder.append("\n${i + 1})${vector[i].tip}")
                                } else {
                                    builder.append("\n${i + 1}) ${vector[i].name}(${vector[i].code})于${vector[i].date}召开${vector[i].title};")
                                }
                            }
                            voteBaseDialog.setContent(builder.toString())
                            voteBaseDialog.setBottomTips("点击“去投票”行使您的投票权利。")
                        } else {
                            // If the activity has already been collected, no custom view is
                            // attached. The check a few lines below then returns before anything
                            // is shown.
                            activity?.let { currentActivity ->
                                LinearLayout(currentActivity).run {
                                    orientation = LinearLayout.VERTICAL
                                    val rootView = currentActivity.layoutInflater.inflate(R.layout.layout_torvetor_online_vote, this)
                                    val tips = rootView.findViewById<JustifyTextView>(R.id.tips)
                                    val startTime = rootView.findViewById<AppCompatTextView>(R.id.start_time)
                                    // The shared header label changes to a start-date caption when
                                    // row 0 has no field 6051.
                                    if (TextUtils.isEmpty(sPacket.getString(0, "6051"))) {
                                        startTime.text = "开始日期"
                                    }
                                    // The fallback text applies only when the field is null, not
                                    // when it is an empty string.
                                    tips.text = sPacket.getString(0, "1273") ?: "下列上市公司发布了股东大会公告或召开股东大会，您持有其中的股票，为保护您的合法权益，请您点击“去投票”按钮，关注相关股东大会公告信息或参与股东大会议案投票（投票时间为9:00-15:00）。"
                                    for (i in 0 until size) {
                                        // Inflated without a parent and then added to the vertical
                                        // layout, so the rows stack in their original order.
                                        val itemView = currentActivity.layoutInflater.inflate(R.layout.adapter_torvetor_online_vote_item, null)
                                        // 名称
                                        val name = itemView.findViewById<AppCompatTextView>(R.id.name)
                                        // 代码
                                        val code = itemView.findViewById<AppCompatTextView>(R.id.code)
                                        // 结束时间
                                        val endTime = itemView.findViewById<AppCompatTextView>(R.id.end_time)
                                        // 开始时间
                                        val startTime2 = itemView.findViewById<AppCompatTextView>(R.id.start_time)
                                        name.text = vector[i].name
                                        code.text = vector[i].code
                                        endTime.text = vector[i].endTime
                                        // Row 0's field 6051 decides, for every row, whether the
                                        // start column shows `startDateText` or the row's date.
                                        if (!TextUtils.isEmpty(sPacket.getString(0, "6051"))) {
                                            startTime2.text = vector[i].startDateText
                                        } else {
                                            startTime2.text = vector[i].date
                                        }
                                        addView(itemView)
                                    }
                                    voteBaseDialog.setCustomView(this)
                                }
                            }
                        }
                        // Cannot be dismissed by back or an outside tap; it closes only through
                        // its buttons. The negative button has no action beyond closing.
                        voteBaseDialog.setCancelable(false)
                        voteBaseDialog.setNegativeButton("稍后再投", null)
                        val reminder = this
                        // Stops without showing anything if the activity is gone or is not a
                        // `BaseActivity`.
                        val baseActivity = activity as? BaseActivity<*> ?: return
                        voteBaseDialog.setConfirmColorOverride(baseActivity.resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                        voteBaseDialog.setPositiveButton("去投票") { openVoteScreen(reminder, voteBaseDialog) }
                        activity?.let {
                            try {
                                // The dialog appears only if the bound fragment is a
                                // `TradeHomeFragment3x` that reports itself as shown. Any
                                // exception thrown while showing is swallowed.
                                if (fragmentRef?.get() is TradeHomeFragment3x) {
                                    if ((fragmentRef?.get() as TradeHomeFragment3x).isFragmentIsShow()) {
                                        voteBaseDialog.show(it)
                                    }
                                }
                            } catch (ignored: Exception) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Timeouts and network errors are ignored: there is no retry and no dialog, and the stored
     * timestamp has already been updated.
     */
    override fun handleTimeout(base: NetRequest2?) = Unit

    override fun netException(base: NetRequest2?, response: Exception?) = Unit

    /**
     * 根据 MenuState.selectedTab 和上次请求的时间（跨日或跨过12点），判断是否请求投票数据。
     */
    fun showReminderIfNeeded() {
        // Any exception is swallowed, for example from a stored entry with fewer than four parts
        // or a non-numeric hour. In that case nothing is requested and nothing is stored.
        try {
            val cal = Calendar.getInstance()
            val year = cal.get(Calendar.YEAR)
            // `Calendar.MONTH` is zero-based. The date string has no zero padding, which matches
            // the stored "year,month,day,hour" format written below.
            val month = cal.get(Calendar.MONTH) + 1
            val day = cal.get(Calendar.DAY_OF_MONTH)
            val hourOfDay = cal.get(Calendar.HOUR_OF_DAY)
            val dateMS = "${year}年${month}月${day}日"
            // Tabs 1 and 2 use separate preference keys, each ending with the account and account
            // type, so every account and tab keeps its own schedule.
            when (MenuState.selectedTab) {
                1 -> {
                    val needQuery: Boolean
                    val currentActivity = activity ?: return
                    val json = PrefsHelper.getInstance(currentActivity).getString("Vote1" + TradeHelper.account + TradeConstants.accountType, "")
                    if (!TextUtils.isEmpty(json)) {
                        val split = json.split(",")
                        val dateQS = "${split[0]}年${split[1]}月${split[2]}日"
                        val temporaryHour = split[3].toInt()
                        // On the same day, a query runs only when crossing noon. Example: stored
                        // hour 9 and current hour 14 gives a query; stored hour 13 and current
                        // hour 16 gives none. Any difference in date, even going backwards,
                        // queries.
                        needQuery = if (dateMS == dateQS) {
                            when { // 跨过12点
                                temporaryHour < 12 && hourOfDay >= 12 -> true
                                else -> false
                            }
                        } else {
                            true // 跨日
                        }
                    } else {
                        needQuery = true // 首次
                    }
                    if (needQuery) {
                        requestVote()
                        // Saved as soon as the request is sent, whatever the reply, so a failed or
                        // empty reply still uses up the current half-day.
                        PrefsHelper.getInstance(currentActivity).putString("Vote1${TradeHelper.account}${TradeConstants.accountType}", "$year,$month,$day,$hourOfDay")
                    }
                }

                2 -> {
                    val needQuery: Boolean
                    val currentActivity = activity ?: return
                    val json = PrefsHelper.getInstance(currentActivity).getString("Vote2" + TradeHelper.account + TradeConstants.accountType, "")
                    // For tab 2, the first check made by this instance always queries. Later
                    // checks follow the half-day rule, and a missing stored entry means no query.
                    if (reminderPending) {
                        if (!TextUtils.isEmpty(json)) {
                            val split = json.split(",")
                            val dateQS = "${split[0]}年${split[1]}月${split[2]}日"
                            val temporaryHour = split[3].toInt()
                            needQuery = if (dateMS == dateQS) {
                                when {
                                    temporaryHour < 12 && hourOfDay >= 12 -> true// 跨过12点
                                    else -> false
                                }
                            } else {
                                true // 跨日
                            }
                        } else {
                            needQuery = false
                        }
                    } else {
                        needQuery = true
                    }
                    if (needQuery) {
                        reminderPending = true
                        requestVote()
                        PrefsHelper.getInstance(currentActivity).putString("Vote2${TradeHelper.account}${TradeConstants.accountType}", "$year,$month,$day,$hourOfDay")
                    }
                }

                else -> Unit
            }
        } catch (ignored: Exception) {
        }
    }
}
