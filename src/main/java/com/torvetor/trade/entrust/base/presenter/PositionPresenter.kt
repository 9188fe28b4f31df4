/*
 * Builds the header layout of a position table from server-provided columns. Headers are fetched
 * for requestID + 1 and fall back to TableColumns defaults when empty. Name pairs are then merged
 * into combined titles, with partition setting how many pairs merge, and optional sort flags
 * become column indexes. Every value is lazy, so the first access runs the chain requestID →
 * headerNamesAndFields → partition → headerNames, and subclass hooks must not read a value that is
 * still being built.
 */
package com.torvetor.trade.entrust.base.presenter

import android.text.TextUtils
import app.mvp.view.BaseView
import app.net.StateUpdater
import app.trade.display.TableColumns

/**
 *  持仓
 *
 */
abstract class PositionPresenter<T : BaseView> : SortPresenter<T>() {

  /**
   * 请求ID
   */
  val requestID: Int by lazy { defaultRequestID() }

  /**
   * 持仓表头list
   */
  val headerNamesAndFields: Array<Array<String>> by lazy {
    // 0名称 1字段 2排序, requestID + 1是查询表头
    val entry = StateUpdater.getHeadersAndFields3x((requestID + 1).toString())
    // Subclasses can swap in their own header arrays here.
    withDefaultHeaders(entry)
  }

  /**
   * 表头title
   */
  private val headerNames: Array<String> by lazy { mergeHeaderNames(headerNamesAndFields[0]) }

  /**
   * 表头title对应的字段
   */
  private val headerFields: Array<String> by lazy {
    normalizeHeaderFields(headerNamesAndFields[1])
  }

  /**
   * 每行list个数
   */
  val partition: Int by lazy {
    // Fewer than 8 names merges half of them as pairs, rounded down (6 → 3, 7 → 3); 8 or more
    // always merges 4 pairs.
    if (headerNamesAndFields[0].size < 8) {
      headerNamesAndFields[0].size / 2
    } else {
      4
    }
  }

  /**
   * 可以排序的index
   */
  private val sortPositions: IntArray by lazy {
    // The sort-flag row is optional; without it, no column is sortable.
    if (headerNamesAndFields.size > 2) parseSortPositions(headerNamesAndFields[2]) else IntArray(0)
  }

  /**
   * 持仓表头数据初始化，子类可重写
   *
   * @param namesAndFields 初始化表头数据
   * @return 表头list
   */
  open fun withDefaultHeaders(namesAndFields: Array<Array<String>>): Array<Array<String>> {
    // Defaults replace the entry only when both the first name and the first field are empty.
    if ((namesAndFields[0][0] == null) || namesAndFields[0][0].isEmpty()) {
      if ((namesAndFields[1][0] == null) || namesAndFields[1][0].isEmpty()) {
        return TableColumns.getColumnsByType(requestID)
      }
    }
    return namesAndFields
  }

  /**
   * 初始化可排序的index，子类可重写
   *
   * @return 可排序的index
   */
  open fun parseSortPositions(sortPositions: Array<String>): IntArray {
    val positions: MutableList<Int> = ArrayList()
    for (i in sortPositions.indices) {
      if (sortPositions[i] == "1") {
        // Positions are 1-based: flags ["1","0","1"] give [1, 3].
        positions.add(i + 1)
      }
    }
    return positions.toIntArray()
  }

  /**
   * 合并一行多列表头，获取表头
   *
   * @param headerNames 表头
   * @return 表头
   */
  open fun mergeHeaderNames(headerNames: Array<String>): Array<String> {
    try {
      // For example, names [A,B,C,D,E] with partition 2 give [A/B, C/D, E]. A pair whose second
      // name is empty keeps only the first. Any exception, such as an index out of range, returns
      // the input unchanged.
      val newNames = Array(headerNames.size - partition) { "" }
      for (i in 0 until partition) {
        if (TextUtils.isEmpty(headerNames[i * 2 + 1])) {
          newNames[i] = headerNames[i * 2]
        } else {
          newNames[i] = headerNames[i * 2] + "/" + headerNames[i * 2 + 1]
        }
      }
      // Names after the paired region move left by partition positions.
      for (i in partition * 2 until headerNames.size) {
        newNames[i - partition] = headerNames[i]
      }
      return newNames
    } catch (ignored: Exception) {
    }
    return headerNames
  }

  /**
   * 默认返回11146
   *
   * @return requestID
   */
  open fun defaultRequestID(): Int {
    // With this default, headers are queried under 11147 (requestID + 1).
    return 11146
  }

  /**
   * 表头title对应的字段处理，有的需截取字段
   *
   * @param headerFields 表头title对应的字段
   * @return 表头title对应的字段
   */
  open fun normalizeHeaderFields(headerFields: Array<String>): Array<String> {
    // Fields are returned unchanged by default; subclasses trim them when needed.
    return headerFields
  }
}
