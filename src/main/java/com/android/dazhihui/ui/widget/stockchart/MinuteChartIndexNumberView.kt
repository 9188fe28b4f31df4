/*
 * Row of three labelled values for the minute chart, built from an inflated layout through a view
 * binding. The binding is created lazily on first use, which is the addView call in init, so the
 * getters always return inflated views. After that, init colours the labels for the current theme.
 * Text size and theme colours can be reapplied at any time through updateTextSize and
 * applyLookFace.
 */
package com.android.dazhihui.ui.widget.stockchart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.dazhihui.R
import app.ThemeManager
import app.chart.textsize.getMediumFloatTextSize
import app.ui.binding.MinuteIndexBinding
import com.android.dazhihui.ui.screen.LookFace

class MinuteChartIndexNumberView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    @JvmField
    var views: MutableMap<Int, View> = mutableMapOf()

    // 使用 lazy 初始化布局
    private val binding: MinuteIndexBinding by lazy {
        MinuteIndexBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.minute_chart_index_number_view, this, false)
        )
    }

    fun getmUpTv(): TextView = binding.minuteIndexUpId

    fun getmFairTv(): TextView = binding.minuteIndexFairId

    fun getmDownTv(): TextView = binding.minuteIndexDownId

    fun getmZdMountView(): View = binding.container

    init {
        addView(binding.root)
        applyLookFace(ThemeManager.getInstance().lookFace)
    }

    fun updateTextSize() {
        // Every tip label and value text gets the same size, so the row stays uniform.
        val textSize = getMediumFloatTextSize()
        with(binding) {
            minuteIndexUpTips.textSize = textSize
            minuteIndexUpId.textSize = textSize
            minuteIndexFairTips.textSize = textSize
            minuteIndexFairId.textSize = textSize
            minuteIndexDownTips.textSize = textSize
            minuteIndexDownId.textSize = textSize
        }
    }

    /**
     * 根据主题设置文字颜色
     */
    fun applyLookFace(lk: LookFace) {
        with(binding) {
            // Only the tip labels are recoloured here, and the value TextViews keep whatever
            // colour callers set through the getters.
            if (lk == LookFace.BLACK) {
                val gray = resources.getColor(R.color.gray)
                minuteIndexUpTips.setTextColor(gray)
                minuteIndexFairTips.setTextColor(gray)
                minuteIndexDownTips.setTextColor(gray)
            } else {
                // Non-black themes use this fixed opaque colour literal instead of a colour
                // resource.
                val white = 0xFF222222.toInt()
                minuteIndexUpTips.setTextColor(white)
                minuteIndexFairTips.setTextColor(white)
                minuteIndexDownTips.setTextColor(white)
            }
        }
    }
    }
