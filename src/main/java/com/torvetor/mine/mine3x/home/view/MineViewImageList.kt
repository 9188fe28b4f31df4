/*
 * Shows a home-config section as a titled two-column image grid and keeps only the entries the
 * user has permission to open. initView inflates the layout and applies font-dependent header
 * sizing. The host then calls bindData with the section config and may call setExtraData and
 * setLastViewFlag to control the divider and background. bindData replaces the inherited
 * configCommonBean with a filtered copy, so later readers of that field see only permitted items.
 */
package com.torvetor.mine.mine3x.home.view

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.home.home.view.HomeViewBase
import com.torvetor.mine.mine3x.home.adapter.MineViewImageAdapter
import com.torvetor.utils.ViewManagerFactory
import app.ui.binding.ImageListBinding
import app.jump.JumpHandler
import app.ui.font.TypeFaceManager
import com.blankj.utilcode.util.SizeUtils

class MineViewImageList(context: Context) : HomeViewBase(context) {

    /**
     * Assigned in initView; any method that reaches binding before then throws
     * UninitializedPropertyAccessException.
     */
    private  lateinit var binding: ImageListBinding
    override fun initView() {
        binding = ImageListBinding.inflate(LayoutInflater.from(context),this,true)
        // Must follow inflation, because updateVisibility resizes views inside the binding.
        updateVisibility()
        binding.imageRv.layoutManager = GridLayoutManager(context,2)
        // The "more" label is always hidden here, even though updateVisibility still sizes its
        // text.
        binding.layoutHead.tvMore.visibility = GONE
    }

    override fun setLastViewFlag(isLastView: Boolean) {
        super.setLastViewFlag(isLastView)
        // Only ever hides the divider; when this is not the last view, setExtraData decides
        // whether it shows.
        if (isLastView()) {
            binding.viewDiv.visibility = GONE
        }
    }

    override fun updateVisibility() {
        val bgLp = binding.layoutHead.viewMark.layoutParams as ViewGroup.MarginLayoutParams
        // Normal font wraps the mark to its content with a 3dp top margin; any other font fixes it
        // at 14x30dp with a 5dp margin.
        bgLp.width = if (TypeFaceManager.isNormal()) ViewGroup.LayoutParams.WRAP_CONTENT else SizeUtils.dp2px(14f)
        bgLp.height = if (TypeFaceManager.isNormal()) ViewGroup.LayoutParams.WRAP_CONTENT else SizeUtils.dp2px(30F)
        bgLp.setMargins(0, SizeUtils.dp2px(if (TypeFaceManager.isNormal()) 3F else 5F), 0, 0)
        binding.layoutHead.viewMark.layoutParams = bgLp
        binding.layoutHead.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 16F else 22F)
        binding.layoutHead.tvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 13F else 16F)
    }

    override fun bindData(bean: HomeConfigCommonBean) {
        // An empty funcname hides the whole header row, not just the title text.
        if (bean.funcname.isNotEmpty()) {
            binding.layoutHead.root.visibility = VISIBLE
            binding.layoutHead.tvTitle.text = bean.funcname
        } else {
            binding.layoutHead.root.visibility = GONE
        }


        // 过滤权限
        val accessiblePages =
            bean.items.filter { page ->
                JumpHandler.JumpUtils.hasPermission(null, page.jumpFunc.funid)
            }
        // Only the filtered items are passed to the new bean, so no other field of the incoming
        // bean is carried over.
        val newHomeConfigCommonBean = HomeConfigCommonBean(items = accessiblePages as MutableList<HomeConfigDetailBean>)
        configCommonBean = newHomeConfigCommonBean
        // With no permitted items no adapter is assigned, so the grid keeps whatever adapter an
        // earlier bind set.
        if (configCommonBean!!.items.size > 0) {
            val adapter =
                MineViewImageAdapter(context,configCommonBean!!.items)
            binding.imageRv.adapter = adapter
        }
    }

    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        if (extra != null) {
            // A missing key reads as false, so the divider is hidden unless the flag is explicitly
            // true.
            if (extra!!.getBoolean(ViewManagerFactory.showDivideLineKey)) {
                binding.viewDiv.visibility = VISIBLE
            } else {
                binding.viewDiv.visibility = GONE
            }
            // Zero is treated as "no colour given", so a colour value of 0 is never applied.
            if (extra!!.getInt(ViewManagerFactory.rootViewBgKey, 0) != 0) {
                binding.root.setBackgroundColor(extra!!.getInt(ViewManagerFactory.rootViewBgKey, 0))
            }
        }
    }

    /**
     * Each entry goes to View.setTag(int, Object), whose keys must be application resource ids.
     */
    override fun setTag(tagMap: java.util.HashMap<Int, String>) {
        tagMap.forEach { (key, value) ->
            setTag(key,value)
        }
    }
}
