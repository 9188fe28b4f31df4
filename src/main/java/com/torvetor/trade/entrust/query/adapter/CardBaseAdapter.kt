/*
 * Supplies card-style rows for trade query results, where each card shows label-value pairs.
 * Labels and data keys arrive as two parallel arrays. Lazy properties narrow these once, first by
 * the subclass's filtered keys and then by any dynamic keys. bindRows copies TradePacket rows into
 * itemList as string maps, and onBindViewHolder rebuilds every card's views from scratch. Because
 * the derived arrays are lazy, filter and dynamic keys must be settled before the first bind reads
 * them.
 */
package com.torvetor.trade.entrust.query.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import app.ui.font.TypeFaceManager
import app.client.main.ui.trade.data.InfoModel
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.trade.TradeHelper
import trade.entrust.card.BaseCardViewHolder2
import java.util.ArrayList
import java.util.Hashtable

/**
 * headerNamesAndFields[0] holds the display labels and headerNamesAndFields[1] the matching data
 * keys, index for index. Both are read by position, so they need equal length.
 */
abstract class CardBaseAdapter<V : BaseCardViewHolder2>(val context: Context, val headerNamesAndFields: Array<Array<String>>) :
    RecyclerView.Adapter<V>() {
    var itemList: MutableList<InfoModel> = mutableListOf()
        private set

    /**
     * Walks the keys in order and keeps the label at each index whose key is not filtered. For
     * keys [a, b, c] with b filtered, the result holds the labels of a and c; headerFields below
     * does the same walk, so both stay aligned.
     */
    val headerNames by lazy {
        if (this.filterFields != null) { // 默认列中做了过滤，不显示
            var length = headerNamesAndFields[1].size
            for (field in this.filterFields!!) { // 减去过滤的列
                if (headerNamesAndFields[1].indexOf(field) != -1) {
                    length -= 1
                }
            }
            val filterNames = Array(length) { "" }
            var headerFieldIndex = 0
            for ((index, name) in headerNamesAndFields[1].withIndex()) {
                if (this.filterFields!!.contains(name)) continue // 跳过过滤的列
                filterNames[headerFieldIndex] = headerNamesAndFields[0][index]
                headerFieldIndex++
            }
            filterNames
        } else headerNamesAndFields[0]
    }

    val headerFields by lazy {
        if (this.filterFields != null) {
            var length = headerNamesAndFields[1].size
            for (field in this.filterFields!!) {
                if (headerNamesAndFields[1].indexOf(field) != -1) {
                    length -= 1
                }
            }
            val filterFields = Array(length) { "" }
            var headerFieldIndex = 0
            for (name in headerNamesAndFields[1]) {
                if (this.filterFields!!.contains(name)) continue
                filterFields[headerFieldIndex] = name
                headerFieldIndex++
            }
            filterFields
        } else headerNamesAndFields[1]
    }

    /**
     * Reads the overridable defaultFilterFields lazily, so a subclass override is consulted at
     * first use rather than during construction.
     */
    val filterFields by lazy {
        this.defaultFilterFields
    }

    // 子类可返回不需要显示的列
    open val defaultFilterFields: Array<String>?
        get() = null

    var dynamicFields: MutableList<String> = mutableListOf()
        private set

    /**
     * Computed once from headerFields and dynamicFields, so later changes to dynamicFields do not
     * alter it. With six header keys of which two are dynamic, it holds the four remaining labels.
     */
    val dynamicHeaderNames by lazy {
        var length = headerFields.size
        for (field in dynamicFields) { // 减去动态特殊处理的列
            if (headerFields.indexOf(field) != -1) {
                length -= 1
            }
        }
        val filterNames = Array(length) { "" }
        var headerFieldIndex = 0
        for ((index, name) in headerFields.withIndex()) {
            if (dynamicFields.contains(name)) continue // 跳过动态特殊处理的列
            filterNames[headerFieldIndex] = headerNames[index]
            headerFieldIndex++
        }
        filterNames
    }

    val dynamicHeaderFields by lazy {
        var length = headerFields.size
        for (field in dynamicFields) {
            if (headerFields.indexOf(field) != -1) {
                length -= 1
            }
        }
        val filterFields = Array(length) { "" }
        var headerFieldIndex = 0
        for (name in headerFields) {
            if (dynamicFields.contains(name)) continue
            filterFields[headerFieldIndex] = name
            headerFieldIndex++
        }
        filterFields
    }

    open fun getHeaderCount(position: Int): Int {
        return headerNames.size
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * 更新列表
     * @param data 行数据
     * @param startIndex 写入的起始位置
     */
    fun bindRows(data: TradePacket, startIndex: Int) {
        // An empty packet returns without notifying, leaving the list untouched.
        val rows = data.getRowCount()
        if (rows == 0) {
            return
        }

        // Rows are written only when startIndex leaves no gap. With five items and startIndex 3,
        // four rows replace indices 3 and 4 and append two more. A larger startIndex skips the
        // copy but still notifies.
        if (itemList.size >= startIndex) {
            // 有数据
            val keys = data.getFieldNames(0)
            // Field keys from row 0 are used for every row. Each value is trimmed, and a blank
            // value is stored as "--".
            for (row in 0 until rows) {
                val infoModel = InfoModel()
                val propertyValueMap: MutableMap<String, CharSequence> = Hashtable()
                for (fieldKey in keys) {
                    // 空值显示为 "--"
                    val value: CharSequence = data.getString(row, fieldKey, "--").trim().ifEmpty { "--" }
                    propertyValueMap[fieldKey] = value
                }
                infoModel.setDataMap(propertyValueMap)
                val setIndex = row + startIndex
                if (setIndex < itemList.size) {
                    itemList[setIndex] = infoModel
                } else {
                    itemList.add(infoModel)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Walks the full, unfiltered key list, so filtered columns are included too. A missing or
     * empty value becomes "--".
     */
    fun getRowValues(itemIndex: Int): List<String> {
        val value: MutableList<String> = ArrayList()

        // names用于页面显示，fields才是对应实际数据的key
        for (fieldKey in headerNamesAndFields[1]) {
            val fieldValue = this.itemList[itemIndex].getDataMap()[fieldKey] as String?
            if (fieldValue == null || fieldValue.isEmpty()) {
                value.add("--")
            } else {
                value.add(fieldValue)
            }
        }
        return value
    }

    override fun onBindViewHolder(holder: V, position: Int) {
        // Holders are recycled, so both view lists and both layouts are cleared before new pair
        // views are added.
        holder.leftTextViews = ArrayList()
        holder.rightTextViews = ArrayList()
        holder.leftLayout.removeAllViews()
        holder.rightLayout.removeAllViews()

        val elder = TypeFaceManager.isElder()
        if (elder) {
            // 长辈版适配
            holder.rightLayout.visibility = View.GONE
        } else {
            holder.rightLayout.visibility = View.VISIBLE
        }
        var headerCount = getHeaderCount(position)
        // When dynamic keys exist and the count exceeds the dynamic key count, the count drops by
        // the number of dynamic keys. For a count of six with two dynamic keys, four pairs are
        // shown.
        if (dynamicFields.size > 0 && headerCount > dynamicHeaderFields.size) {
            headerCount -= dynamicFields.size
        }
        // add all item views
        for (i in 0 until headerCount) {
            val view = LayoutInflater.from(context).inflate(R.layout.torvetor_layout_card_stock_item, null)
            val leftTextView: AppCompatTextView = view.findViewById(R.id.name)
            val rightTextView: AppCompatTextView = view.findViewById(R.id.value)
            holder.leftTextViews!!.add(leftTextView)
            holder.rightTextViews!!.add(rightTextView)

            if (TypeFaceManager.isElder()) {
                leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                rightTextView.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                rightTextView.ellipsize = TextUtils.TruncateAt.END
            } else {
                // 自动调整字号
                TextViewCompat.setAutoSizeTextTypeWithDefaults(rightTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                // Value text shrinks from 14sp down to 10sp in 1sp steps to fit.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    rightTextView, 10, 14, 1, TypedValue.COMPLEX_UNIT_SP
                )
                rightTextView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            }

            // Outside elder mode, pairs 0, 2 and 4 stack in the left column and 1, 3 and 5 in the
            // right. In elder mode all pairs go left, because the right column is hidden.
            if (i % 2 != 0 && TypeFaceManager.isElder().not()) {
                holder.rightLayout.addView(view)
            } else {
                holder.leftLayout.addView(view)
            }
        }

        // set all text values
        for (i in 0 until headerCount) {
            // Without dynamic keys, or in elder mode, text comes from the filtered header arrays;
            // otherwise it comes from the dynamic arrays. TradeHelper.formatValue formats each
            // value using its key.
            if (dynamicFields.isEmpty() || TypeFaceManager.isElder()) {
                holder.leftTextViews!![i]!!.text = headerNames[i] + "："
                holder.rightTextViews!![i]!!.text =
                    TradeHelper.formatValue(
                        headerFields[i],
                        itemList[position].getDataMap()[headerFields[i]] as String?
                    )
            } else {
                holder.leftTextViews!![i]!!.text = dynamicHeaderNames[i] + "："
                holder.rightTextViews!![i]!!.text = TradeHelper.formatValue(
                    dynamicHeaderFields[i],
                    itemList[position].getDataMap()[dynamicHeaderFields[i]] as String?
                )
            }
        }
    }

    open fun clearItems() {
        itemList.clear()
        notifyDataSetChanged()
    }
}
