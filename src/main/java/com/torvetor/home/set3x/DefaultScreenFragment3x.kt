/*
 * Lets the user pick which bottom tab opens at startup and a start and end time of day, all kept
 * in the "DefaultScreen" preferences. onViewCreated runs readArguments, then bindViews, then
 * setListeners, in that order: readArguments turns the stored 24-hour values into picker indexes
 * (period 0 or 1, hour 0–11, minute 0–59), bindViews shows up to five tabs and builds the
 * wheel-picker dialog, and setListeners wires the tab and time rows to it. One shared dialog
 * serves both time rows, with isSelectingStart telling its confirm button which time to change.
 * Nothing is written until the hosting activity calls saveSettings.
 */
package com.torvetor.home.set3x

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.DefaultScreenBinding
import app.ui.binding.TitleBarBinding
import app.ui.base.BaseFragment
import app.util.AppLogger
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.home.home.bean.HomeBottomBean
import com.torvetor.home.home.view.HomeBottomLayout
import torvetor.baseui.wheelpick.WheelPicker
import lib.ui.dialog.MarginEntrustPresenterBase

/**
 * 默认启动屏设置
 */
class DefaultScreenFragment3x : BaseFragment<BasePresenter<*>?>() {
    /** 当前选择的tab页Id*/
    private var selectedTabId = 0
    /** 选择的tab页索引*/
    private var selectedTabIndex = 0
    /** 开始时间上下午选择器的索引*/
    private var startPeriod = 0
    /** 开始时间小时选择器的索引*/
    private var startHour = 9
    /** 开始时间分钟选择器的索引*/
    private var startMinute = 0
    /**
     * These are the end-time counterparts of the start indexes. readArguments always overwrites
     * the default 16, so it never reaches the 0–11 hour wheel.
     */
    private var endPeriod = 0
    private var endHour = 16
    private var endMinute = 0

    /**
     * These stay null until the dialog's view-created listener assigns them from the picker
     * layout.
     */
    private var hourPicker: WheelPicker? = null
    private var minutePicker: WheelPicker? = null
    private var apPicker: WheelPicker? = null

    private var titleView: TextView? = null
    private var dropImage: ImageView? = null
    private var chooseImage: ImageView? = null

    /**
     * The confirm button edits the start time while this is true and the end time otherwise. The
     * dismiss listener set in setListeners clears it.
     */
    private var isSelectingStart = false // 是否正在选择开始时间
    private var isSelectingEnd = false // 是否正在选择结束时间

    /**
     * These are the raw stored 24-hour values, used only for the first text in bindViews. Picker
     * edits and saveSettings work on the period, hour and minute indexes instead.
     */
    private var beginHour24 = 0
    private var beginMinute = 0
    private var endHour24 = 0
    private var endMinute24 = 0

    /** 该变量用于记录tab页列表*/
    private var tabs: List<HomeBottomBean> = ArrayList()

    /** 该变量记录默认启动页面设置的偏好设置*/
    private val spUtil: SharedPreferences by lazy {
        // This private preferences file holds five int keys, read in readArguments and written by
        // saveSettings. It is opened lazily on first use.
        DzhApplication.getApplicationInstance().getSharedPreferences(
            "DefaultScreen",
            Context.MODE_PRIVATE
        )
    }

    /** 日期(时间)选择器对话框*/
    private var dialog: MarginEntrustPresenterBase? = null
    /**
     * The layout is inflated once, through skinInflaterLayout, on first access.
     */
    private val binding: DefaultScreenBinding by lazy {
        DefaultScreenBinding.inflate(skinInflaterLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_default_screen_3x
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The passed-in inflater is not used; the lazily built binding supplies the root view.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // bindViews needs the tabs and times loaded first. setListeners needs the dialog and
        // pickers that bindViews creates.
        super.onViewCreated(view, savedInstanceState)
        //读取数据
        readArguments()
        //显示数据
        bindViews()
        //绑定通知或事件
        setListeners()
    }

    fun readArguments() {
        tabs = HomeBottomLayout.getTabList()
        // The default is -1 when no tab was saved. If no tab id matches, selectedTabIndex keeps
        // its initial 0 and the first tab is highlighted.
        selectedTabId = spUtil.getInt("Page_Switch_Tag", -1)

        // The loop does not stop at a match, so if ids repeat, the last matching index wins.
        for (i in tabs.indices) {
            if (tabs[i].tabId == selectedTabId) {
                selectedTabIndex = i
            }
        }

        beginHour24 = spUtil.getInt("Begin_Hour_Tag", 9)
        beginMinute = spUtil.getInt("Begin_Minute_Tag", 0)
        endHour24 = spUtil.getInt("End_Hour_Tag", 16)
        endMinute24 = spUtil.getInt("End_Minute_Tag", 0)

        // This splits the 24-hour hour into period and 12-hour index. For example, 14:30 gives
        // startPeriod 1, startHour 2, startMinute 30, and 9:00 gives hour 9. startPeriod is only
        // ever set to 1 here, so morning relies on its initial 0.
        if (beginHour24 >= 12) {
            startPeriod = 1 //下午
            startHour = beginHour24 - 12
        } else {
            startHour = beginHour24
        }
        startMinute = beginMinute
        if (endHour24 >= 12) {
            endPeriod = 1 //下午
            endHour = endHour24 - 12
        } else {
            endHour = endHour24
        }
        endMinute = endMinute24
    }

    fun bindViews() {
        binding.layoutHead.tvHeadTitle.text = resources.getString(R.string.torvetor_3x_set_default_screen_name)
        binding.layoutHead.headRightView.visibility = View.GONE
        // 选择页签生成
        //显示页签
        when (tabs.size) {
            // Unused slots are made INVISIBLE rather than GONE, so the tabs that stay keep their
            // positions. A size of 0, 1 or more than 5 falls to else, leaving only tab1 visible.
            2 -> {
                binding.tab3.visibility = View.INVISIBLE
                binding.tab4.visibility = View.INVISIBLE
                binding.tab5.visibility = View.INVISIBLE
            }
            3 -> {
                binding.tab4.visibility = View.INVISIBLE
                binding.tab5.visibility = View.INVISIBLE
            }
            4 -> {
                binding.tab5.visibility = View.INVISIBLE
            }
            5 -> {
                // 五个页签全部显示
            }
            else -> {
                binding.tab2.visibility = View.INVISIBLE
                binding.tab3.visibility = View.INVISIBLE
                binding.tab4.visibility = View.INVISIBLE
                binding.tab5.visibility = View.INVISIBLE
            }
        }
        // Names are filled in regardless of visibility. With more than five tabs, only the first
        // five names are used.
        if (tabs.isNotEmpty()) {
            binding.tab1.text = tabs[0].tabName
        }
        if (tabs.size >= 2) {
            binding.tab2.text = tabs[1].tabName
        }
        if (tabs.size >= 3) {
            binding.tab3.text = tabs[2].tabName
        }
        if (tabs.size >= 4) {
            binding.tab4.text = tabs[3].tabName
        }
        if (tabs.size >= 5) {
            binding.tab5.text = tabs[4].tabName
        }
        // This highlights the tab found in readArguments, or the first tab.
        updateTabSelection()

        // Minutes are zero-padded and hours are not, so 9:05 shows "9:05" and 16:30 shows "16:30".
        if (beginMinute < 10) {
            binding.tvStartTime.text = "${beginHour24}:0${beginMinute}"
        } else {
            binding.tvStartTime.text = "${beginHour24}:${beginMinute}"
        }

        if (endMinute24 < 10) {
            binding.tvEndTime.text = "${endHour24}:0${endMinute24}"
        } else {
            binding.tvEndTime.text = "${endHour24}:${endMinute24}"
        }
        context?.let {
            // There are light and dark layouts for the dialog. Its view-created listener stores
            // the wheels, the title and the two buttons in fields for later use.
            dialog = MarginEntrustPresenterBase.Builder(it, R.layout.torvetor_commonui_date_wheelpicker)
                .setDarkLayout(R.layout.torvetor_commonui_date_wheelpicker_dark)
                .setOnViewCreatedListener { view: View ->
                    apPicker = view.findViewById(R.id.wheelAP)
                    hourPicker = view.findViewById(R.id.wheelHour)
                    minutePicker = view.findViewById(R.id.wheelMinute)
                    titleView = view.findViewById(R.id.tvTitle)
                    dropImage = view.findViewById(R.id.imageDrop)
                    chooseImage = view.findViewById(R.id.imageChoose)
                }.build()
        }
        dropImage?.visibility = View.VISIBLE
        chooseImage?.visibility = View.VISIBLE
        // The drop image closes the dialog without changing any value.
        dropImage?.setOnClickListener { v1: View? ->
            dialog?.dismiss()
        }
        // Picker positions are read as numbers. A new start time is accepted only if it is
        // strictly earlier than the current end, and a new end time only if it is strictly later
        // than the current start. Otherwise a toast appears and the old value stays.
        chooseImage?.setOnClickListener { v: View? ->
            if (isSelectingStart) {
                val apValue = apPicker!!.currentItemPosition
                val hourValue = hourPicker!!.currentItemPosition
                val minuteValue = minutePicker!!.currentItemPosition
                if (isTimeBefore(
                        apValue,
                        hourValue,
                        minuteValue,
                        endPeriod,
                        endHour,
                        endMinute
                    )
                ) {
                    startPeriod = apValue
                    startHour = hourValue
                    startMinute = minuteValue

                    val displayTime =
                        if (startPeriod == 0) {
                            //小于12小时
                            if (startMinute < 10) {
                                "$startHour:0$startMinute"
                            } else {
                                "$startHour:$startMinute"
                            }
                        } else {
                            // This converts back to 24-hour text; for example, period 1, hour 3,
                            // minute 7 gives "15:07".
                            if (startMinute < 10) {
                                "${startHour + 12}:0$startMinute"
                            } else {
                                "${startHour + 12}:$startMinute"
                            }
                        }
                    binding.tvStartTime.text = displayTime
                } else {
                    // On rejection the fields and the shown text are left unchanged.
                    ToastUtils.showShort(resources.getString(R.string.torvetor_3x_set_default_screen_end_time_tip_start))
                }
            } else {
                val apValue = apPicker!!.currentItemPosition
                val hourValue = hourPicker!!.currentItemPosition
                val minuteValue = minutePicker!!.currentItemPosition
                if (isTimeBefore(
                        startPeriod,
                        startHour,
                        startMinute,
                        apValue,
                        hourValue,
                        minuteValue
                    )
                ) {
                    // 结束时间
                    endPeriod = apValue
                    endHour = hourValue
                    endMinute = minuteValue

                    val displayTime =
                        if (endPeriod == 0) {
                            //小于12小时
                            if (endMinute < 10) {
                                "$endHour:0$endMinute"
                            } else {
                                "$endHour:$endMinute"
                            }
                        } else {
                            if (endMinute < 10) {
                                "${endHour + 12}:0$endMinute"
                            } else {
                                "${endHour + 12}:$endMinute"
                            }
                        }
                    binding.tvEndTime.text = displayTime
                } else {
                    ToastUtils.showShort(resources.getString(R.string.torvetor_3x_set_default_screen_end_time_tip_end))
                }
            }
            // The dialog closes whether or not the value was accepted, which fires the dismiss
            // listener that resets the selection flag.
            dialog?.dismiss()
        }


        // Wheel positions equal their values: period 0 or 1, hours 0–11, minutes "00" to "59".
        // This is why currentItemPosition is used directly as the hour or minute.
        apPicker?.data = listOf<String>("上午", "下午")
        hourPicker?.data = listOf<String>("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11")
        val minuteList = mutableListOf<String>()
        for (i in 0..59) {
            if (i < 10) {
                minuteList.add("0$i")
            } else {
                minuteList.add(i.toString())
            }

        }
        minutePicker?.data = minuteList
    }

    /**
     * The tab id is written only when selectedTabIndex is inside tabs, so with an empty list the
     * stored tab is kept. The times are always written, and each key is committed separately.
     */
    fun saveSettings() {
        if (selectedTabIndex < tabs.size) {
            spUtil.edit()
                .putInt("Page_Switch_Tag", tabs[selectedTabIndex].tabId).commit()
        }
        // A period above 0 adds 12 hours; for example, period 1 with hour 4 is stored as 16.
        spUtil.edit()
            .putInt(
                "Begin_Hour_Tag",
                if (startPeriod > 0) startHour + 12 else startHour
            ).commit()
        spUtil.edit().putInt("Begin_Minute_Tag", startMinute).commit()
        spUtil.edit()
            .putInt("End_Hour_Tag", if (endPeriod > 0) endHour + 12 else endHour)
            .commit()
        spUtil.edit().putInt("End_Minute_Tag", endMinute).commit()
        ToastUtils.showShort(resources.getString(R.string.torvetor_3x_set_default_screen_save))
    }

    /**
     * All five tabs are cleared first, so exactly one is highlighted for indexes 0–4 and none for
     * any other value.
     */
    fun updateTabSelection() {
        binding.tab1.isSelected = false
        binding.tab2.isSelected = false
        binding.tab3.isSelected = false
        binding.tab4.isSelected = false
        binding.tab5.isSelected = false
        when (selectedTabIndex) {
            0 -> binding.tab1.isSelected = true
            1 -> binding.tab2.isSelected = true
            2 -> binding.tab3.isSelected = true
            3 -> binding.tab4.isSelected = true
            4 -> binding.tab5.isSelected = true
        }
    }

    /**
     * A tab click changes only the in-memory selection; saveSettings persists it.
     */
    fun setListeners() {
        binding.tab1.setOnClickListener {
            selectedTabIndex = 0
            updateTabSelection()
        }

        binding.tab2.setOnClickListener {
            selectedTabIndex = 1
            updateTabSelection()
        }

        binding.tab3.setOnClickListener {
            selectedTabIndex = 2
            updateTabSelection()
        }

        binding.tab4.setOnClickListener {
            selectedTabIndex = 3
            updateTabSelection()
        }

        binding.tab5.setOnClickListener {
            selectedTabIndex = 4
            updateTabSelection()
        }

        // The wheels are preset to the current start indexes before showing. If setting a position
        // throws, the error is logged and the dialog still opens.
        binding.layoutStartTime.setOnClickListener {
            //修改选择源
            isSelectingStart = true
            titleView?.text = resources.getString(R.string.torvetor_3x_set_default_screen_start_time_title)
            try {
                apPicker?.selectedItemPosition = startPeriod
                hourPicker?.selectedItemPosition = startHour
                minutePicker?.selectedItemPosition = startMinute
            } catch (e: Exception) {
                AppLogger.logError(" start time dialog show error ", e)
            }
            dialog?.getBuilder()?.setCancelable(true)?.setOnDismissListener { dialog: DialogInterface? ->
                isSelectingStart = false
            }?.show()
        }

        // The confirm handler takes its end-time branch whenever isSelectingStart is false, which
        // holds here once the previous dismiss has cleared it.
        binding.layoutEndTime.setOnClickListener {
            //修改选择源
            isSelectingEnd = true
            titleView?.text = resources.getString(R.string.torvetor_3x_set_default_screen_end_time_title)
            try {
                apPicker?.selectedItemPosition = endPeriod
                hourPicker?.selectedItemPosition = endHour
                minutePicker?.selectedItemPosition = endMinute
            } catch (e: Exception) {
                AppLogger.logError(" End time dialog show error ", e)
            }
            dialog?.getBuilder()?.setCancelable(true)?.setOnDismissListener { dialog: DialogInterface? ->
                isSelectingEnd = false
            }?.show()
        }
    }

    /**
     * hour1 and hour2 act as periods: any nonzero value adds 12 hours. For example, (0,9,0)
     * against (1,4,0) compares 540 with 960 and returns true. Equal times return false, so start
     * and end can never match.
     */
    fun isTimeBefore(
        hour1: Int,
        startHour: Int,
        startMinutes: Int,
        hour2: Int,
        endHour: Int,
        endMinutes: Int
    ): Boolean {
        val startTotalMinutes = (if (hour1 != 0) startHour + 12 else startHour) * 60 + startMinutes
        val endTotalMinutes = (if (hour2 != 0) endHour + 12 else endHour) * 60 + endMinutes
        return startTotalMinutes < endTotalMinutes
    }
}

/** The title bar binding names its views by id: tv_title, and tv_more on the right. */
private val TitleBarBinding.tvHeadTitle get() = tvTitle
private val TitleBarBinding.headRightView get() = tvMore
