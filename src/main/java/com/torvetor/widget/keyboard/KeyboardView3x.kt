/*
 * Draws a custom-skinned soft keyboard over the platform KeyboardView. After the stock onDraw
 * runs, each key is repainted with one of three background pairs (normal, special, space), chosen
 * by its first key code and its pressed flag, and then gets a delete icon and/or a centered text
 * label. The drawables and the label color start from fixed resources in either constructor and
 * are replaced by theme attributes whenever applySkin is called through SkinChangeListener. Every
 * draw helper shifts the key rectangle down by a vertical offset, which onDraw takes from the
 * key's own gap for all keys but the 'a' key.
 */
package com.torvetor.widget.keyboard

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet

import androidx.collection.SimpleArrayMap
import androidx.core.content.ContextCompat

import com.android.dazhihui.R
import com.torvetor.support.skinmanage.QMUISkinManager

import app.util.DensityUtil2

import core.support.skin.handler.SkinChangeListener
import app.callback.skin.resource.util.SkinResourceUtils

class KeyboardView3x : KeyboardView, SkinChangeListener {
    private var paint: Paint
    /**
     * Label color for every labeled key except code 10002, which uses the white color resource; it
     * starts as a fixed near-white and is replaced by the skin theme.
     */
    private var actionTextColor: Int = 0x0
    private var normalKeyBg: Drawable
    private var normalKeyPressedBg: Drawable
    private var specialKeyBg: Drawable
    private var specialKeyPressedBg: Drawable
    private var spaceKeyBg: Drawable
    private var spaceKeyPressedBg: Drawable
    /**
     * Set only in the constructors; applySkin does not replace it, so the icon keeps the same look
     * across skins.
     */
    private var deleteIcon: Drawable
    /**
     * Re-reads six key backgrounds, the label color and the view background color from the given
     * theme; manager, skinIndex and attrMap are not read. Each drawable lookup is forced non-null,
     * so a theme lacking one of these attributes throws here.
     */
    override fun applySkin(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrMap: SimpleArrayMap<String, Int>?
    ) {
        normalKeyBg = SkinResourceUtils.getAttrDrawable(
            context,
            theme,
            R.attr.skin_key_board_3x_normal_drawable_bg
        )!!
        normalKeyPressedBg = SkinResourceUtils.getAttrDrawable(
            context,
            theme,
            R.attr.skin_key_board_3x_pressed_drawable_bg
        )!!

        specialKeyBg = SkinResourceUtils.getAttrDrawable(
            context,
            theme,
            R.attr.skin_key_board_3x_special_normal_drawable_bg
        )!!
        specialKeyPressedBg = SkinResourceUtils.getAttrDrawable(
            context,
            theme,
            R.attr.skin_key_board_3x_special_pressed_drawable_bg
        )!!
        spaceKeyBg = SkinResourceUtils.getAttrDrawable(
            context,
            theme,
            R.attr.skin_key_board_3x_space_normal_drawable_bg
        )!!
        spaceKeyPressedBg = SkinResourceUtils.getAttrDrawable(
            context,
            theme,
            R.attr.skin_key_board_3x_space_pressed_drawable_bg
        )!!
        actionTextColor=
            SkinResourceUtils.getAttrColor(theme,R.attr.skin_key_board_3x_action_text_color)
        setBackgroundColor(SkinResourceUtils.getAttrColor(theme, R.attr.skin_key_board_3x_bg))
    }

    /**
     * Both constructors build the same paint, colors and drawables, and applySkin is the only
     * other place these fields are set, so a change to one constructor belongs in the other as
     * well.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint = Paint()
        // Center alignment lets drawKeyLabel pass the key's horizontal center as the x coordinate.
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
        val resources = this.context
        actionTextColor = Color.parseColor("#FDFDFD")
        normalKeyBg = ContextCompat.getDrawable(resources, R.drawable.normal_key_bg_wizard)!!
        normalKeyPressedBg = ContextCompat.getDrawable(resources, R.drawable.normal_key_hl_bg_wizard)!!
        specialKeyBg = ContextCompat.getDrawable(resources, R.drawable.bg_key_special_normal_white)!!
        specialKeyPressedBg = ContextCompat.getDrawable(resources, R.drawable.bg_key_special_pressed_white)!!
        deleteIcon = ContextCompat.getDrawable(resources, R.drawable.sym_keyboard_wizard_delete_preview)!!
        spaceKeyBg = ContextCompat.getDrawable(resources, R.drawable.bg_key_space_normal_white)!!
        spaceKeyPressedBg = ContextCompat.getDrawable(resources, R.drawable.bg_key_space_pressed_white)!!
        this.setBackgroundColor(Color.parseColor("#d7d8dc"))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr) {
        paint = Paint()
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
        val resources = this.context
        actionTextColor = Color.parseColor("#FDFDFD")
        normalKeyBg = ContextCompat.getDrawable(resources, R.drawable.normal_key_bg_wizard)!!
        normalKeyPressedBg = ContextCompat.getDrawable(resources, R.drawable.normal_key_hl_bg_wizard)!!
        specialKeyBg = ContextCompat.getDrawable(resources, R.drawable.bg_key_special_normal_white)!!
        specialKeyPressedBg = ContextCompat.getDrawable(resources, R.drawable.bg_key_special_pressed_white)!!
        deleteIcon = ContextCompat.getDrawable(resources, R.drawable.sym_keyboard_wizard_delete_preview)!!
        spaceKeyBg = ContextCompat.getDrawable(resources, R.drawable.bg_key_space_normal_white)!!
        spaceKeyPressedBg = ContextCompat.getDrawable(resources, R.drawable.bg_key_space_pressed_white)!!
        this.setBackgroundColor(Color.parseColor("#d7d8dc"))
    }

    /**
     * One drawable object serves every normal key, so its bounds are set to this key's rectangle,
     * moved down by offsetY, right before each draw.
     */
    fun drawKeyBackground(key: Keyboard.Key, canvas: Canvas, offsetY: Int) {
        if (key.pressed) {
            normalKeyPressedBg!!.setBounds(
                key.x,
                key.y + offsetY,
                key.x + key.width,
                key.y + key.height + offsetY
            )
            normalKeyPressedBg!!.draw(canvas)
        } else {
            normalKeyBg!!.setBounds(
                key.x,
                key.y + offsetY,
                key.x + key.width,
                key.y + key.height + offsetY
            )
            normalKeyBg!!.draw(canvas)
        }
    }

    /**
     * Same bounds rule as drawKeyBackground, using the space-bar drawable pair.
     */
    fun drawSpaceKeyBackground(key: Keyboard.Key, canvas: Canvas, offsetY: Int) {
        if (key.pressed) {
            spaceKeyPressedBg!!.setBounds(
                key.x,
                key.y + offsetY,
                key.x + key.width,
                key.y + key.height + offsetY
            )
            spaceKeyPressedBg!!.draw(canvas)
        } else {
            spaceKeyBg!!.setBounds(
                key.x,
                key.y + offsetY,
                key.x + key.width,
                key.y + key.height + offsetY
            )
            spaceKeyBg!!.draw(canvas)
        }
    }

    /**
     * Same bounds rule, for the keys that onDraw routes away from the normal and space
     * backgrounds.
     */
    fun drawSpecialKeyBackground(key: Keyboard.Key, canvas: Canvas, offsetY: Int) {
        if (key.pressed) {
            specialKeyPressedBg!!.setBounds(
                key.x,
                key.y + offsetY,
                key.x + key.width,
                key.y + key.height + offsetY
            )
            specialKeyPressedBg!!.draw(canvas)
        } else {
            specialKeyBg!!.setBounds(
                key.x,
                key.y + offsetY,
                key.x + key.width,
                key.y + key.height + offsetY
            )
            specialKeyBg!!.draw(canvas)
        }
    }

    fun drawKeyLabel(key: Keyboard.Key, canvas: Canvas, offsetY: Int) {
        val bounds = Rect(key.x, key.y + offsetY, key.x + key.width, key.y + key.height + offsetY)
        val fm = paint.fontMetricsInt
        // Places the midpoint between the font's top and bottom on the box's vertical center.
        // Example: top 100, bottom 160, fm.top -30, fm.bottom 8 gives (160 + 100 - 8 + 30) / 2 =
        // 141.
        val baseline = (bounds.bottom + bounds.top - fm.bottom - fm.top) / 2
        // Set again before each draw so the centerX anchor holds whatever alignment the shared
        // paint carries.
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(key.label.toString(), bounds.centerX().toFloat(), baseline.toFloat(), paint)
    }

    /**
     * Scales the icon to two thirds of its intrinsic size, with integer division, and centers it
     * in the key, shifted down by key.gap like the backgrounds. Example: a 60x45 icon gives w=40,
     * h=30; in a 100x80 key that leaves l=30 and t=25.
     */
    fun drawDeleteIcon(key: Keyboard.Key, canvas: Canvas) {
        val w = deleteIcon!!.intrinsicWidth * 2 / 3
        val h = deleteIcon!!.intrinsicHeight * 2 / 3
        val l = (key.width - w) / 2
        val t = (key.height - h) / 2
        deleteIcon!!.setBounds(
            key.x + l,
            key.y + key.gap + t,
            key.x + l + w,
            key.y + key.gap + t + h
        )
        deleteIcon!!.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        // The stock KeyboardView draws first; everything below paints over its output.
        super.onDraw(canvas)
        val keyboard = keyboard
        val keys = keyboard.keys
        // the 'a' key is drawn with the gap of the last 'q' (or 99600) key seen
        var contnum = 0
        // Keys are visited in keyboard order, so contnum holds a gap only after a 'q' or 99600 key
        // has appeared earlier in the list; before that it is 0.
        for (key in keys) {
            if (key.codes[0] == 99600) {
                contnum = key.gap
            }
            if (key.codes[0] == 113) {
                contnum = key.gap
            }

            // Codes -5 (KEYCODE_DELETE), -2 (KEYCODE_MODE_CHANGE), 10000, 10001 and 10002 get the
            // special background, code 32 (space) gets its own pair, and all other codes get the
            // normal pair.
            if (key.codes[0] != 10001 && key.codes[0] != 10002 && key.codes[0] != -2 && key.codes[0] != -5 && key.codes[0] != 10000) {
                if (key.codes[0] == 97) {
                    drawKeyBackground(key, canvas, contnum)
                } else if (key.codes[0] == 32) {
                    drawSpaceKeyBackground(key, canvas, key.gap)
                } else {
                    drawKeyBackground(key, canvas, key.gap)
                }
            } else {
                drawSpecialKeyBackground(key, canvas, key.gap)
            }

            // The delete key gets its icon over the background; if it also carries a label, that
            // label is drawn on top below.
            if (key.codes[0] == -5) {
                drawDeleteIcon(key, canvas)
            }

            // Keys without a label draw no text. Each branch sets the paint color, because one
            // paint is shared by every key in the loop.
            if (key.label != null) {
                when (key.codes[0]) {
                    10001, -2 -> {
                        paint.color = actionTextColor
                        paint.textSize = DensityUtil2.dp2px(16.0f).toFloat()
                        drawKeyLabel(key, canvas, key.gap)
                    }
                    10002 -> {
                        paint.color = ContextCompat.getColor(context, R.color.white)
                        paint.textSize = DensityUtil2.dp2px(16.0f).toFloat()
                        drawKeyLabel(key, canvas, key.gap)
                    }
                    99600, 99300, 99002, 10000 -> {
                        paint.color = actionTextColor
                        paint.textSize = DensityUtil2.dp2px(16.0f).toFloat()
                        drawKeyLabel(key, canvas, key.gap)
                    }
                    99000, 99900 -> {
                        paint.color = actionTextColor
                        paint.textSize = DensityUtil2.dp2px(18.0f).toFloat()
                        drawKeyLabel(key, canvas, key.gap)
                    }
                    // This branch sets no text size, so the 'a' label uses whatever size the paint
                    // last held: the size from the previous labeled key in the loop, or the
                    // paint's default if no label came before it.
                    97 -> {
                        paint.color = actionTextColor
                        drawKeyLabel(key, canvas, contnum)
                    }
                    else -> {
                        paint.color = actionTextColor
                        paint.textSize = DensityUtil2.dp2px(24.0f).toFloat()
                        drawKeyLabel(key, canvas, key.gap)
                    }
                }
            }
        }
    }
}
