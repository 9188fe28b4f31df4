/*
 * Binds a list of CapitalInfoBean headers to capital-card rows. Each row shows a title and a value
 * taken from one of two TradePacket responses. The bean's interfaceId selects the packet: 12132 or
 * 11104 read a002, and 12326 reads a5218. The dicId and accountIndex are passed to
 * CapitalValueFormatter to produce the text and colour. Both packets share one eye-open preference
 * key, so a single toggle masks every value. The packets are swapped in through the update methods
 * and are read on the next bind.
 */
package trade.asset.list

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.torvetor.home.home.bean.CapitalInfoBean
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import app.ui.binding.CapitalCardItemBinding
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.util.AppConfig
import app.ui.font.TypeFaceManager
import app.callback.skin.resource.util.SkinResourceUtils
import app.market.quotation.model.TradeDialogMenu
import trade.asset.format.CapitalValueFormatter
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * The context must be an Activity, because clicking a help icon casts it to one to show the
 * dialog.
 */
class CapitalInfoAdapter(
    val context: Context,
    var headerNames: MutableList<CapitalInfoBean> = ArrayList(),
    var accountIndex: Int = 0,
    private var a002: TradePacket? = null,
    private var a5218: TradePacket? = null
) : RecyclerView.Adapter<CapitalInfoAdapter.ViewHolder>() {

    /**
     * There is one row per header bean, whether or not any packet has arrived yet.
     */
    override fun getItemCount(): Int = headerNames.size

    /**
     * Only replaces the packet that later binds will read; this method does not refresh any rows
     * itself.
     */
    fun updateA002(a002: TradePacket?) {
        this.a002 = a002
    }

    fun updateA5218(a5218: TradePacket?) {
        this.a5218 = a5218
    }

    class ViewHolder(val item: CapitalCardItemBinding) :
        RecyclerView.ViewHolder(item.rootView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * The title size follows the font mode: 14sp in normal mode and 18sp otherwise.
         */
        holder.item.title.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 14F else 18F
        )

        /**
         * Only the row with dicId 2223 shows the help icon; every other row hides it.
         */
        if (android.text.TextUtils.equals(headerNames[position].dicId, "2223")) {
            holder.item.helpIcon.visibility = View.VISIBLE
        } else {
            holder.item.helpIcon.visibility = View.GONE
        }

        /**
         * The listener is attached on every bind, but it can only be clicked where the icon is
         * visible. It opens a dialog with a title, an explanatory text and a single confirm
         * button.
         */
        holder.item.helpIcon.setOnClickListener {
            TradeBaseDialog.Builder()
                .title("当日参考盈亏数据说明")
                .subtitle("1、当日参考盈亏是根据行情为您计算的今日实时盈亏的参考（不含费用），在特殊情况下（如分红派息、转增及其他特殊业务）可能不准确。\n2、每个交易日收盘后，证券公司清算期间数据可能存在不准确。\n3、当日参考盈亏数据仅为参考值，不作为具体投资参考意见。")
                .addMenu(
                    TradeDialogMenu.Builder()
                        .setName("确认")
                        .setColor(DzhApplication.getApplicationInstance().getResources().getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                        .build()
                )
                .activity(WeakReference<Activity>(context as Activity))
                .build().show()
        }

        /**
         * The value size follows the font mode: 16sp in normal mode and 24sp otherwise.
         */
        holder.item.value.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 16F else 24F
        )
        holder.item.title.setText(headerNames[position].dicName)
        /**
         * When neither packet has arrived, the row shows the placeholder "--" instead of a value.
         */
        if (a002 == null && a5218 == null) {
            holder.item.value.setText("--")
        }
        /**
         * The value colour is reset to the skin's default before formatting, because the formatter
         * may then apply a sign colour.
         */
        holder.item.value.setTextColor(
            SkinResourceUtils.getColor(
                QMUISkinManager.getInstance(context).getCurrentTheme(), R.attr.skin_3x_mine_home_login_name
            )
        )
        /**
         * For these two interface ids, the value comes from a002.
         */
        if (a002 != null) {
            //12132
            if (android.text.TextUtils.equals(
                    headerNames[position].interfaceId,
                    "12132"
                ) || android.text.TextUtils.equals(headerNames[position].interfaceId, "11104")
            ) {
                holder.item.value.setText(
                    CapitalValueFormatter.formatDisplayValue(
                        headerNames[position].dicId,
                        a002!!,
                        accountIndex,
                        holder.item.value,
                        context,
                        AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                    )
                )
            }
        }
        /**
         * Rows with interfaceId 12326 read from a5218. This id is distinct from the ids above, so
         * at most one of the two blocks sets the text.
         */
        if (a5218 != null) {
            if (android.text.TextUtils.equals(headerNames[position].interfaceId, "12326")) {
                holder.item.value.setText(
                    CapitalValueFormatter.formatDisplayValue(
                        headerNames[position].dicId,
                        a5218!!,
                        accountIndex,
                        holder.item.value,
                        context,
                        AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                    )
                )
            }
        }
    }

    /**
     * The row is inflated with the adapter's own context and is not attached to the parent;
     * RecyclerView attaches it later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            CapitalCardItemBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )
    }

}
