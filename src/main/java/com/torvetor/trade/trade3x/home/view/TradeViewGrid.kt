/*
 * Shows a titled block of shortcut items in one of two layouts, chosen by the font mode. With
 * normal fonts from TypeFaceManager it uses a paged horizontal scroller with a page indicator;
 * otherwise it uses a three-column grid. initView inflates the layout, wires both adapters and the
 * page-switch listener, then applies the font-dependent sizing. bindData filters the items and
 * gives the same list to both adapters, so a mode change through updateVisibility only swaps which
 * container is shown.
 */
package com.torvetor.trade.trade3x.home.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.dazhihui.ui.widget.FullyGridLayoutManager
import com.torvetor.home.home.adapter.GridAdapter
import com.torvetor.home.home.adapter.GridItemAdapter
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.home.home.view.HomeViewBase
import com.torvetor.utils.ViewManagerFactory
import app.ui.binding.ViewTradeGridBinding
import app.jump.JumpHandler
import app.ui.font.TypeFaceManager
import app.util.DensityUtil2

/**
 * 快捷功能通用View
 */

class TradeViewGrid(context: Context) : HomeViewBase(context) {
    /**
     * Set in initView, and every other method reads it, so initView must run before
     * updateVisibility, bindData or setExtraData.
     */
    private lateinit var binding: ViewTradeGridBinding
    private var gridAdapter: GridAdapter? = null
    private var gridItemAdapter: GridItemAdapter? = null
    override fun initView() {
        binding = ViewTradeGridBinding.inflate(LayoutInflater.from(context), this, true)

        gridAdapter = GridAdapter(context)
        gridAdapter?.setCompact(true)
        binding.scrollGridView.adapter = gridAdapter
        // Keeps the indicator on the page the scroller switched to; the offset passed is always 0,
        // so the indicator jumps to the page instead of sliding.
        binding.scrollGridView.setOnViewSwitchListener { _, position ->
            binding.pageIndicator.updateOffset(position, 0f)
        }

        // The large-font grid always has three columns; nothing in the bound bean changes this.
        binding.gridRecyclerView.layoutManager = FullyGridLayoutManager(context, 3)
        gridItemAdapter = GridItemAdapter(context, true)
        binding.gridRecyclerView.adapter = gridItemAdapter
        updateVisibility()
    }

    override fun updateVisibility() {
        // With normal fonts the title mark wraps its content under a 3dp top margin; otherwise it
        // is fixed at 14dp by 30dp under a 5dp margin. Title and subtitle text go from 16sp and
        // 13sp to 22sp and 16sp.
        val layoutParams =
            binding.titleLayout.titleMark.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = if (TypeFaceManager.isNormal())
            ViewGroup.LayoutParams.WRAP_CONTENT
        else
            DensityUtil2.dp2px(14f)
        layoutParams.height =
            if (!TypeFaceManager.isNormal()) DensityUtil2.dp2px(30f) else ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.setMargins(0, DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 3f else 5f), 0, 0)
        binding.titleLayout.titleMark.layoutParams = layoutParams
        binding.titleLayout.titleText.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 16f else 22f
        )
        binding.titleLayout.subtitleText.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 13f else 16f
        )
        // Only one container is visible at a time; bindData hides both when no item survives
        // filtering, and a later call here shows one of them again.
        if (TypeFaceManager.isNormal()) {
            binding.scrollContainer.visibility = View.VISIBLE
            binding.gridContainer.visibility = View.GONE
        } else {
            binding.scrollContainer.visibility = View.GONE
            binding.gridContainer.visibility = View.VISIBLE
        }
    }

    override fun bindData(bean: HomeConfigCommonBean) {
        // A null or empty funcname hides the whole title row; when a title is shown, the subtitle
        // is always hidden.
        if (TextUtils.isEmpty(bean.funcname)) {
            binding.titleLayout.root.visibility = View.GONE
        } else {
            binding.titleLayout.root.visibility = View.VISIBLE
            binding.titleLayout.titleText.text = bean.funcname
            binding.titleLayout.subtitleText.visibility = View.GONE
        }
        val datas: MutableList<HomeConfigDetailBean> =
            bean.items.filter {
                JumpHandler.JumpUtils.canJump(null, it.jumpFunc.funid)
            } as MutableList<HomeConfigDetailBean>
        val list = datas
        // The inherited field is replaced with a bean holding just the filtered items; funcname
        // and the other fields of bean are not copied into it.
        configCommonBean = HomeConfigCommonBean(items = list)
        // One page per 5 items, e.g. 4 items give 1, 6 give 2, 10 give 2.
        binding.pageIndicator.total = (list.size + 4) / 5
        // Five or fewer items fit on one page, so the indicator is hidden.
        if (list.size <= 5) {
            binding.pageIndicator.visibility = View.GONE
        } else {
            binding.pageIndicator.visibility = View.VISIBLE
        }
        // With no items both containers are hidden and neither adapter is called.
        if (list.isNullOrEmpty() || list.size < 1) {
            binding.scrollContainer.visibility = View.GONE
            binding.gridContainer.visibility = View.GONE
            return
        }
        gridAdapter?.buildRows(datas)
        gridItemAdapter?.setData(datas)
    }

    /**
     * A colour stored under rootViewBgKey becomes the root background; 0 is read as unset, so a
     * fully transparent colour cannot be applied this way.
     */
    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        extra?.let {
            if (it.getInt(ViewManagerFactory.rootViewBgKey, 0) != 0) {
                binding.root.setBackgroundColor(
                    it.getInt(
                        ViewManagerFactory.rootViewBgKey, 0
                    )
                )
            }
        }
    }

    /**
     * Each entry becomes a keyed View tag; View.setTag(int, Object) throws for keys that are not
     * application resource ids.
     */
    override fun setTag(tagMap: HashMap<Int, String>) {
        tagMap.forEach {
            setTag(it.key, it.value)
        }
    }

}
