/*
 * Builds a horizontal segmented selector from a string array, with a divider image between
 * neighbouring buttons. Checking a button recolours its text through the skin library, unchecks
 * and restyles the other buttons, hides the dividers touching it, gives it a left, middle or right
 * background by position, and then notifies the single registered listener. selectItem picks a
 * button by its text by clicking it, so the same path runs. The group background is chosen once at
 * construction from the dark-mode flag.
 */
package com.torvetor.market.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton

import com.android.dazhihui.R

import app.ThemeManager
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils

class SettingRadioGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        if (ThemeManager.isDarkMode()) {
            setBackgroundResource(R.drawable.torvetor_setting_radio_group_shape_dark)
        } else {
            setBackgroundResource(R.drawable.torvetor_setting_radio_group_shape)
        }
    }

    private var checkedChangeListener: OnRadioCheckedListener? = null

    /**
     * Receives the button that has just become checked; it is not called when a button is
     * unchecked.
     */
    fun interface OnRadioCheckedListener {
        fun onRadioChecked(radioButton: RadioButton)
    }

    inner class RadioButton(context: Context) : AppCompatRadioButton(context) {
        /**
         * Platform click handling toggles only a button that is already checked; checking an
         * unchecked one is left to the click listener set in addItems.
         */
        override fun toggle() {
            if (isChecked) {
                super.toggle()
            }
        }
    }

    fun addItems(items: Array<String>) {
        for (i in items.indices) {
            val radioButton = RadioButton(context).apply {
                val normalSkin = SkinBuilder.acquire()
                normalSkin.textColor(R.attr.skin_tv_market_common_color)
                SkinUtils.applySkin(this, normalSkin)
                normalSkin.release()
                text = items[i]
                textSize = 12f
                buttonDrawable = ColorDrawable(Color.TRANSPARENT)
                // With COMPLEX_UNIT_PX the value comes back unchanged, so each button is 180
                // pixels wide; the padding of 15 below is also in pixels.
                layoutParams = LayoutParams(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, 180f, resources.displayMetrics).toInt(), LayoutParams.WRAP_CONTENT)
                setPadding(0, 15, 0, 15)
                gravity = Gravity.CENTER
                // A click always ends with the button checked, so the selection handling below
                // runs even for a button that was already checked, because toggle unchecks it
                // first.
                setOnClickListener {
                    this@apply.isChecked = true
                }
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        val selectedSkin = SkinBuilder.acquire()
                        selectedSkin.textColor(R.attr.skin_3x_set_radio_button_text_select)
                        SkinUtils.applySkin(this@apply, selectedSkin)
                        selectedSkin.release()
                        uncheckOthers(this@apply)
                        updateDividers(items, i)
                        // A single item also gets the left background in the else branch, since
                        // its index is 0.
                        if (items.size == 2) {
                            if (i == 0) {
                                setBackgroundResource(R.drawable.torvetor_setting_radio_left)
                            } else {
                                setBackgroundResource(R.drawable.torvetor_setting_radio_right)
                            }
                        } else {
                            if (i == 0) {
                                setBackgroundResource(R.drawable.torvetor_setting_radio_left)
                            } else if (i == items.size - 1) {
                                setBackgroundResource(R.drawable.torvetor_setting_radio_right)
                            } else {
                                setBackgroundResource(R.drawable.torvetor_setting_radio_middle)
                            }
                        }
                        checkedChangeListener?.onRadioChecked(this@apply)
                    }
                }
            }
            addView(radioButton)
            // A divider follows every button except the last; the divider after button i gets the
            // i-th of four ids, so dividers after the fifth button have no id and updateDividers
            // does not touch them.
            if (i != items.size - 1) {
                val divider = AppCompatImageView(context).apply {
                    when (i) {
                        0 -> id = R.id.divider_one
                        1 -> id = R.id.divider_two
                        2 -> id = R.id.divider_three
                        3 -> id = R.id.divider_four
                    }
                    val dividerSkin = SkinBuilder.acquire()
                    dividerSkin.src(R.attr.skin_3x_set_radio_divider)
                    SkinUtils.applySkin(this, dividerSkin)
                    dividerSkin.release()
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                }
                addView(divider)
            }
        }
    }

    /**
     * Shows the dividers, then hides the ones on either side of the selected button. For three
     * items, selecting index 1 hides divider_one and divider_two, which sit after buttons 0 and 1;
     * selecting index 2 hides only divider_two, because items.size is not above 3.
     */
    private fun updateDividers(items: Array<String>, selectedIndex: Int) {
        // 先显示所有分割线
        for (i in items.indices) {
            when (i) {
                1 -> findViewById<View>(R.id.divider_one).visibility = View.VISIBLE
                2 -> findViewById<View>(R.id.divider_two).visibility = View.VISIBLE
                3 -> findViewById<View>(R.id.divider_three).visibility = View.VISIBLE
                4 -> findViewById<View>(R.id.divider_four).visibility = View.VISIBLE
            }
        }
        // 根据选中的index隐藏相应的分割线
        when (selectedIndex) {
            0 -> findViewById<View>(R.id.divider_one).visibility = View.INVISIBLE
            1 -> {
                findViewById<View>(R.id.divider_one).visibility = View.INVISIBLE
                if (items.size > 2) {
                    findViewById<View>(R.id.divider_two).visibility = View.INVISIBLE
                }
            }
            2 -> {
                findViewById<View>(R.id.divider_two).visibility = View.INVISIBLE
                if (items.size > 3) {
                    findViewById<View>(R.id.divider_three).visibility = View.INVISIBLE
                }
            }
            3 -> {
                findViewById<View>(R.id.divider_three).visibility = View.INVISIBLE
                if (items.size > 4) {
                    findViewById<View>(R.id.divider_four).visibility = View.INVISIBLE
                }
            }
            4 -> findViewById<View>(R.id.divider_four).visibility = View.INVISIBLE
        }
    }

    /**
     * Clicks every button whose text equals the given string, so with duplicate labels the last
     * match ends up checked; an unmatched string changes nothing.
     */
    fun selectItem(item: String) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RadioButton && child.text.equals(item)) {
                child.performClick()
            }
        }
    }

    /**
     * Resets every other button to unchecked, with no background and the normal text colour; the
     * dividers are left to updateDividers.
     */
    private fun uncheckOthers(selected: RadioButton) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RadioButton && child != selected) {
                child.isChecked = false
                child.setBackgroundResource(0)
                val normalSkin = SkinBuilder.acquire()
                normalSkin.textColor(R.attr.skin_tv_market_common_color)
                SkinUtils.applySkin(child, normalSkin)
                normalSkin.release()
            }
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnCheckedChangeListener(listener: OnRadioCheckedListener) {
        this.checkedChangeListener = listener
    }

}
