/*
 * Shows a home-page grid of function entries as swipeable pages of up to ten cells, with an
 * optional title header and a page indicator. initView inflates the binding and wires the adapter
 * and indicator, and it must run before bindData or setExtraData because both read the lateinit
 * binding. bindData merges the server list with a list saved in preferences, keeps only the
 * entries JumpHandler accepts, and moves the entry with funid 666666 to the end. It then saves the
 * result and rebuilds the pages only when the list differs from the one shown.
 */
package com.torvetor.home.home.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.adapter.GridAdapter
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.utils.ViewManagerFactory
import com.google.gson.Gson
import app.ui.binding.HomeGridBinding
import app.util.AppConfig
import app.util.PrefsHelper
import app.jump.JumpHandler

class HomeViewGrid(context: Context) : HomeViewBase(context) {

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: HomeGridBinding

    /**
     * The last list handed to the adapter; bindData compares each new list against it index by
     * index so identical pages are not rebuilt.
     */
    private var currentItems: MutableList<HomeConfigDetailBean> = mutableListOf()

    /**
     * True when this bind uses server data in URL mode; the saved list is then ignored and the
     * server list is used as it is.
     */
    private var fromUrl = false
    private var gridAdapter: GridAdapter? = null

    override fun initView() {
        binding = HomeGridBinding.inflate(LayoutInflater.from(context), this, true)
        gridAdapter = GridAdapter(context)
        binding.viewFlow.setAdapter(gridAdapter)
        // Keeps the indicator position in step with the page the flow view switches to.
        binding.viewFlow.setOnViewSwitchListener { view, position ->
            binding.pagerIndicator.setPosition(position)
        }
        binding.headBinding.root.visibility = View.GONE
        binding.layoutGridContainer.visibility = View.GONE
    }

    override fun bindData(bean: HomeConfigCommonBean) {
        // 设置标题
        if (TextUtils.isEmpty(bean.funcname)) {
            binding.headBinding.root.visibility = View.GONE
        } else {
            binding.headBinding.root.visibility = View.VISIBLE
            binding.headBinding.titleView.text = bean.funcname
            binding.headBinding.moreView.visibility = View.GONE
        }
        if (TextUtils.isEmpty(bean.funcname)) {
            binding.headBinding.root.visibility = View.GONE
        } else {
            binding.headBinding.root.visibility = View.VISIBLE
            binding.headBinding.titleView.text = bean.funcname
            binding.headBinding.moreView.visibility = View.GONE
        }

        // 使用默认数据或接口返回的数据
        var items: MutableList<HomeConfigDetailBean> = bean.items
        val prefsHelper = PrefsHelper.getInstance(context)
        // URL mode lasts only until the first server bean arrives: writing false under
        // isFirstInstallKey makes isUrlModeEnabled return false on later calls, so later binds
        // take the saved-list merge path.
        if (isUrlModeEnabled() && bean.isFromUrl) {
            fromUrl = true
            prefsHelper.putBoolean(AppConfig.isFirstInstallKey, false)
        } else {
            fromUrl = false
        }

        // Any exception in the merge or layout steps ends the bind without being rethrown; steps
        // already done stay done.
        try {
            var hasUpdate = false
            // The saved user list is used only when gridMoreSaveKey is set, saved JSON exists and
            // this bind is not in URL mode; a failed parse gives null and leaves bean.items in
            // use.
            if (PrefsHelper.getInstance(context).getBoolean(AppConfig.gridMoreSaveKey, false) &&
                !TextUtils.isEmpty(prefsHelper.getString(AppConfig.moreHomeSaveKey)) && !fromUrl
            ) {
                val saved = try {
                    Gson().fromJson(
                        prefsHelper.getString(AppConfig.moreHomeSaveKey),
                        HomeConfigCommonBean::class.java
                    )
                } catch (_: Exception) {
                    null
                }
                if (saved != null && saved.items.size != 0) {
                    items = saved.items
                    val newItems = bean.items
                    // The server bean stored by the previous bind; comparing it with the new
                    // server list shows which entries the server dropped, kept or changed since
                    // then.
                    val savedInterface: HomeConfigCommonBean? =
                        if (!TextUtils.isEmpty(prefsHelper.getString(AppConfig.homeGridUrlSaveKey))) {
                            try {
                                Gson().fromJson(
                                    prefsHelper.getString(AppConfig.homeGridUrlSaveKey),
                                    HomeConfigCommonBean::class.java
                                )
                            } catch (_: Exception) {
                                null
                            }
                        } else {
                            null
                        }
                    if (savedInterface != null) {
                        // Example: previously served A and B, now served B' and C, saved list B,
                        // A; A is removed from the saved list, and B is replaced in place by B'
                        // when isDifferent reports a change, keeping the saved order.
                        for (item in savedInterface.items) {
                            if (!containsFunid(newItems, item) && containsFunid(items, item)) {
                                items.remove(item)
                            } else if (containsFunid(newItems, item) && containsFunid(items, item)) {
                                val funidNewIndex =
                                    indexOfFunid(newItems, item.jumpFunc.funid)
                                val items_index =
                                    indexOfFunid(items, item.jumpFunc.funid)
                                if (funidNewIndex != -1 && items_index != -1) {
                                    val newBean = newItems[funidNewIndex]
                                    val oldBean = items[items_index]
                                    // 对比变动
                                    if (isDifferent(
                                            newBean,
                                            oldBean
                                        )
                                    ) {
                                        items[items_index] = newBean
                                        hasUpdate = true
                                    }
                                }
                            }
                        }
                        // Continuing the example, C was not served before, so it is appended after
                        // the entries already in the saved list.
                        for (newItem in newItems) {
                            if (!containsFunid(savedInterface.items, newItem)) {
                                items.add(newItem)
                            }
                        }
                    }
                }
            }

            // Keeps only entries whose funid JumpHandler.canOpenFunc accepts.
            var itemList: MutableList<HomeConfigDetailBean> = ArrayList()
            for (item in items) {
                if (JumpHandler.canOpenFunc(null, item.jumpFunc.funid)) {
                    itemList.add(item)
                }
            }

            this.configCommonBean = HomeConfigCommonBean(items = itemList)

            var moreItem: HomeConfigDetailBean? = null
            // 扫描并移除指定 funid 的项目
            val iterator: MutableIterator<HomeConfigDetailBean> = itemList.iterator()
            // Every entry with funid 666666 is removed, and only the last one found is re-added,
            // so it ends up in the final cell.
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (TextUtils.equals(item.jumpFunc.funid, "666666")) {
                    iterator.remove()
                    moreItem = item
                }
            }
            // 如果找到并移除了，添加到末尾
            if (moreItem != null) {
                itemList.add(moreItem)
            }

            // 如果为空，至少显示"更多"按钮
            if (itemList.isEmpty() || itemList.size < 1) {
                itemList = ArrayList()
                val defaultItem = HomeConfigDetailBean()
                defaultItem.name = "更多"
                itemList.add(defaultItem)
            } else {
                // Saves the final ordered list as the user's list and the raw server bean as the
                // reference for the next merge.
                val gridsBean = HomeConfigDetailBean()
                gridsBean.items = itemList
                prefsHelper.putString(AppConfig.moreHomeSaveKey, Gson().toJson(gridsBean))
                prefsHelper.putString(AppConfig.homeGridUrlSaveKey, Gson().toJson(bean))
            }


            // 检查是否需要更新
            if (currentItems.size != itemList.size ||
                TextUtils.isEmpty(prefsHelper.getString(AppConfig.moreHomeSaveKey))
            ) {
                hasUpdate = true
            } else {
                // Uses the beans' equals; a mismatch at any index forces a rebuild.
                for ((index, item) in itemList.withIndex()) {
                    if (item != currentItems.get(index)) {
                        hasUpdate = true
                    }
                }
            }

            // 设置指示器总页数（每页最多 10 个）
            binding.pagerIndicator.setTotal(((itemList.size + 9) / 10))
            if (hasUpdate) {
                // 构建页面
                gridAdapter?.buildRows(itemList)
                currentItems = itemList
                // The page total set above uses ceiling division, e.g. 23 items give (23+9)/10 = 3
                // pages; the indicator is shown only past ten items, when a second page exists.
                if (itemList.size <= 10) {
                    binding.pagerIndicator.visibility = View.GONE
                } else {
                    binding.pagerIndicator.visibility = View.VISIBLE
                }
                // More than five items doubles the flow view's height from 64dp to 128dp.
                if (itemList.size > 5) {
                    val params: ViewGroup.LayoutParams = binding.viewFlow.layoutParams
                    params.height = Functions.dpToPx(128f)
                    binding.viewFlow.layoutParams = params
                } else {
                    val params: ViewGroup.LayoutParams = binding.viewFlow.layoutParams
                    params.height = Functions.dpToPx(64f)
                    binding.viewFlow.layoutParams = params
                }
                // 回到第一页
                binding.viewFlow.post(Runnable { binding.viewFlow.setSelection(0) })
                // Returns to the first page: setSelection runs after the current layout pass, and
                // a smooth scroll to 0 follows 200 ms later.
                binding.viewFlow.postDelayed(
                    Runnable { binding.viewFlow.smoothScrollTo(0) },
                    200
                )
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 判断是否启用 URL 模式
     */
    private fun isUrlModeEnabled(): Boolean =
        PrefsHelper.getInstance(context).getBoolean(AppConfig.isFirstInstallKey, true)

    /**
     * Returns the index of the last matching funid, because the loop does not stop at the first
     * hit; it returns -1 for no match or an empty list.
     */
    private fun indexOfFunid(gridItems: List<HomeConfigDetailBean>, funid: String): Int {
        var index = -1
        var i = 0
        for (detailBean in gridItems) {
            if (TextUtils.equals(detailBean.jumpFunc.funid, funid)) {
                index = i
            }
            i++
        }
        return index
    }

    /**
     * True if any entry shares item's funid; TextUtils.equals also treats two null funids as
     * equal.
     */
    private fun containsFunid(
        gridItems: List<HomeConfigDetailBean>,
        item: HomeConfigDetailBean
    ): Boolean {
        var isHas = false
        for (newItem in gridItems) {
            if (TextUtils.equals(newItem.jumpFunc.funid, item.jumpFunc.funid)) {
                isHas = true
            }
        }
        return isHas
    }

    /**
     * Only the name, image, moreJsonUrl and the link type and URL count as changes; a difference
     * in any other field leaves the saved copy unchanged.
     */
    private fun isDifferent(
        newBean: HomeConfigDetailBean,
        oldBean: HomeConfigDetailBean
    ): Boolean {
        return !TextUtils.equals(newBean.funname, oldBean.funname) ||
                !TextUtils.equals(newBean.imgurl, oldBean.imgurl) ||
                !TextUtils.equals(newBean.moreJsonUrl, oldBean.moreJsonUrl) ||
                !TextUtils.equals(newBean.jumpFunc.linktype, oldBean.jumpFunc.linktype) ||
                !TextUtils.equals(newBean.jumpFunc.linkurl, oldBean.jumpFunc.linkurl)
    }

    /**
     * A nonzero int under rootViewBgKey in the extra bundle becomes the root background color; 0
     * leaves the background unchanged.
     */
    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        val dat = extra
        if (dat != null) {
            val bg: Int =
                dat.getInt(ViewManagerFactory.rootViewBgKey, 0)
            if (bg != 0) {
                binding.root.setBackgroundColor(
                    dat.getInt(
                        ViewManagerFactory.rootViewBgKey,
                        0
                    )
                )
            }
        }
    }

    /**
     * Applies each pair as a keyed view tag; View.setTag(int, Object) throws unless each key is an
     * application resource id.
     */
    override fun setTag(tagMap: kotlin.collections.HashMap<Int, String>) {
        for ((key, value) in tagMap) {
            setTag(key, value)
        }
    }
}
