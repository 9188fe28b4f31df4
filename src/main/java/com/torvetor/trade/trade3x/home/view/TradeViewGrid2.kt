/*
 * Shows a titled block of shortcut items, either as a paged horizontal scroller or as a fixed
 * grid, chosen per bean by foldType. The column count depends on both the font mode and the bean.
 * Unlike TradeViewGrid, the adapters are created inside bindData. The last bean is kept in
 * configBean so that updateVisibility can run bindData again after a font change, rebuilding the
 * adapters with the new column count and font flag. initView inflates the layout and links the
 * scroller's page changes to the indicator.
 */
package com.torvetor.trade.trade3x.home.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.torvetor.home.home.adapter.GridViewAdapter2
import com.torvetor.home.home.adapter.ScrollGridAdapter2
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

class TradeViewGrid2(context: Context) : HomeViewBase(context) {
    private lateinit var binding: ViewTradeGridBinding
    private var scrollAdapter: ScrollGridAdapter2? = null
    private var gridAdapter: GridViewAdapter2? = null
    /**
     * The last bean given to bindData. While it is null, updateVisibility only resizes the title.
     */
    private var configBean: HomeConfigCommonBean? = null
    override fun initView() {
        binding = ViewTradeGridBinding.inflate(LayoutInflater.from(context), this, true)
        updateVisibility()
        binding.scrollGridView.setOnViewSwitchListener { _, position ->
            binding.pageIndicator.updateOffset(position, 0f)
        }
    }

    override fun updateVisibility() {
        // The base class handling runs first, then the same title sizing as TradeViewGrid: with
        // normal fonts the mark wraps its content under a 3dp margin and the texts are 16sp and
        // 13sp; otherwise the mark is 14dp by 30dp under a 5dp margin and the texts are 22sp and
        // 16sp.
        super.updateVisibility()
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
        // Binding again is what applies the new column count, container choice and adapter font
        // flag after TypeFaceManager changes; bindData stores the same bean back into configBean.
        configBean?.apply {
            bindData(this)
        }
    }

    override fun bindData(bean: HomeConfigCommonBean) {
        // Stored first, so a later updateVisibility can repeat this whole bind.
        configBean = bean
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
        configCommonBean = HomeConfigCommonBean(items = list)
        // An enabled large font forces 3 columns; otherwise a columnNumber of -1 means 4, and any
        // other value is used as given, e.g. 5 stays 5.
        val columnNumber=if(TypeFaceManager.isEnabled()){
            3
        }else if (bean.columnNumber==-1){
            4
        }else{
            bean.columnNumber
        }
        // A foldType of 1 selects the paged scroller; every other value selects the grid.
        if (bean.foldType == 1) {
            // 折叠展示
            binding.pageIndicator.total = (list.size + columnNumber - 1) / columnNumber
            // Items that fit in a single page need no indicator.
            if (list.size <= columnNumber) {
                binding.pageIndicator.visibility = View.GONE
            } else {
                binding.pageIndicator.visibility = View.VISIBLE
            }
            if (list.isNullOrEmpty() || list.size < 1) {
                binding.scrollContainer.visibility = View.GONE
            }else{
                binding.scrollContainer.visibility = View.VISIBLE
                // A new adapter is created on each bind so that it gets the current font flag; its
                // columns are set before its rows are built from list.
                scrollAdapter =
                    ScrollGridAdapter2(context, TypeFaceManager.isEnabled())
                binding.scrollGridView.adapter = scrollAdapter
                scrollAdapter?.setColumns(columnNumber)
                scrollAdapter?.buildRows(list)
            }
            // Fold mode hides the grid whether or not any items remain.
            binding.gridContainer.visibility = View.GONE
        } else {
            // 正常展示
            binding.scrollContainer.visibility = View.GONE
            binding.gridContainer.visibility = View.VISIBLE
            // The layout manager and the adapter are replaced on every grid bind, so both use the
            // resolved column count. The grid container is shown even when no items remain.
            binding.gridRecyclerView.layoutManager = GridLayoutManager(context, columnNumber)
            gridAdapter =
                GridViewAdapter2(context, TypeFaceManager.isEnabled())
            gridAdapter?.setColumns(columnNumber)
            gridAdapter?.setData(datas)
            binding.gridRecyclerView.adapter = gridAdapter
        }
    }

    /**
     * A colour stored under rootViewBgKey becomes the root background; 0 is read as unset and
     * leaves the background unchanged.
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
