/*
 * Holds the expand controls that card layouts share: an optional details link, plus the divider
 * line and arrow that BaseCardAdapter lays out and listens to.
 */
package trade.entrust.card

import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R

abstract class BaseCardViewHolder(itemView: View) : BaseCardViewHolder2(itemView) {
    /**
     * Nullable because a card layout may lack R.id.details.
     */
    val detailsView: AppCompatTextView? = itemView.findViewById(R.id.details)
    val upLineView: AppCompatImageView = itemView.findViewById(R.id.up_line)
    val upArrowView: AppCompatImageView = itemView.findViewById(R.id.up_arrow)

    init {
        // 设置字体大小
        if (TypeFaceManager.isElder()) {
            detailsView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
        }
    }
}
