/*
 * Adds a date-range header above a trade query table and sends the chosen range with each request.
 * The range lives in startDate and endDate as yyyyMMdd strings, and transformDataHolder writes
 * them into packet fields "1022" and "1023". There are two ways to set it: three preset tabs that
 * refresh at once, or custom start and end fields filled from a three-wheel date dialog and
 * applied with the query button. A sliding panel (queryLayout) switches between the two modes by
 * animating its translationX between 0 and slideDistance. slideDistance is computed in onCreate,
 * so onCreate must run before onDataReady positions the panel.
 */
package com.torvetor.trade.entrust.query.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.android.dazhihui.R
import com.torvetor.trade.entrust.query.adapter.CardBaseAdapter
import com.torvetor.widget.dialog.ViewConvertListener
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.net.DayListProvider
import app.util.DensityUtil2
import app.ThemeManager
import app.callback.skin.resource.util.SkinResourceUtils
import app.ui.font.TypeFaceManager
import trade.entrust.card.BaseCardViewHolder2
import app.dialog.BaseDialog
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import torvetor.baseui.wheelpick.WheelPicker

/**
 * Subclasses supply the presenter and card adapter types, which are passed unchanged to
 * TradeTableBaseFragment.
 */
abstract class CalendarTradeTableBaseFragment<T : BasePresenter2<out BaseView2>, K : CardBaseAdapter<out BaseCardViewHolder2>> : TradeTableBaseFragment<T, K>() {
    companion object {
        /**
         * Argument key read in onDataReady to set the starting mode; when it is absent, expanded
         * stays true and the panel starts in tab mode.
         */
        private const val KEY_RETRACT = "Retract"
    }

    /**
     * Kept so the dialog listeners can dismiss the same instance that showDatePicker created.
     */
    var calendarDialog: BaseDialog? = null

    /**
     * Set from the dialog layout each time convertView runs and null before that; pickYear,
     * pickMonth and pickDay do nothing while their picker is null.
     */
    var yearPicker: WheelPicker? = null
    var monthPicker: WheelPicker? = null
    var dayPicker: WheelPicker? = null

    /**
     * Index into tabs of the highlighted tab, or -1 when a custom range is active; the start value
     * 0 matches the default range of the first tab.
     */
    var selectedTab = 0
    /**
     * Width in pixels the panel slides: screen width minus 62dp, e.g. a 1080px screen where 62dp
     * converts to 186px gives 894.
     */
    private var slideDistance = 0f

    private var viewCache15: MutableMap<Int, View> = mutableMapOf()

    /**
     * Picks which end of the range the date dialog edits: true targets startDate and startView,
     * false targets endDate and endView.
     */
    var shouldRetract = true

    /**
     * Default range uses the same offsets as the lastWeek tab, so it agrees with selectedTab = 0.
     */
    var startDate = TradeHelper.getDateWithOffset(-6)
    var endDate = TradeHelper.getDateWithOffset(0)

    /**
     * Inflating with binding.top as root attaches the calendar layout to that container; this
     * happens on first access to any view below.
     */
    val topRoot by lazy { LayoutInflater.from(activity).inflate(R.layout.torvetor_layout_calendar, binding.top) }
    val lastWeek by lazy { topRoot.findViewById<AppCompatTextView>(R.id.last_week) }

    val lastMonth by lazy { topRoot.findViewById<AppCompatTextView>(R.id.last_month) }

    val lastThreeMonth by lazy { topRoot.findViewById<AppCompatTextView>(R.id.last_three_month) }
    val queryLayout by lazy { topRoot.findViewById<ConstraintLayout>(R.id.query_layout) }

    val expandRetract by lazy { topRoot.findViewById<AppCompatImageView>(R.id.expand_retract) }

    private val startView by lazy { topRoot.findViewById<AppCompatTextView>(R.id.start) }
    private val endView by lazy { topRoot.findViewById<AppCompatTextView>(R.id.end) }
    private val queryView by lazy { topRoot.findViewById<AppCompatTextView>(R.id.query) }


    /**
     * List order sets the indexes 0, 1 and 2 that the click handlers pass to selectTab.
     */
    private val tabs by lazy { listOf(lastWeek, lastMonth, lastThreeMonth) }

    /**
     * True means tab mode, with the panel shifted right by slideDistance; false means the custom
     * start and end fields are shown and the tabs are disabled.
     */
    private var expanded = true

    /**
     * super runs first, so these two fields overwrite any value it set for them.
     */
    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        dataHolder.setString("1022", startDate)
        dataHolder.setString("1023", endDate)
        return dataHolder
    }

    override fun onDataReady() {
        super.onDataReady()
        // Elder font mode enlarges the header: controls get 30dp height and the tab and query
        // texts get 16sp.
        if (TypeFaceManager.isElder()) {
            lastWeek.updateLayoutParams {
                height = DensityUtil2.dp2px(30f)
            }
            lastWeek.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

            lastMonth.updateLayoutParams {
                height = DensityUtil2.dp2px(30f)
            }
            lastMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

            lastThreeMonth.updateLayoutParams {
                height = DensityUtil2.dp2px(30f)
            }
            lastThreeMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

            startView.updateLayoutParams {
                height = DensityUtil2.dp2px(30f)
            }
            endView.updateLayoutParams {
                height = DensityUtil2.dp2px(30f)
            }

            queryView.updateLayoutParams {
                height = DensityUtil2.dp2px(30f)
            }
            queryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }

        // Each preset tab sets a range that ends at offset 0, highlights itself and reloads at
        // once.
        lastWeek.setOnClickListener {
            startDate = TradeHelper.getDateWithOffset(-6)
            endDate = TradeHelper.getDateWithOffset(0)
            selectTab(0)
            refresh()
        }
        lastMonth.setOnClickListener {
            startDate = TradeHelper.getDateWithOffset(-30)
            endDate = TradeHelper.getDateWithOffset(0)
            selectTab(1)
            refresh()
        }
        lastThreeMonth.setOnClickListener {
            startDate = TradeHelper.getDateWithOffset(-90)
            endDate = TradeHelper.getDateWithOffset(0)
            selectTab(2)
            refresh()
        }
        // In tab mode the first tap on the start field only reveals the custom fields: it fills
        // both texts, slides the panel to 0 over one second and disables the tabs. Later taps open
        // the picker for the start date.
        startView.setOnClickListener {
            if (expanded) {
                bindDateText(startView, startDate)
                bindDateText(endView, endDate)

                ObjectAnimator.ofFloat(queryLayout, View.TRANSLATION_X, slideDistance, 0f).setDuration(1000).start()
                expanded = false
                lastWeek.isEnabled = expanded
                lastMonth.isEnabled = expanded
                lastThreeMonth.isEnabled = expanded
                expandRetract.setBackgroundResource(
                    if (expanded) R.drawable.torvetor_3x_entrust_query_calendar_date_expand else R.drawable.torvetor_3x_entrust_query_calendar_date_retract
                )
            } else {
                shouldRetract = true
                showDatePicker()
            }
        }

        endView.setOnClickListener {
            shouldRetract = false
            showDatePicker()
        }
        queryView.setOnClickListener {
            // Plain string comparison works because both dates are fixed-width yyyyMMdd digits,
            // e.g. "20240131" < "20240201".
            if (startDate > endDate) {
                Toast.makeText(context, "结束日期要大于或等于开始日期", Toast.LENGTH_SHORT).show()
            } else {
                // A custom range clears the tab highlight before reloading.
                selectTab(-1)
                refresh()
            }
        }
        // Arguments can override the starting mode before the panel is first positioned.
        val bundle = arguments
        if (bundle != null) {
            expanded = bundle.getBoolean(KEY_RETRACT, true)
        }
        if (expanded) {
            // Zero duration places the panel at slideDistance at once, without a visible slide.
            ObjectAnimator.ofFloat(queryLayout, View.TRANSLATION_X, 0f, slideDistance).setDuration(0).start()
        }

        expandRetract.setOnClickListener {
            bindDateText(startView, startDate)
            bindDateText(endView, endDate)

            // The direction is chosen from the state before it flips: expanded slides in to 0,
            // collapsed slides out to slideDistance.
            val animator = if (expanded) {
                ObjectAnimator.ofFloat(queryLayout, View.TRANSLATION_X, slideDistance, 0f)
            } else {
                ObjectAnimator.ofFloat(queryLayout, View.TRANSLATION_X, 0f, slideDistance)
            }
            expanded = !expanded
            lastWeek.isEnabled = expanded
            lastMonth.isEnabled = expanded
            lastThreeMonth.isEnabled = expanded
            animator.setDuration(1000)
                .addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                    }
                })
            animator.start()
            expandRetract.setBackgroundResource(
                if (expanded) R.drawable.torvetor_3x_entrust_query_calendar_date_expand else R.drawable.torvetor_3x_entrust_query_calendar_date_retract
            )
        }
    }

    /**
     * Needs at least eight characters, e.g. "20240315" becomes "2024/03/15"; shorter input makes
     * substring throw.
     */
    private fun bindDateText(textView: AppCompatTextView, date: String) {
        val year = date.substring(0, 4)
        val month = date.substring(4, 6)
        val day = date.substring(6, 8)
        textView.text = "$year/$month/$day"
    }

    /**
     * Resets the previous tab to the skin's default background and text color, then highlights the
     * new one. With -1 as the argument nothing is highlighted, and the next call skips the reset.
     */
    private fun selectTab(tab: Int) {
        tabs?.apply {
            if (selectedTab != -1) {
                get(selectedTab).setBackgroundDrawable(
                    SkinResourceUtils.getDrawable(
                        context,
                        ThemeManager.getCurrentTheme(),
                        R.attr.skin_3x_trade_transaction_setting_tab_default_background,
                    )
                )
                get(selectedTab).setTextColor(
                    SkinResourceUtils.getColor(
                        ThemeManager.getCurrentTheme(),
                        R.attr.skin_3x_trade_transaction_setting_tab_default_text_color
                    )
                )
            }

            if (tab != -1) {
                get(tab).background = resources
                    .getDrawable(R.drawable.torvetor_3x_entrust_transaction_setting_interface_tab_select_background)
                get(tab).setTextColor(
                    SkinResourceUtils.getColor(
                        ThemeManager.getCurrentTheme(),
                        R.attr.skin_3x_trade_transaction_setting_tab_selected_text_color
                    )
                )
            }
            selectedTab = tab
        }
    }

    /**
     * Resizes the day wheel to fit the month and year shown, then selects day. Months 1, 3, 5, 7,
     * 8, 10 and 12 get 31 days, February gets 29 or 28 by isLeapYear, and any other month, or a
     * null month picker, gets 30. E.g. month "2" and year "2024" give the 29-day list if
     * isLeapYear treats 2024 as leap. Labels are matched after removing the 月, 年 and 日 suffixes.
     */
    private fun pickDay(day: String) {
        var maxDayofMonth = DayListProvider.getBirthDay30List()
        monthPicker?.let { monthPicker ->
            val month =
                monthPicker.data[monthPicker.currentItemPosition].toString().replace("月", "")
            maxDayofMonth = when (month) {
                "1", "3", "5", "7", "8", "10", "12" -> {
                    DayListProvider.getBirthDay31List()
                }
                "2" -> {
                    yearPicker?.let { yearPicker ->
                        val year =
                            yearPicker.data[yearPicker.currentItemPosition].toString().replace("年", "")
                        if (DayListProvider.isLeapYear(year)) {
                            DayListProvider.getBirthDay29List()
                        } else {
                            DayListProvider.getBirthDay28List()
                        }
                    } ?: DayListProvider.getBirthDay28List()
                }
                else -> {
                    DayListProvider.getBirthDay30List()
                }
            }
        }
        dayPicker?.let { dayPicker ->
            if (dayPicker.data.size != maxDayofMonth.size) {
                dayPicker.data = maxDayofMonth
            }
            val size: Int = dayPicker.data.size
            // Linear search on the label without its suffix; if day is not in the list, this loop
            // sets no position.
            for (i in 0 until size) {
                if (day == dayPicker.data[i].toString().replace("日", "")) {
                    dayPicker.setSelectedItemPosition(i)
                    break
                }
            }
        }
    }

    /**
     * Expects the month without a leading zero, e.g. "03" arrives as "3" after the caller's toInt,
     * because the labels are matched after removing the month suffix.
     */
    private fun pickMonth(month: String) {
        monthPicker?.let { monthPicker ->
            val size: Int = monthPicker.data.size
            for (i in 0 until size) {
                if (month == monthPicker.data[i].toString().replace("月", "")) {
                    monthPicker.setSelectedItemPosition(i)
                    break
                }
            }
        }
    }

    /**
     * Matches the year label after removing its suffix; if no label matches, the selection is left
     * as it was.
     */
    private fun pickYear(year: String) {
        yearPicker?.let { yearPicker ->
            val size: Int = yearPicker.data.size
            for (i in 0 until size) {
                if (year == yearPicker.data[i].toString().replace("年", "")) {
                    yearPicker.setSelectedItemPosition(i)
                    break
                }
            }
        }
    }

    /**
     * Builds a new dialog on every call; the pickers are looked up and filled inside convertView.
     */
    private fun showDatePicker() {
        calendarDialog = BaseDialog.newInstance()
            .setLayoutId(R.layout.torvetor_calendar_selector)
            .setTitle("选择日期")
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: DialogViewHolder?, dialog: BaseDialog2?) {
                    yearPicker = holder!!.getView(R.id.year)
                    monthPicker = holder.getView(R.id.month)
                    dayPicker = holder.getView(R.id.day)

                    yearPicker?.run {
                        isCurtain = true
                        isAtmospheric = true
                        // A year change re-applies the current day so that February's length
                        // follows leap years.
                        setOnItemSelectedListener { _, _, _ ->
                            pickDay(dayPicker!!.data[dayPicker!!.currentItemPosition].toString().replace("日", ""))
                        }
                        data = DayListProvider.getBirthYearList()
                    }
                    monthPicker?.run {
                        isCurtain = true
                        isAtmospheric = true
                        // A month change re-applies the current day so the day wheel gets that
                        // month's length.
                        setOnItemSelectedListener { picker, data, position ->
                            pickDay(dayPicker!!.data[dayPicker!!.currentItemPosition].toString().replace("日", ""))
                        }
                        data = DayListProvider.getBirthMonthList()
                    }
                    dayPicker?.run {
                        isCurtain = true
                        isAtmospheric = true
                        // Starts with 31 days; the pickDay calls below shrink the list to the
                        // selected month.
                        data = DayListProvider.getBirthDay31List()
                    }
                    // Year and month are picked before the day so that pickDay sizes the day list
                    // for the target month. Converting through toInt removes leading zeros to
                    // match the wheel labels.
                    if (shouldRetract) {
                        val year = startDate.substring(0, 4).toInt()
                        val month = startDate.substring(4, 6).toInt()
                        val day = startDate.substring(6, 8).toInt()
                        pickYear(year.toString())
                        pickMonth(month.toString())
                        pickDay(day.toString())
                    } else {
                        val year = endDate.substring(0, 4).toInt()
                        val month = endDate.substring(4, 6).toInt()
                        val day = endDate.substring(6, 8).toInt()
                        pickYear(year.toString())
                        pickMonth(month.toString())
                        pickDay(day.toString())
                    }
                }
            })
            .setDialogListener(object : BaseDialog.DatePickerDialogListener {
                override fun onCancel() {
                    calendarDialog?.dismiss()
                }

                // Month and day are zero-padded, e.g. "3月" becomes "03", so stored dates keep the
                // yyyyMMdd width that bindDateText and the query comparison rely on. If reading
                // the pickers throws, the dates stay unchanged and the dialog still closes.
                // Confirming does not reload; the query button does.
                override fun onConfirm(dialog: BaseDialog?) {
                    try {
                        val year =
                            yearPicker!!.data[yearPicker!!.currentItemPosition].toString().replace("年", "")
                        val month = "%02d".format(
                            monthPicker!!.data[monthPicker!!.currentItemPosition].toString().replace("月", "")
                                .toInt()
                        )
                        val day =
                            "%02d".format(
                                dayPicker!!.data[dayPicker!!.currentItemPosition].toString().replace("日", "")
                                    .toInt()
                            )
                        if (shouldRetract) {
                            startDate = year + month + day
                            startView.text = "$year/$month/$day"
                        } else {
                            endDate = year + month + day
                            endView.text = "$year/$month/$day"
                        }
                    } catch (e: Exception) {
                    }
                    calendarDialog?.dismiss()
                }
            })

        // childFragmentManager ties the dialog to this fragment's lifecycle.
        calendarDialog?.showDialog(childFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val metrics = resources.displayMetrics
        // Computed here so it exists before onDataReady uses it to place and animate the panel.
        slideDistance = (metrics.widthPixels - DensityUtil2.dp2px(62f)).toFloat()
    }

    // 清空view缓存
    override fun clearViewCache() {
        viewCache15.clear()
    }

    /**
     * The view cache is cleared after the base class finishes tearing down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
