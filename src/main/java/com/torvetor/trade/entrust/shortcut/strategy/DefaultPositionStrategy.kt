/*
 * Turns a position label and a share quantity string into a quantity to use. The fraction labels
 * divide by step times the fraction's denominator, round down, then multiply back by step. For
 * half of 1234 with step 100 this gives 1234/200 = 6, so 600. Unknown labels give an empty string.
 */
package com.torvetor.trade.entrust.shortcut.strategy

import entrust.shortcut.strategy.ValueFormatter

import java.math.BigDecimal
import java.math.RoundingMode

open class DefaultPositionStrategy : ValueFormatter {
    /**
     * Computed on first use, so a subclass's defaultStep override runs only after that subclass is
     * fully constructed.
     */
    val step by lazy { defaultStep() }

    var mode: Int

    constructor(mode: Int) {
        this.mode = mode
    }

    override fun format(type: String, operationalNumber: String): String {
        return when (type) {
            "全仓" -> calculateAll(operationalNumber)
            "半仓" -> calculateHalf(operationalNumber)
            "1/3仓" -> calculateThird(operationalNumber)
            "1/4仓" -> calculateQuarter(operationalNumber)
            "按金额" -> roundByAmount(operationalNumber)
            else -> ""
        }
    }

    /**
     * <p>数值按步长向下取整，如步长为100时1234 值是1200</p>
     * <p>仅 mode 为 0、2、4 时取整，其余原样返回</p>
     */
    open fun roundByAmount(value: String): String {
        return if (mode == 0 || mode == 2 || mode == 4) {
            roundToStep(value, 1)
        } else value
    }

    /**
     * <p>按 count 等分后再按步长向下取整，出错时返回0</p>
     */
    open fun roundToStep(value: String, count: Int): String {
        // Any failure, such as a non-numeric value or a zero step, yields "0" instead of throwing.
        return runCatching {
            BigDecimal(value).divide(BigDecimal(step * count), 0, RoundingMode.DOWN)
                .multiply(BigDecimal(step)).toString()
        }.getOrDefault("0")
    }

    /**
     * <p>默认半仓</p>
     */
    open fun calculateHalf(value: String): String {
        return roundToStep(value, 2)
    }

    /**
     * <p>默认1/4仓</p>
     */
    open fun calculateQuarter(value: String): String {
        return roundToStep(value, 4)
    }

    /**
     * <p>默认1/3仓</p>
     */
    open fun calculateThird(value: String): String {
        return roundToStep(value, 3)
    }

    /**
     * <p>默认全仓</p>
     */
    open fun calculateAll(value: String): String {
        // Full position is returned unchanged, without rounding to step.
        return value
    }

    /**
     * <p>默认按100股取</p>
     */
    open fun defaultStep(): Int {
        return 100
    }
}
