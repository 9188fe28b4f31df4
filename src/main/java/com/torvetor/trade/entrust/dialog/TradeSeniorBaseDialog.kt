/*
 * Builds and shows a fixed-width modal dialog with an optional title, an optional scrolling
 * content list and a row or column of menu buttons. The nested Builder collects these parts and
 * copies them into the fields of a new instance, which showDialog then attaches through the
 * activity's fragment manager. When the view is created, those fields drive what is visible, the
 * content list's spacing and layout, a height cap on the content area and the menu's layout. Each
 * menu click runs that item's own listener and then dismisses the dialog. Window width and
 * non-cancelability are applied in onStart, once the dialog window exists.
 */
package com.torvetor.trade.entrust.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TradeSeniorBaseBinding
import app.ThemeManager
import app.util.ScreenMetrics
import app.callback.skin.resource.util.SkinResourceUtils
import app.trade.entrust.adapter.TradeBaseMenuAdapter
import app.market.quotation.model.TradeDialogMenu
import trade.divider.HorizontalDividerDecoration
import trade.divider.VerticalDividerDecoration
import trade.callback.BaseDialogFragment
import trade.callback.OnItemSelectedListener
import com.android.dazhihui.R
import java.lang.ref.WeakReference

/**
 * 高级交易的各个弹窗的配置类
 *
 */
class TradeSeniorBaseDialog : BaseDialogFragment() {
    /**
     * Assigned in onCreateView, so touching it before the view is inflated throws.
     */
    lateinit var binding: TradeSeniorBaseBinding
    private var title: String? = null
    private var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
    private var messageText: SpannableStringBuilder? = null
    /**
     * Value 0 lays the menu out as a single-row grid with horizontal dividers and 1 as a vertical
     * list with vertical dividers; other values set no layout manager or divider for the menu.
     */
    var layoutType: Int = 0
    private var menuItems: List<TradeDialogMenu>? = null
    /**
     * Held weakly so the dialog does not keep the activity alive; once the activity is cleared,
     * showDialog shows nothing.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * A single lazy instance lets onViewCreated remove it before adding it, so a recreated view
     * still carries only one copy.
     */
    private val contentItemDecoration by lazy { SpacingDecoration() }

    /**
     * 内容列表条目之间的底部间距
     */
    private class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            // Item offsets are in pixels, so each content row gets 14 px below it regardless of
            // screen density.
            outRect.bottom = 14
        }
    }

    /**
     * dialog宽度等样式设置
     */
    fun setDialogSize() {
        val dialog: Dialog? = dialog
        if (dialog != null) {
            // Back presses and outside touches do not close it, so it closes only through dismiss
            // calls such as a menu click.
            dialog.setCancelable(false)
            val window = dialog.window
            if (window != null) {
                // A transparent window background leaves only the inflated layout visible.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            val windowManager = window?.attributes
            if (windowManager != null) {
                // Width is four fifths of the screen width, so a 1080 px wide screen gives 864 px.
                windowManager.width = ScreenMetrics.screenWidth * 4 / 5
            }
            if (windowManager != null) {
                windowManager.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            if (window != null) {
                // Writing the attributes back to the window is what applies the new width and
                // height.
                window.attributes = windowManager
            }
        }
    }

    /**
     * 显示dialog类
     */
    fun showDialog(): TradeSeniorBaseDialog {
        // Any exception from show, such as one raised after the activity has saved its state, is
        // swallowed, and the instance is returned either way.
        try{
            val activity = (activityRef?.get() as? FragmentActivity)
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                // The current time as the tag gives each shown dialog its own tag in the fragment
                // manager.
                super.show(fragmentManager, System.currentTimeMillis().toString())
            }
        }catch (_: Exception){}

        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TradeBaseStyle)
        // Recreated by the system (rotation, process restore), the dialog has lost what the
        // builder gave it and could not be closed, so it is dismissed.
        if (menuItems == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = TradeSeniorBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Sizing is done here rather than in onCreateView because the dialog's window exists by
        // onStart.
        setDialogSize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (title != null) {
            binding.title.text = title
            binding.title.visibility = View.VISIBLE
        }



        /**
         * 弹窗主视图的内容配置
         */
        val adapter = adapter
        if (adapter != null) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.recyclerView.removeItemDecoration(contentItemDecoration)
            binding.recyclerView.addItemDecoration(contentItemDecoration)

            val layoutManager = LinearLayoutManager(context)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter
        }

        // Posted so the check runs after layout, when the content height has been measured; on a
        // 2400 px tall screen any content taller than 1440 px is capped at 1440 px.
        binding.content.post {
            if (binding.content.height > ScreenMetrics.getScreenHeight() * 3 / 5) {
                val params = binding.content.layoutParams
                params.height = ScreenMetrics.getScreenHeight() * 3 / 5
                binding.content.layoutParams = params
            }
        }

        val menus = menuItems
        if (!menus.isNullOrEmpty()) {
            if (layoutType == 0) {
                val drawable = SkinResourceUtils.getDrawable(
                        requireContext(),
                        ThemeManager.currentTheme(),
                        R.attr.skin_3x_trade_dialog_horizontal_divider
                )
                if (drawable != null) {
                    binding.menu.addItemDecoration(HorizontalDividerDecoration(drawable))
                }
                // One column per menu item puts all buttons in a single row; an empty menu list
                // never gets here, as the span count must be at least 1.
                val layoutManager = GridLayoutManager(context, menus.size)
                binding.menu.layoutManager = layoutManager
            } else if (layoutType == 1) {
                val drawable = SkinResourceUtils.getDrawable(
                        requireContext(),
                        ThemeManager.currentTheme(),
                        R.attr.skin_3x_trade_dialog_vertical_divider
                )
                if (drawable != null) {
                    binding.menu.addItemDecoration(VerticalDividerDecoration(drawable))
                }
                val layoutManager = LinearLayoutManager(context)
                binding.menu.layoutManager = layoutManager
            }
            // The adapter and the click listener get the same list, so a clicked position indexes
            // the matching menu item.
            val adapter = TradeBaseMenuAdapter(
                    requireContext(),
                    menus,
                    MenuItemClickListener(menus, this@TradeSeniorBaseDialog),
                    false
            )
            binding.menu.adapter = adapter
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * 弹窗的按钮配置
     */
    private class MenuItemClickListener(private val menus: List<TradeDialogMenu>, private val dialog: TradeSeniorBaseDialog) : OnItemSelectedListener {
        override fun onItemSelected(view: View?, position: Int) {
            // The item's listener runs before the dismiss, and an item without a listener still
            // closes the dialog.
            val onClickListener = menus[position].onClickListener
            onClickListener?.onClick(view)
            dialog.dismiss()
        }
    }

    class Builder {
        var title: String? = null
        var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
        private var messageText: SpannableStringBuilder? = null
        private var layoutType: Int = 0
        /**
         * build hands this same list object to the dialog rather than a copy, so items added after
         * build still reach the dialog if they are added before its view is created.
         */
        val menuItems: MutableList<TradeDialogMenu> = ArrayList()
        var activityRef: WeakReference<Activity>? = null

        fun activity(activity: Activity): Builder {
            this.activityRef = WeakReference<Activity>(activity)
            return this
        }

        fun addMenuItem(tradeDialogMenu: TradeDialogMenu): Builder {
            this.menuItems.add(tradeDialogMenu)
            return this
        }

        fun adapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?): Builder {
            this.adapter = adapter
            return this
        }

        fun title(title: String?): Builder {
            this.title = title
            return this
        }

        /**
         * build only creates and fills the instance; showDialog must be called on the result to
         * display it.
         */
        fun build(): TradeSeniorBaseDialog {
            val dialog = TradeSeniorBaseDialog()
            dialog.title = title
            dialog.adapter = adapter
            dialog.messageText = messageText
            dialog.layoutType = layoutType
            dialog.menuItems = menuItems
            dialog.activityRef = activityRef
            return dialog
        }
    }


}
