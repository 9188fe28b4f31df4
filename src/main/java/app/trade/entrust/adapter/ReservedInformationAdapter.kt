/*
 * Shows a list of reserved-information rows, binding each bean's tips and value to two text views.
 * Rows map reservedInformationBeans by position. In elder mode both texts are enlarged to 20sp
 * once, when the holder is created.
 */
package app.trade.entrust.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.font.TypeFaceManager
import app.trade.entrust.model.ReservedInformationBean
import app.ui.binding.ReservedInformationBinding

/**
 * 预留信息
 *
 */
class ReservedInformationAdapter(
    val context: Context,
    var reservedInformationBeans: List<ReservedInformationBean>
) : RecyclerView.Adapter<ReservedInformationAdapter.ReservedInformationViewHolder>() {

    override fun getItemCount(): Int = reservedInformationBeans.size

    override fun onBindViewHolder(holder: ReservedInformationViewHolder, position: Int) {
        // Replacing reservedInformationBeans does not refresh the list by itself; the caller has
        // to notify the adapter.
        val bean = reservedInformationBeans[position]
        holder.binding.tips.setText(bean.tips)
        holder.binding.value.setText(bean.value)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReservedInformationViewHolder {
        val binding =
            ReservedInformationBinding.inflate(LayoutInflater.from(context), parent, false)
        return ReservedInformationViewHolder(binding)
    }

    class ReservedInformationViewHolder(val binding: ReservedInformationBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * This is checked at holder creation, so a change in TypeFaceManager.isElder() only
         * affects holders created afterwards.
         */
        init {
            if (TypeFaceManager.isElder()) {
                binding.tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                binding.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
        }
    }
}
