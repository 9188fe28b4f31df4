/*
 * Shows a five-column grid of function items under group headers, with a home-functions section
 * that can be edited and saved. When the view is created it shows the cached config, then requests
 * a fresh one; each successful response is filtered, cached and shown again. The list of home
 * functions comes from a JSON string in preferences, and it decides which items elsewhere on the
 * screen can still be added. enableEdit, commitEdit and disableEdit drive the adapter's edit mode,
 * and commitEdit writes the edited home list back to preferences.
 */
package com.torvetor.home.more3x

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.widget.drag.ItemDragTouchHelperCallback
import app.ui.binding.MoreBinding
import app.ui.base.BaseFragment
import app.util.AppConfig
import app.util.PrefsHelper
import app.more.config.MoreConfigManager
import app.jump.JumpHandler.JumpUtils
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.callback.DataListener
import app.common.core.net.callback.FailureListener
import d.c.a.s.response.Result2 as RequestError
import d.c.a.s.response.BaseResult
import com.google.gson.Gson

/***
 * 更多3.x版本界面
 */
class MoreFragment3x : BaseFragment<BasePresenter<*>>() {

    private var adapter: MoreFragment3xAdapter? = null
    /**
     * Inflated lazily through skinInflaterLayout on first access, and onCreateView returns its
     * root.
     */
    private val binding by lazy { MoreBinding.inflate(skinInflaterLayout) }

    // funid为666666的功能项，不参与编辑，保存时追加到末尾
    private var pinnedItem: HomeConfigDetailBean? = null

    // 显示到界面上的数据集合
    private val displayItems = mutableListOf<HomeConfigDetailBean>()
    // 首页已有功能的funId
    private val allFunIds = mutableListOf<String>()
    // 固定的bean funId
    private val fixedFunIds = mutableListOf<String>()
    // 首页功能集合
    private var homeFuncs = mutableListOf<HomeConfigDetailBean>()

    /**
     * Request URL for the config, taken from the host activity's intent extra "url". It stays
     * empty when the activity or its extras are missing.
     */
    private var url = ""

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_more_3x
    }

    private fun initBundle() {
        activity?.intent?.extras?.let {
            url = it.getString("url", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initBundle must run before requestMoreConfig so the URL is set. initRecyclerView must
        // run before applyConfig, because applyConfig hands its items to the adapter through safe
        // calls that are skipped while the adapter is null.
        initBundle()
        initRecyclerView()

        applyConfig(MoreConfigManager.loadConfig())
        requestMoreConfig()
    }

    private fun initRecyclerView() {
        context?.also {
            val layoutManager = GridLayoutManager(it, 5)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // View types 0 and 1 match ItemType.ITEM and ITEM_ADD and take one cell; any other
                // type, or a null adapter, takes all five. For example, a header followed by seven
                // items lays out as a full header row, a row of five and a row of two.
                override fun getSpanSize(position: Int): Int {
                    // 功能项占一格，其余（分组标题）占整行
                    return when (adapter?.getItemViewType(position)) {
                        0, 1 -> 1
                        else -> 5
                    }
                }
            }
            binding.recycler.layoutManager = layoutManager
            adapter = MoreFragment3xAdapter(it)
            binding.recycler.adapter = adapter

            // Drag is switched on, and the callback is attached to the same recycler that holds
            // the adapter.
            val itemDragTouchHelperCallback = ItemDragTouchHelperCallback()
            itemDragTouchHelperCallback.setDragEnable(true)
            ItemTouchHelper(itemDragTouchHelperCallback).attachToRecyclerView(binding.recycler)
        }
    }

    // 显示配置
    private fun applyConfig(cfg: MoreConfigBean?) {
        // A null config leaves the current display untouched.
        cfg ?: return
        // All lists are reset so that showing the cached config and then the network config does
        // not duplicate entries. The id lists must be refilled by loadHomeConfig before
        // markEditStatus reads them in the loop below.
        displayItems.clear()
        allFunIds.clear()
        fixedFunIds.clear()
        homeFuncs.clear()

        // Also adds the home-functions header as the first entry of displayItems.
        loadHomeConfig()

        // Groups appear in config order, and a group with an unrecognised code adds neither a
        // header nor items.
        for (data in cfg.data) {
            when (data.code) {
                // 行情功能
                "hqgn" -> {
                    addGroupHeader(ItemType.HQ_FUNC.type, data.name)
                    displayItems.addAll(markEditStatus(data.items))
                }
                // 普通交易
                "ptjy" -> {
                    addGroupHeader(ItemType.STOCK_TRADE.type, data.name)
                    displayItems.addAll(markEditStatus(data.items))
                }
                // 基金理财
                "jjlc" -> {
                    addGroupHeader(ItemType.FINANCIAL.type, data.name)
                    displayItems.addAll(markEditStatus(data.items))
                }
                // 融资融券
                "lrjy" -> {
                    addGroupHeader(ItemType.MARGIN_TRADE.type, data.name)
                    displayItems.addAll(markEditStatus(data.items))
                }
                // 综合服务
                "zhfw" -> {
                    addGroupHeader(ItemType.BUSIN_FUNC.type, data.name)
                    displayItems.addAll(markEditStatus(data.items))
                }
                // 数据中心
                "sjzx" -> {
                    addGroupHeader(ItemType.DATA_CENTER.type, data.name)
                    displayItems.addAll(markEditStatus(data.items))
                }
            }
        }
        adapter?.items = displayItems
    }

    /**
     * Gives the adapter homeFuncs back as its extra items, marks the current adapter items again
     * against the current id lists, and leaves edit mode.
     */
    fun refreshAdapter() {
        adapter?.setExtraItems(homeFuncs)
        markEditStatus(adapter?.items ?: emptyList())
        disableEdit()
    }

    // 根据集合标记编辑状态
    private fun markEditStatus(lists: List<HomeConfigDetailBean>): List<HomeConfigDetailBean> {
        for (data in lists) {
            when {
                // 如果该功能为固定功能，不能编辑，固定的功能
                fixedFunIds.contains(data.jumpFunc.funid) -> {
                    data.editStatus = EditStatus.CANNOT_EDIT.status
                }
                // 如果该功能在首页，不能编辑
                allFunIds.contains(data.jumpFunc.funid) -> {
                    data.editStatus = EditStatus.CANNOT_EDIT.status
                }
                // 其他情况下，可以加入首页
                else -> {
                    data.editStatus = EditStatus.EDIT_ADD.status
                }
            }
        }
        return lists
    }

    /**
     *  开启编辑
     */
    fun enableEdit() {
        adapter?.editMode = true
    }

    /**
     * 关闭编辑
     */
    fun disableEdit() {
        adapter?.editMode = false
    }

    /**
     * 提交编辑
     */
    fun commitEdit() {
        // The adapter's extra items become the new homeFuncs, and allFunIds is rebuilt from them
        // plus the pinned item's funid, so the pinned item stays non-addable even though it is
        // kept out of homeFuncs. fixedFunIds is left as it was, and the displayed items are not
        // marked again here.
        homeFuncs.clear()
        homeFuncs.addAll(adapter?.extraItems!!)
        allFunIds.clear()
        homeFuncs.forEach {
            allFunIds.add(it.jumpFunc.funid)
        }
        pinnedItem?.let { allFunIds.add(it.jumpFunc.funid) }
        saveHomeConfig()
        disableEdit()
    }

    /**
     * 加入分组头标题
     */
    private fun addGroupHeader(type: Int, character: String?) {
        // A header bean carries only its title text and its item type; a null name becomes an
        // empty string.
        val detailBean = HomeConfigDetailBean()
        detailBean.character = character ?: ""
        detailBean.itemType = type
        displayItems.add(detailBean)
    }

    private fun requestMoreConfig() {
        // Only onSuccess is overridden, and errors reach the callback's own onError. A response is
        // filtered before it is cached for the next loadConfig call and shown.
        val callback = object : ResponseCallback<MoreConfigBean, RequestError> {
            override fun onSuccess(data: MoreConfigBean) {
                super.onSuccess(data)
                MoreConfigManager.filterItems(data)
                MoreConfigManager.saveConfig(data)
                applyConfig(data)
            }
        }
        // The two nested listener classes adapt the builder's listener interfaces to this
        // callback.
        HttpRequest.Builder<MoreConfigBean>()
            .setUrl(url)
            .setDataClass(MoreConfigBean::class.java)
            .setListeners(SuccessListener(callback), ErrorListener(callback))
            .start()
    }

    /**
     * 获取首页功能配置
     */
    private fun loadHomeConfig() {
        // With no saved string, parsing and the loop are skipped, so the list stays empty, but the
        // header is still added.
        var list: List<HomeConfigDetailBean> = ArrayList()
        val helper = PrefsHelper.getInstance(context)
        if (!TextUtils.isEmpty(helper.getString(AppConfig.moreHomeSaveKey))) {
            var item: HomeConfigCommonBean? = null
            try {
                // A parse failure is swallowed, and a null or empty result leaves the list empty.
                item = Gson().fromJson(
                    helper.getString(AppConfig.moreHomeSaveKey),
                    HomeConfigCommonBean::class.java
                )
            } catch (ignore: Exception) {
            }
            if (item != null && item.items.size != 0) {
                list = item.items
            }

            for ((index, value) in list.withIndex()) {
                // Saved positions 0 to 2 are fixed. Their funids go into fixedFunIds and they are
                // marked CANNOT_EDIT as ITEM. Later positions become EDIT_PLUS with type ITEM_ADD.
                // With five saved items, the first three are fixed and the last two are not.
                if (index == 0 || index == 1 || index == 2) {
                    fixedFunIds.add(value.jumpFunc.funid)
                    value.editStatus = EditStatus.CANNOT_EDIT.status
                    value.itemType = ItemType.ITEM.type
                } else {
                    value.editStatus = EditStatus.EDIT_PLUS.status
                    value.itemType = ItemType.ITEM_ADD.type
                }

                // A funid that cannot be parsed as a number leaves tempId at 0, so it is never
                // treated as pinned.
                var tempId = 0
                try {
                    tempId = value.jumpFunc.funid.toInt()
                } catch (ignore: Exception) {
                }
                if (tempId == 666666) {
                    pinnedItem = value
                }
                // Every saved funid goes in here, including fixed and pinned ones and those later
                // dropped by the canJump filter.
                allFunIds.add(value.jumpFunc.funid)
            }
        }
        // Keeps only the funids that JumpUtils.canJump accepts when called with a null first
        // argument.
        val newList = list.filter {
            JumpUtils.canJump(null, it.jumpFunc.funid)
        }
        newList as MutableList<HomeConfigDetailBean>

        // The pinned item is kept out of the editable home list; saveHomeConfig adds it back at
        // the end.
        if (pinnedItem != null) {
            newList.remove(pinnedItem)
        }
        addGroupHeader(ItemType.HOME_FUNC.type, ItemType.HOME_FUNC.title)
        homeFuncs.addAll(newList)
        // homeFuncs gets its own list holding the same bean objects that are handed to the
        // adapter.
        adapter?.setExtraItems(newList)
    }

    /**
     * 保存首页数据到配置文件
     */
    private fun saveHomeConfig() {
        // Beans are saved through copy(), with the pinned item appended last. Saved order matters:
        // on the next load, the first three positions become fixed.
        val newList = mutableListOf<HomeConfigDetailBean>()
        for (detailBean in homeFuncs) {
            newList.add(detailBean.copy())
        }
        pinnedItem?.apply {
            newList.add(this)
        }
        val commonBean = HomeConfigCommonBean()
        commonBean.items = newList
        val json = Gson().toJson(commonBean)
        PrefsHelper.getInstance(context).putString(
            AppConfig.moreHomeSaveKey, json
        )
    }

    /**
     * Passes the parsed data to the callback's onSuccess; with a null callback the data is
     * dropped.
     */
    class SuccessListener<T : BaseResult>(private val callback: ResponseCallback<T, RequestError>?) :
        DataListener<T> {
        override fun onData(data: T) {
            callback?.onSuccess(data)
        }
    }

    /**
     * Passes a request failure to the callback's onError; with a null callback it is dropped.
     */
    class ErrorListener(private val callback: ResponseCallback<*, RequestError>?) :
        FailureListener {
        override fun onFailure(error: RequestError) {
            callback?.onError(error)
        }
    }

    /**
     * 判断更多和首页功能是否有变化
     */
    fun hasChanges(): Boolean {
        // The comparison uses only funids and their order. For example, [A, B] against [B, A]
        // reports a change, and a missing adapter also counts as changed.
        val extraItems = adapter?.extraItems
        // A size difference from the home functions counts as a change; with equal sizes, any
        // funid that differs at the same position also counts as a change.
        return if (extraItems == null || extraItems.size != homeFuncs.size) {
            true
        } else {
            extraItems.zip(homeFuncs).any { (a, b) ->
                a.jumpFunc.funid != b.jumpFunc.funid
            }
        }
    }

    // 编辑状态
    enum class EditStatus(var status: Int) {
        CANNOT_EDIT(0),
        EDIT_ADD(1),
        EDIT_PLUS(2)
    }

    /**
     * Types 0 and 1 are grid cells, and 2 to 8 are full-width headers. Only HOME_FUNC's title is
     * used in this class; the other headers take their text from the config's group name.
     */
    enum class ItemType(var type: Int, var title: String) {
        ITEM(0, ""), ITEM_ADD(1, ""), HOME_FUNC(2, "首页功能"), HQ_FUNC(3, "行情功能"), STOCK_TRADE(
            4,
            "普通交易"
        ),
        FINANCIAL(5, "基金理财"), MARGIN_TRADE(6, "融资融券"), BUSIN_FUNC(7, "综合服务"), DATA_CENTER(
            8,
            "数据中心"
        );

        companion object
    }
}
