/*
 * Describes one entry of a trade dialog menu as an immutable value: its label, optional click
 * listener, color and whether it must wait for a checkbox. The nested Builder gathers these
 * through chainable setters that each return the same Builder. build copies the current values
 * into a new TradeDialogMenu, so one Builder can be changed and built again.
 */
package app.market.quotation.model

import android.view.View

data class TradeDialogMenu(
    val name: String,
    val onClickListener: View.OnClickListener?,
    val color: Int,
    val needCheckBox: Boolean
) {
    override fun toString(): String {
        return "TradeDialogMenu(name=$name, onClickListener=$onClickListener, color=$color, isNeedCheckBox=$needCheckBox)"
    }

    class Builder {

        /**
         * Anything not set before build keeps its default: an empty name, color -1, no listener
         * and no checkbox.
         */
        private var name: String = ""
        private var color: Int = -1
        private var onClickListener: View.OnClickListener? = null

        private var needCheckBox: Boolean = false

        fun setName(name: String): Builder {
            this.name = name
            return this
        }

        fun setColor(color: Int): Builder {
            this.color = color
            return this
        }

        fun setOnClickListener(onClickListener: View.OnClickListener): Builder {
            this.onClickListener = onClickListener
            return this
        }

        fun setText(name: String): Builder = setName(name)

        fun setTextColor(color: Int): Builder = setColor(color)

        /** A menu that starts disabled waits for the agreement checkbox (needCheckBox). */
        fun setEnableState(enabled: Boolean): Builder = setNeedCheckBox(!enabled)

        fun setNeedCheckBox(needCheckBox: Boolean): Builder {
            this.needCheckBox = needCheckBox
            return this
        }

        fun build(): TradeDialogMenu {
            return TradeDialogMenu(name, onClickListener, color, needCheckBox)
        }


    }
}
