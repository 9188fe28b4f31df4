/*
 * Text view that shows the getZf text of one stock code from NewsStockManger and colours it by
 * sign. bindStock unregisters the previous code, stores the new one and registers this view as the
 * listener; each onHqResult then passes its MarketStockVo through setStock. Attaching to a window
 * registers again while the view is visible, and detaching unregisters, so the subscription
 * follows the window lifecycle and is keyed by stockCode.
 */
package com.torvetor.news.weight

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.android.dazhihui.ui.model.stock.NewsStockManger
import com.android.dazhihui.ui.model.stock.market.MarketStockVo

class NewsStockTextView : TextView, NewsStockManger.OnHQListener {
    private var stock: MarketStockVo? = null
    private var stockCode: String? = null
    val COLOR_BG_RED = Color.parseColor("#dc4434")
    val COLOR_BG_GREEN = Color.parseColor("#3cc02a")
    val COLOR_BG_GRAY = Color.GRAY

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The colour checks run in order: "+0.05%" is red because the plus is tested first, "0.00%" is
     * gray, "-0.05%" is gray because it contains "0.0", and "-1.2%" is green.
     */
    private fun setStock(stock: MarketStockVo?) {
        this.stock = stock
        text = if (stock == null) {
            "--"
        } else {
            if (TextUtils.isEmpty(stock.getZf())) {
                "--"
            } else {
                stock.getZf()
            }
        }
        val textStr = text.toString()
        setTextColor(
                if (textStr.contains("+")) {
                    COLOR_BG_RED
                } else if (textStr.contains("--")) {
                    COLOR_BG_GRAY
                } else if (textStr.contains("0.0")) {
                    COLOR_BG_GRAY
                } else if (textStr.contains("-")) {
                    COLOR_BG_GREEN
                } else {
                    COLOR_BG_GRAY
                }
        )
    }

    fun getStockCode(): String? {
        return stockCode
    }

    /**
     * Clearing the stock first resets the text to a gray "--", so the previous code's value is not
     * left showing.
     */
    fun setStockCode(stockCode: String) {
        setStock(null)
        this.stockCode = stockCode
    }

    fun bindStock(code: String) {
        text = "--"
        // Removing the old code first keeps this view registered only under its current code.
        if(!TextUtils.isEmpty(stockCode)){
            NewsStockManger.getInstance().removeHqCallBack(stockCode, this)
        }
        setStockCode(code)
        NewsStockManger.getInstance().addHQCallBack(code, this)
    }

    override fun onHqResult(vo: MarketStockVo?) {
        setStock(vo)
    }

    override fun onAttachedToWindow() {
        // Only a visible view registers on attach; a hidden view keeps its code but is not
        // registered here.
        if (!TextUtils.isEmpty(stockCode) && visibility == View.VISIBLE) {
            NewsStockManger.getInstance().addHQCallBack(stockCode, this)
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Unregisters whatever the visibility is, which undoes both the bindStock and the attach
        // registrations.
        if (!TextUtils.isEmpty(stockCode)) {
            NewsStockManger.getInstance().removeHqCallBack(stockCode, this)
        }
        super.onDetachedFromWindow()
    }
}
