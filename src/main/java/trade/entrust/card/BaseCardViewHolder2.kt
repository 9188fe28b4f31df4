/*
 * Base holder for card rows: it finds the item's left and right LinearLayout containers once, at
 * construction, and keeps a nullable list of text views for each side.
 */
package trade.entrust.card

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R

abstract class BaseCardViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val leftLayout: LinearLayout
    val rightLayout: LinearLayout

    var leftTextViews: MutableList<AppCompatTextView>? = null

    var rightTextViews: MutableList<AppCompatTextView>? = null

    init {
        leftLayout = itemView.findViewById(R.id.left)
        rightLayout = itemView.findViewById(R.id.right)
    }
}
