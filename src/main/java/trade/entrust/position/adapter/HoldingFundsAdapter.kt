/*
 * Lists one card per HoldingFundsBean, each with a flag, a name, a position label, an eye toggle
 * and a nested grid of that bean's fields drawn by PositionDetailAdapter. The eye state lives in
 * PrefsHelper under AppConfig.tradeAsset5001EyeOpenKey. Toggling writes it and calls
 * notifyDataSetChanged, which rebinds every card and creates fresh nested adapters that reread the
 * same key. onBindViewHolder rereads the preference on every bind, so the eyeOpen constructor
 * argument is replaced on the first bind. Elder font mode enlarges icons and text per holder and
 * shrinks the grid from three columns to two.
 */
package trade.entrust.position.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.font.TypeFaceManager
import app.util.AppConfig
import app.util.PrefsHelper
import com.android.dazhihui.R
import com.blankj.utilcode.util.SizeUtils
import app.ThemeManager
import app.callback.skin.resource.util.SkinResourceUtils
import trade.holding.HoldingFundsBean

/**
 * 资金持仓Adapter
 */
class HoldingFundsAdapter(private val context: Context, private val beans: List<HoldingFundsBean>, private var eyeOpen: Boolean = true) : RecyclerView.Adapter<HoldingFundsAdapter.HoldingGroupViewHolder>() {

    /**
     * Views are looked up once per inflated row. In elder mode init makes the flag and eye icons
     * 30dp squares, gives the name and position texts a 30dp height, and sets fonts of 20sp and
     * 16sp. Nothing here reverts these changes, so a holder stays enlarged if the mode changes
     * later.
     */
    inner class HoldingGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flagIcon = itemView.findViewById<AppCompatImageView>(R.id.national)
        val nameText = itemView.findViewById<AppCompatTextView>(R.id.national_value)
        val positionText = itemView.findViewById<AppCompatTextView>(R.id.position)
        val eyeIcon = itemView.findViewById<AppCompatImageView>(R.id.eye)
        val itemRecycler = itemView.findViewById<RecyclerView>(R.id.recycler)


        init {
            if (TypeFaceManager.isElder()) {
                var params = flagIcon.layoutParams
                params.width = SizeUtils.dp2px(30f)
                params.height = SizeUtils.dp2px(30f)
                flagIcon.layoutParams = params

                params = nameText.layoutParams
                params.height = SizeUtils.dp2px(30f)
                nameText.layoutParams = params
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)

                params = positionText.layoutParams
                params.height = SizeUtils.dp2px(30f)
                positionText.layoutParams = params
                positionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

                params = eyeIcon.layoutParams
                params.width = SizeUtils.dp2px(30f)
                params.height = SizeUtils.dp2px(30f)
                eyeIcon.layoutParams = params

            }
        }
    }

    /**
     * 睁眼、闭眼
     * */
    private fun toggleEyeVisibility(holder: HoldingGroupViewHolder, view: View) {
        // Flips the state, persists it, and swaps the clicked holder's icon at once. Example: open
        // (true) becomes false, false is stored, and the closed-eye drawable is shown.
        val isEyeOpen = !eyeOpen
        eyeOpen = isEyeOpen
        PrefsHelper.getInstance(context).putBoolean(AppConfig.tradeAsset5001EyeOpenKey, eyeOpen)
        if (eyeOpen)
            holder.eyeIcon.background = SkinResourceUtils.getSkinDrawable(
                context, ThemeManager.getCurrentTheme(),
                R.attr.skin_3x_mine_home_funds_eye
            )
        else holder.eyeIcon.background = SkinResourceUtils.getSkinDrawable(
            context, ThemeManager.getCurrentTheme(),
            R.attr.skin_3x_mine_home_funds_eye_close
        )
        // Rebinding every row makes the nested PositionDetailAdapter instances read the new
        // preference and switch between real values and "*****".
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    override fun onBindViewHolder(holder: HoldingGroupViewHolder, position: Int) {
        // icon must be a drawable resource ID, because it is resolved directly through resources.
        holder.flagIcon.background = context.resources.getDrawable(beans[position].icon)
        holder.nameText.text = beans[position].nation

        /** 资金持仓--睁眼、闭眼功能 */
        eyeOpen = PrefsHelper.getInstance(context).getBoolean(AppConfig.tradeAsset5001EyeOpenKey, true)
        if (eyeOpen) holder.eyeIcon.background = SkinResourceUtils.getSkinDrawable(
            context, ThemeManager.getCurrentTheme(),
            R.attr.skin_3x_mine_home_funds_eye
        )
        else holder.eyeIcon.background = SkinResourceUtils.getSkinDrawable(
            context, ThemeManager.getCurrentTheme(),
            R.attr.skin_3x_mine_home_funds_eye_close
        )
        // Reassigned on each bind so the listener captures the holder currently showing this row.
        holder.eyeIcon.setOnClickListener { view: View -> toggleEyeVisibility(holder, view) }


        // A null or empty position shows "仓位--"; otherwise the value is appended directly, so
        // "30%" becomes "仓位30%".
        if (!beans[position].position.isNullOrEmpty()) {
            holder.positionText.text =
                "仓位" + beans[position].position
        } else holder.positionText.text =
            "仓位--"

        // Each bind creates a new layout manager and nested adapter. With six fields the grid is 3
        // rows of 2 in elder mode and 2 rows of 3 otherwise.
        holder.itemRecycler.layoutManager = GridLayoutManager(context, if (TypeFaceManager.isElder()) 2 else 3)
        holder.itemRecycler.adapter = PositionDetailAdapter(context, beans[position])

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HoldingGroupViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return HoldingGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_holding_funds_details, parent, false))
    }
}
