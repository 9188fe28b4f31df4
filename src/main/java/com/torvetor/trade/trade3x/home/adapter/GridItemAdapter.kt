/*
 * Binds quick-function cards whose subtitle can carry live numbers. Each card gets a background
 * that depends on the theme, margins and text sizes set by the font mode, and a subtitle built
 * from bean.character. For funid "80011", a placeholder letter is replaced by a coloured value
 * from priceValues, which setValues supplies. For other subtitles containing "%", the percent sign
 * is replaced by a count derived from TradeHelper. setValues does not notify, so new values appear
 * only when rows are next bound, for example after setData.
 */
package com.torvetor.trade.trade3x.home.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.ui.font.TypeFaceManager
import com.torvetor.home.home.bean.HomeConfigDetailBean
import app.ThemeManager
import app.ui.binding.FastFuncItemBinding
import app.trade.TradeHelper
import app.util.AppLogger
import com.blankj.utilcode.util.SizeUtils
import lib.image.GlideHolder

/**
 * 快捷功能区适配器
 *
 */
class GridItemAdapter(val context: Context) :
    RecyclerView.Adapter<GridItemAdapter.GridItemViewHolder>() {


    var items: List<HomeConfigDetailBean> = ArrayList()
    /**
     * First and second display values; "--" means no value and suppresses the % suffix.
     */
    private var priceValues = mutableListOf("--", "--")

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    class GridItemViewHolder(val binding: FastFuncItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: GridItemViewHolder, position: Int) {
        // Any exception during binding is logged and stops the bind at that step, so later
        // settings such as the click listener are skipped for that row.
        try {

            val bean = items[position]

            if (ThemeManager.getInstance().lookFace == LookFace.WHITE) {
                GlideHolder.with(context)?.load(bean.imgurl)?.into(holder.binding.imageBg)
            } else {
                GlideHolder.with(context)?.load(bean.imgurlDark)?.into(holder.binding.imageBg)
            }
            // The left title margin is 24 dp in the normal font mode and 10 dp otherwise.
            val layoutParams = holder.binding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin =
                                SizeUtils.dp2px(if (TypeFaceManager.isNormal()) 24f else 10f)
            holder.binding.tvTitle.layoutParams = layoutParams

            holder.binding.tvTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (TypeFaceManager.isNormal()) 14f else 20f
            )
            // The condition is negated here: content is 10 sp in normal mode and 16 sp in the
            // large-font mode.
            holder.binding.tvContent.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (TypeFaceManager.isNormal().not()) 16f else 10f
            )

            holder.binding.tvTitle.text = bean.funname

            if (ThemeManager.getInstance().lookFace == LookFace.WHITE) {
                holder.binding.tvContent.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_3x_5E5E5E
                    )
                )
            } else {
                holder.binding.tvContent.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_3x_9FABB8
                    )
                )
            }

            holder.binding.tvContent.text =
                if (bean.jumpFunc.funid == "80011") {//h、s、n 替换为行情数值
                    var symbol: String
                    if (bean.character.contains("h")) {
                        // E.g. priceValues[0] = "1.2" gives "1.2%" in the fixed font colour, while
                        // "--" or an empty value gets no % sign.
                        symbol =
                            "<font color=\"#FA243A\">${priceValues[0]}${if (TextUtils.equals(priceValues[0], "--") || TextUtils.isEmpty(priceValues[0])) "" else "%"}</font>"
                        Html.fromHtml(bean.character.replace("h", symbol))
                    } else if (bean.character.contains("s")) {
                        symbol =
                            "<font color=\"#FA243A\">${priceValues[1]}${if (TextUtils.equals(priceValues[1], "--") || TextUtils.isEmpty(priceValues[1])) "" else "%"}</font>"
                        Html.fromHtml(bean.character.replace("s", symbol))
                    } else if (bean.character.contains("n")) {//领涨
                        var number = "--"
                        var prevMarket = "深市"
                        try {
                            val useFirst =
                                if (!TextUtils.equals(priceValues[0], "--") && !TextUtils.equals(priceValues[1], "--")) {
                                    priceValues[0].toDouble() > priceValues[1].toDouble()
                                } else {
                                    !TextUtils.equals(priceValues[0], "--")
                                }
                            try {
                                if (useFirst) {
                                    prevMarket = "沪市"
                                    number = priceValues[0]
                                } else {
                                    number = priceValues[1]
                                }
                            } catch (e: Exception) {
                                number = "--"
                            }
                        } catch (e: Exception) {
                            number = "--"
                            prevMarket = "--"
                        }
                        symbol =
                            "<font color=\"#FA243A\">${number}${if (TextUtils.equals(number, "--") || TextUtils.isEmpty(number)) "" else "%"}</font>"
                        // The market label is put before the whole character text, not at the
                        // position of the letter.
                        Html.fromHtml(prevMarket + bean.character.replace("n", symbol))
                    } else {
                        bean.character
                    }
                } else if (bean.character.contains("%")) {

                    var countA: Int = TradeHelper.countA

                    // A -1 from TradeHelper is counted as 0, so it does not lower the sums below.
                    if (countA == -1) {
                        countA = 0
                    }
                    var countB = TradeHelper.countB

                    if (countB == -1) {
                        countB = 0
                    }

                    var countC: Int = TradeHelper.countC

                    if (countC == -1) {
                        countC = 0
                    }

                    // The count depends on funid. E.g. countA 2, countB 1 and countC 3 give 6 for
                    // "80008"/"90009", 5 for "80009"/"90010", 1 for "80010"/"90011" and 3 for
                    // "80016". Other ids yield an empty string, which simply removes the %.
                    var symbol: String = when (bean.jumpFunc.funid) {
                        "80008", "90009" -> {
                            (countA + countC + countB).toString()
                        }
                        "80009", "90010" -> {
                            (countA + countC).toString()
                        }
                        "80010", "90011" -> {
                            (countB).toString()
                        }
                        "80016" -> {
                            (countC).toString()
                        }
                        else -> {
                            ""
                        }
                    }
                    // Only a non-empty count is wrapped in the coloured font tag.
                    if (symbol.isNotEmpty()) {
                        symbol = "<font color=\"#FA243A\">${symbol}</font>"
                    }
                    Html.fromHtml(bean.character.replace("%", symbol))
                } else {
                    bean.character
                }

            holder.binding.root.setOnClickListener {
                ActivityLifecycleTracker.getCurrentActivity()?.let { activity ->
                    JumpHandler.JumpUtils.jump(activity, bean.jumpFunc)
                }
            }
        } catch (ex: Exception) {
            AppLogger.logError("快捷功能 ERROR", ex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridItemViewHolder {
        val binding = FastFuncItemBinding.inflate(inflater, parent, false)
        return GridItemViewHolder(binding)
    }

    /**
     * The cast is unchecked: the elements are taken as strings and the list is kept by reference
     * without a copy. No redraw is requested here.
     */
    @Suppress("UNCHECKED_CAST")
    fun setValues(value: List<*>) {
        priceValues = value as MutableList<String>
    }

    /**
     * Replaces the card list and redraws all rows, which also shows values set earlier through
     * setValues.
     */
    fun setData(dataList: List<HomeConfigDetailBean>) {
        this.items = dataList
        notifyDataSetChanged()
    }
}
