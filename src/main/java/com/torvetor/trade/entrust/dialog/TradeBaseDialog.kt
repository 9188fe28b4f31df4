/*
 * Shows a configurable modal dialog for trade screens with an optional title, a two-column table,
 * a plain or styled message, a set of buttons and an optional agreement line with a checkbox.
 * Callers fill a Builder, call build() to copy its values into a new TradeBaseDialog, then call
 * show(), which attaches it through the FragmentActivity held in the builder's weak reference. The
 * fragment lifecycle then drives the rest: onCreateView inflates the binding, onViewCreated fills
 * each section and hides the empty ones, and onStart sizes the window. Button clicks go through
 * MenuItemClickListener, which reads protocolBinding to hold buttons back until the agreement is
 * checked and dismisses the dialog after each click it lets through.
 */
package com.torvetor.trade.entrust.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.DialogModel
import com.android.dazhihui.ui.screen.FullScreenDialogActivity
import com.torvetor.support.skinmanage.QMUISkinManager
import app.ui.binding.AgreementBinding
import app.ui.binding.TradeBaseBinding
import app.util.DeviceUtils
import app.trade.entrust.adapter.TabulationAdapter
import app.trade.entrust.adapter.TradeBaseMenuAdapter
import app.market.quotation.model.TradeDialogMenu
import com.blankj.utilcode.util.ScreenUtils
import app.ThemeManager
import app.callback.skin.resource.util.SkinResourceUtils
import trade.callback.BaseDialogFragment
import trade.callback.OnItemSelectedListener
import trade.divider.HorizontalDividerDecoration
import trade.divider.VerticalDividerDecoration
import java.lang.ref.WeakReference

//集成弹窗基于BaseDialogFragment  不需要显示时记得调用dismiss
open class TradeBaseDialog : BaseDialogFragment() {

    // 标题
    private var title: String? = null

    //第一列表格数据
    private var firstColumn: List<String>? = null

    //第二列表格数据
    private var secondColumn: List<String>? = null

    //字体颜色
    private var textColor = -0x1

    //消息
    private var subtitle: String? = null

    //支持弹窗多彩字体
    private var spannableContent: SpannableStringBuilder? = null

    //协议文字
    private var protocolText: String? = null

    //协议链接地址
    private var protocolUrl: String? = null

    //是否是网页   1.若是网页,则传入网页地址  0.若是纯文本则传入文本内容
    private var urlContent = false

    //需要同意协议
    private var protocolRequired = false

    //按钮集合
    private var menuItems: List<TradeDialogMenu>? = null

    //按钮布局   0生成列 1生成行
    private var menuLayout = 0

    //持有的activity
    private var activityRef: WeakReference<Activity>? = null

    //大字体布局
    private var largeTitle = false
    /**
     * Assigned in onCreateView. Every method that touches the views, including setLargeTitleSize
     * and initProtocolSpan, must run after that, or the lateinit access throws.
     */
    lateinit var binding: TradeBaseBinding

    /**
     * Set only by initProtocolSpan, so it stays null when no agreement text was given.
     * MenuItemClickListener treats null as no agreement to check.
     */
    var protocolBinding: AgreementBinding? = null
        private set

    //表格适配器
    private var menuAdapter: TabulationAdapter? = null
    //构造器模式
    class Builder {
        //标题
        var title: String? = null

        //第一列表格数据
        var firstColumn: List<String>? = null

        //第二列表格数据
        var secondColumn: List<String>? = null

        //字体颜色
        var textColor = -0x1

        //消息
        var subtitle: String? = null

        //支持弹窗多彩字体
        var spannableContent: SpannableStringBuilder? = null

        //协议文字
        var protocolText: String? = null

        //协议链接地址
        var protocolUrl: String? = null

        //是否是网页   1.若是网页,则传入网页地址  0.若是纯文本则传入文本内容
        var urlContent = false

        //需要同意协议  默认要求同意该协议  才能操作对应的业务逻辑
        private var protocolRequired = true

        //按钮集合
        var menus = ArrayList<TradeDialogMenu>()

        //按钮布局   0生成列 1生成行
        var menuLayout = 0

        //持有activity
        var activityRef: WeakReference<Activity>? = null

        //大字体大标题
        var largeTitle = false

        //按钮初始是否可用: 需同意的协议未勾选前为false
        @JvmField
        var agreementState = true
        fun title(title: String?): Builder = apply { this.title = title }

        /**
         * Both lists go to TabulationAdapter as they are. onViewCreated hides the table when
         * either list is null or empty, so a single column is never shown alone.
         */
        fun columns(firstColumn: List<String>?, secondColumn: List<String>?): Builder =
            apply { this.firstColumn = firstColumn; this.secondColumn = secondColumn }

        /**
         * Turns each table row into one entry per column. A row of two or more elements gives its
         * first two cells. A shorter row fills each missing cell with an empty string: a row
         * holding only "A" adds "A" and "", and an empty row adds "" to both. Either way both
         * columns grow by one per row and stay the same length. With no tableList, the columns set
         * earlier are kept.
         */
        fun fromDialogModel(
            model: DialogModel
        ): Builder = apply {
            val tableList: ArrayList<*>? = model.tableList
            if (tableList != null) {
                val firstColumn = mutableListOf<String>()
                val secondColumn = mutableListOf<String>()
                for (i in tableList.indices) {
                    if ((tableList[i] as Array<*>).size == 2) {
                        firstColumn += (tableList[i] as Array<String>)[0]
                        secondColumn += (tableList[i] as Array<String>)[1]
                    } else {
                        try {
                            firstColumn += (tableList[i] as Array<String>)[0]
                        } catch (e: Exception) {
                            firstColumn += ""
                        }
                        try {
                            secondColumn += (tableList[i] as Array<String>)[1]
                        } catch (e: Exception) {
                            secondColumn += ""
                        }
                    }
                }
                columns(firstColumn, secondColumn)
            }
        }

        fun subtitle(message: String?): Builder = apply { this.subtitle = message }

        fun spannableContent(message: SpannableStringBuilder): Builder =
            apply { this.spannableContent = message }

        fun textColor(color: Int) = apply { this.textColor = color }

        /**
         * Stores the agreement text, its target and two flags. isUrl chooses whether protocolUrl
         * is opened as a page or shown as body text. isRequired makes the checkbox visible, and
         * MenuItemClickListener checks that box.
         */
        fun protocol(
            text: String?,
            url: String?,
            isUrl: Boolean,
            isRequired: Boolean
        ): Builder =
            apply { this.protocolText = text; this.protocolUrl = url; this.urlContent = isUrl; this.protocolRequired = isRequired }

        /**
         * Works like protocol() but also sets agreementState, which is false when agreement is
         * required and true otherwise.
         */
        fun setAgreement(text: String?, url: String?, isUrl: Boolean, isRequired: Boolean): Builder =
            protocol(text, url, isUrl, isRequired).apply { agreementState = !isRequired }

        /**
         * setModel, setContent, setContentColor and setElderMode only forward to fromDialogModel,
         * subtitle, textColor and largeTitle.
         */
        fun setModel(model: DialogModel): Builder = fromDialogModel(model)

        fun setContent(message: String?): Builder = subtitle(message)

        fun setContentColor(color: Int): Builder = textColor(color)

        fun setElderMode(elder: Boolean): Builder = largeTitle(elder)

        /**
         * The unchecked cast only changes the reference's declared type argument; the same
         * WeakReference object is stored.
         */
        @Suppress("UNCHECKED_CAST")
        fun setActivity(referenceActivity: WeakReference<out Activity>): Builder =
            activity(referenceActivity as WeakReference<Activity>)

        //添加按钮
        fun addMenu(menu: TradeDialogMenu): Builder = apply { this.menus.add(menu) }

        //按钮布局   0生成列 1生成行
        fun menuLayout(layout: Int): Builder = apply { this.menuLayout = layout }

        //大字体
        fun largeTitle(largeTitle: Boolean): Builder = apply { this.largeTitle = largeTitle }

        //持有activity引用
        fun activity(referenceActivity: WeakReference<Activity>): Builder =
            apply { this.activityRef = referenceActivity }

        /**
         * Copies the builder's settings into a new dialog, but not agreementState. menuItems gets
         * the builder's own list object, so for a built dialog it is never null, which onCreate
         * relies on.
         */
        fun build(): TradeBaseDialog {
            val dialog = TradeBaseDialog()
            dialog.title = title
            dialog.firstColumn = firstColumn
            dialog.secondColumn = secondColumn
            dialog.textColor = textColor
            dialog.subtitle = subtitle
            dialog.spannableContent = spannableContent
            dialog.protocolText = protocolText
            dialog.protocolUrl = protocolUrl
            dialog.protocolRequired = protocolRequired
            dialog.urlContent = urlContent
            dialog.menuItems = menus
            dialog.largeTitle = largeTitle
            dialog.menuLayout = menuLayout
            dialog.activityRef = activityRef
            return dialog
        }
    }

    /**
     * 设置协议Span
     */
    private fun initProtocolSpan() {
        // 1.初始化视图
        // 2.有协议内容，则展示要求同意的协议勾选框
        binding.supplement.removeAllViews()
        // The agreement layout is inflated and attached before any early return, so
        // protocolBinding is non-null once this runs even if no link is built. Clearing the
        // container first keeps a repeated call from adding a second copy.
        protocolBinding = AgreementBinding.inflate(
            LayoutInflater.from(requireActivity())
            , binding.supplement, true
        )
        //如果协议文字或者地址信息为空 则不展示协议相关内容
        if (TextUtils.isEmpty(protocolText) || TextUtils.isEmpty(protocolUrl)) {
            // Both text and target must be non-empty; otherwise the inflated layout gets no text
            // from here.
            return
        }
        //判断协议文字内容 如果不包含《》 则不处理
        if (protocolText?.contains("《") != true || protocolText?.contains("》") != true) {
            // Without both 《 and 》 there is no range to make clickable.
            return
        }
        // The resource prefix is written back into protocolText itself, and every index below is
        // taken from the prefixed text. titleText runs from the first 《 up to but not including
        // the first 》, while the clickable range includes both marks. If the prefixed text is
        // "Read 《A》", titleText is "《A" and the span covers 5 to 8.
        protocolText =
            resources.getString(R.string.kcbkzz_title_startpart) + protocolText
        //协议标题text
        val titleText: String =
            protocolText!!.substring(protocolText!!.indexOf("《"), protocolText!!.indexOf("》"))
        //构建Span
        val protocolSpan = SpannableString(protocolText)
        //可点击跳转查看详情Span
        protocolSpan.setSpan(object : ClickableSpan() {
            // Opens FullScreenDialogActivity. With urlContent, protocolUrl is sent as the page
            // address under type "1". Otherwise it is sent as body text under type "0", with
            // titleText as the heading. On a pad, encode_type GBK is added in both cases.
            override fun onClick(widget: View) {
                val i =
                    Intent(requireActivity(), FullScreenDialogActivity::class.java)
                val b = Bundle()
                if (urlContent) {
                    b.putString("type", "1")
                    b.putString("nexturl", protocolUrl)
                } else {
                    b.putString("type", "0")
                    b.putString("title", titleText)
                    b.putString("content", protocolUrl)
                }
                if (DeviceUtils.isPad()) {
                    b.putString("encode_type", "GBK")
                }
                i.putExtras(b)
                requireActivity().startActivity(i)
            }

            // The default link styling is applied first, so the colour set next replaces the
            // default link colour.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                //不要默认的下划线
                ds.color = resources.getColor(R.color.color_3x_01B3E2)
                ds.isUnderlineText = false
            }
        }, protocolSpan.toString().indexOf("《")
            , protocolSpan.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Only a required agreement gets the themed checkbox and has it made visible. Otherwise
        // the checkbox keeps the visibility the layout gives it.
        if (protocolRequired) {
            protocolBinding!!.checkBox.setButtonDrawable(
                SkinResourceUtils.getDrawable(
                    requireContext(),
                    ThemeManager.currentTheme(),
                    R.attr.skin_3x_trade_dialog_checkbox_protocol
                )
            )
            protocolBinding!!.checkBox.visibility = View.VISIBLE
        }
        protocolBinding!!.agreementText.text = protocolSpan
        //设置可触摸
        protocolBinding!!.agreementText.movementMethod = LinkMovementMethod.getInstance()
        // LinkMovementMethod, set just above, routes taps on the text to the ClickableSpan. A
        // transparent highlight keeps the tapped range from being tinted.
        protocolBinding!!.agreementText.highlightColor = Color.TRANSPARENT
    }

    //调整弹窗大小布局
    open fun adjustDialogWindow() {
        // Blocks cancelling by back key or outside touch and clears the window background. It sets
        // the width to four fifths of the screen width, so 1080 px gives 864, and lets the height
        // wrap the content. Nothing happens when getDialog() returns null.
        val dialog: Dialog? = getDialog()
        dialog?.apply {
            setCancelable(false) // 禁止外部点击取消弹窗
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp: WindowManager.LayoutParams? = dialog.window?.attributes // 获取对话框当前的参数值
            lp?.width = ScreenUtils.getScreenWidth() * 4 / 5
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
            dialog.window?.attributes = lp
        }
    }

    //设置大字体标题样式
    open fun setLargeTitleSize() {
        // onCreateView calls this only when largeTitle is set. Subclasses can override it to use
        // another size.
        binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
    }

    fun showDialog(): TradeBaseDialog = show()

    //展示弹窗
    fun show(): TradeBaseDialog {
        // Shows the dialog only while the weak reference still holds a FragmentActivity. A cleared
        // reference, another Activity type, or any exception from show leaves nothing on screen.
        // The tag is the current time in milliseconds, so dialogs shown in different milliseconds
        // get different tags. The dialog is returned in every case.
        try {
            val activity = activityRef?.get()
            if (activity is FragmentActivity) {
                super.show(
                    activity.supportFragmentManager,
                    System.currentTimeMillis().toString()
                )
            }
        } catch (e: Exception) {

        }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style has to be set here, before onCreateDialog builds the dialog from it.
        super.onCreate(savedInstanceState)
        // 设置对话框的样式
        setStyle(STYLE_NORMAL, R.style.TradeBaseStyle)
        // Recreated by the system (rotation, process restore), the dialog has lost what the
        // builder gave it, its buttons included, and could not be closed, so it is dismissed.
        if (menuItems == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without attaching it and must exist before setLargeTitleSize
        // touches its title.
        binding = TradeBaseBinding.inflate(inflater, container, false)
        if (largeTitle) {
            setLargeTitleSize()
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment starts, when the dialog and its window exist, so the size is
        // applied again after a restart.
        adjustDialogWindow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //标题
        if (!TextUtils.isEmpty(title)) {
            binding.title.text = title
            binding.title.visibility = View.VISIBLE
        } else {
            binding.title.visibility = View.GONE
        }
        //表格
        if (firstColumn.isNullOrEmpty() || secondColumn.isNullOrEmpty()) {
            binding.content.visibility = View.GONE
        } else {
            // contentItemDecoration is one lazily created instance kept by the fragment. Removing
            // it first keeps it from being added twice to the same list.
            binding.content.removeItemDecoration(contentItemDecoration)
            menuAdapter = TabulationAdapter(
                requireContext(),
                firstColumn!!,
                secondColumn!!,
                largeTitle
            )
            binding.content.addItemDecoration(contentItemDecoration)
            binding.content.layoutManager = LinearLayoutManager(context)
            binding.content.adapter = menuAdapter
            binding.content.visibility = View.VISIBLE
        }
        // The check is posted so it runs after layout, when the height has been measured. It only
        // shrinks the view, capping it at 3/5 of ScreenUtils.getScreenHeight(): 2000 gives 1200.
        binding.scroll.post(Runnable {
            //根据屏幕高度调整弹窗列表高度
            if (binding.scroll.height > ScreenUtils.getScreenHeight() * 3 / 5) {
                val layoutParams: ViewGroup.LayoutParams = binding.scroll.layoutParams
                layoutParams.height = ScreenUtils.getScreenHeight() * 3 / 5
                binding.scroll.layoutParams = layoutParams
            }
        })
        //消息
        if (!TextUtils.isEmpty(subtitle)) {
            binding.message.text = subtitle
            binding.message.visibility = View.VISIBLE
            // -0x1 is the unset value in both Builder and dialog. It equals opaque white as an
            // ARGB int, so asking for exactly white also gives the theme colour.
            if (textColor != -0x1) {
                binding.message.setTextColor(textColor)
            } else {
                binding.message.setTextColor(
                    SkinResourceUtils.getColor(
                        ThemeManager.currentTheme(),
                        R.attr.skin_3x_trade_interface_default_text_color
                    )
                )
            }
        }
        //富文本
        if (spannableContent != null) {
            // This runs after the plain message, so when both are given the styled text replaces
            // the plain text in the same view.
            binding.message.text = spannableContent
            binding.message.visibility = View.VISIBLE
            if (textColor != -0x1) {
                binding.message.setTextColor(textColor)
            } else {
                binding.message.setTextColor(
                    SkinResourceUtils.getColor(
                        ThemeManager.currentTheme(),
                        R.attr.skin_3x_trade_interface_default_text_color
                    )
                )
            }
        }
        //表格的内容存在 以及消息的内容存在 才展示中间的间隔
        if (binding.content.visibility == View.VISIBLE && binding.message.visibility == View.VISIBLE) {
            binding.contentMessageSpace.visibility = View.VISIBLE
        } else {
            binding.contentMessageSpace.visibility = View.GONE
        }
        //中间的线
        binding.line.setBackgroundColor(
            SkinResourceUtils.getColor(
                QMUISkinManager.getInstance(context).getCurrentTheme(),
                R.attr.skin_3x_trade_dialog_cancel_the_order_line_color
            )
        );
        if (menuItems != null) {
            // Layout 0 puts every button in one row. The grid has one span per button, so three
            // buttons make three columns, and it has at least one span, so an empty list still
            // gives a valid grid. Layout 1 stacks the buttons in a vertical list. Each divider is
            // added only when the theme supplies its drawable.
            if (menuLayout == 0) {
                SkinResourceUtils.getDrawable(
                    requireContext(),
                    ThemeManager.currentTheme(),
                    R.attr.skin_3x_trade_dialog_horizontal_divider
                )?.let {
                    //横向分割线
                    binding.menu.addItemDecoration(HorizontalDividerDecoration(it))
                }
                binding.menu.layoutManager =
                    GridLayoutManager(context, menuItems!!.size.coerceAtLeast(1))
            } else if (menuLayout == 1) {
                SkinResourceUtils.getDrawable(
                    requireContext(),
                    ThemeManager.currentTheme(),
                    R.attr.skin_3x_trade_dialog_vertical_divider
                )?.let {
                    //竖向分割线
                    binding.menu.addItemDecoration(
                        VerticalDividerDecoration(it)
                    )
                }
                binding.menu.layoutManager = LinearLayoutManager(context)
            }
            // The adapter and the click listener share the same menuItems list, so a clicked
            // position maps to the same TradeDialogMenu.
            binding.menu.adapter =
                TradeBaseMenuAdapter(
                    requireContext(),
                    menuItems!!, MenuItemClickListener(menuItems!!, this)
                    , largeTitle
                )
        }
        //protocolText不为空时才展示协议
        if (!TextUtils.isEmpty(protocolText)) {
            //初始化协议区域
            initProtocolSpan()
        }
    }

    //菜单具体点击监听
    /**
     * 菜单具体点击监听
     * @property menus List<TradeDialogMenu>
     * @property dialog TradeBaseDialog
     */
    class MenuItemClickListener(
        private val menus: List<TradeDialogMenu>,
        private val dialog: TradeBaseDialog
    ) :
        OnItemSelectedListener {

        /**
         * A click is held back with a toast when the button sets needCheckBox, an agreement layout
         * exists and its box is unchecked. With protocolBinding null, the agreement check is
         * skipped.
         */
        override fun onItemSelected(view: View?, position: Int) {
            //需要同意协议且未同意的话  点击无响应并且吐司提示
            if (menus[position].needCheckBox && dialog.protocolBinding != null && !dialog.protocolBinding!!.checkBox.isChecked) {
                Toast.makeText(
                    dialog.requireContext(),
                    "请先点击阅读上方协议再勾选",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The menu's own listener runs first. dismiss() is then called on every click that passes
            // the check, whether or not a listener is set.
            menus[position].onClickListener?.onClick(view)
            dialog.dismiss()
        }
    }

    //表格项的分割线  设置底部间隔
    private val contentItemDecoration: RecyclerView.ItemDecoration by lazy {
        // Adds 14 raw pixels below every table row. The value is not converted from dp, so the
        // gap's apparent size changes with screen density.
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = 14
            }
        }
    }

    /**
     * Adds nothing to the default view teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
