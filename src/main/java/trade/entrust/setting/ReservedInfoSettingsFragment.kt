/*
 * Shows a settings screen with a toggle stored under the preference key "YLXX", the current
 * Security.u value with a button to change it, and a list of label–value rows. All of this is
 * rebuilt in onResume, so coming back from the modify activity refreshes the value and the list
 * without using the activity result. The toggle handler flips the stored boolean and re-skins the
 * icon. The modify button launches the modify activity through a launcher registered in onCreate.
 */
package trade.entrust.setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils
import app.trade.entrust.adapter.ReservedInformationAdapter
import app.trade.entrust.model.ReservedInformationBean as ReservedInfoItem
import app.ui.font.TypeFaceManager
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import app.ui.binding.ReservedInformationSettingsBinding
import app.util.PrefsHelper
import app.mvp.presenter.BasePresenter2
import app.trade.delegate.main.BaseTradeFragment
import com.android.dazhihui.ui.delegate.screen.trade.Security
import com.torvetor.trade.entrust.mvp.activity.ModifyReservedInformationActivity

class ReservedInfoSettingsFragment : BaseTradeFragment<BasePresenter2<*>>() {


    /**
     * Registered in onCreate because registerForActivityResult has to be called before the
     * fragment is started. It is null only until then.
     */
    private var modifyLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Reused across resumes; it is cleared and refilled each time, so rows do not pile up.
     */
    private val infoItems = ArrayList<ReservedInfoItem>()
    lateinit var bind: ReservedInformationSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        modifyLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onModifyResult)
    }

    private fun onModifyResult(result: ActivityResult) {
        // The result is not used; the list is refreshed in onResume
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = ReservedInformationSettingsBinding.inflate(inflater, container, false)
        adaptScreen()
        bind.reservedInformationModify.setOnClickListener(::onModifyClick)
        return bind.root
    }

    override fun onResume() {
        super.onResume()
        // A missing preference counts as true, so the open icon shows before the user has ever
        // toggled it.
        if (PrefsHelper.getInstance(activity).getBoolean("YLXX", true)) {
            bind.popUpReminderImage.setImageResource(R.drawable.torvetor_3x_open)
            // The skin attribute is applied to the image view and then committed, after the
            // drawable has been set.
            val builder = SkinBuilder.builder()
                .setAttr(R.attr.skin_3x_set_show_icon)
            SkinUtils.apply(bind.popUpReminderImage, builder)
            builder.commit()
        } else {
            bind.popUpReminderImage.setImageResource(R.drawable.torvetor_3x_close)
            val builder: SkinBuilder = SkinBuilder.builder()
                .setAttr(R.attr.skin_3x_set_close_icon)
            SkinUtils.apply(bind.popUpReminderImage, builder)
            builder.commit()
        }
        bind.popUpReminderImage.setOnClickListener(::onLoginHintToggle)
        // An empty Security.u gives the button its "去设置" label and leaves the content view as it
        // is. Otherwise the button reads "修改" and the content view shows the value.
        if (TextUtils.isEmpty(Security.u)) {
            bind.reservedInformationModify.text = "去设置"
        } else {
            bind.reservedInformationModify.text = "修改"
            bind.reservedInformationContent.setText(Security.u)
        }
        infoItems.clear()
        // Each menu label is compared by equality against six string resources to pick a Security
        // field. An unmatched label and a null field both become an empty value, so each label
        // yields exactly one row; a six-label menu gives six rows.
        val menu: Array<String> = DzhApplication.getAppInstance().resources
            .getStringArray(R.array.reserved_information_menu)
        for (s in menu) {
            val value = when (s) {
                resources.getString(R.string.reserved_information_last_login_time) -> {
                    Security.q
                }
                resources.getString(R.string.reserved_information_last_login_ip) -> {
                    Security.s
                }
                resources.getString(R.string.reserved_information_last_login_channel) -> {
                    Security.v
                }
                resources.getString(R.string.reserved_information_last_login_machine_name) -> {
                    Security.n
                }
                resources.getString(R.string.reserved_information_last_login_phone) -> {
                    Security.t
                }
                resources.getString(R.string.reserved_information_last_login_location) -> {
                    Security.r
                }
                else -> ""
            }
            infoItems.add(ReservedInfoItem(s, value ?: ""))
        }
        // A new layout manager and adapter are set on every resume, both over the same infoItems
        // list.
        val layoutManager = LinearLayoutManager(context)
        bind.recyclerView.layoutManager = layoutManager
        // With no context the adapter is set to null and the list shows nothing.
        bind.recyclerView.adapter = context?.let { ReservedInformationAdapter(it, infoItems) }
    }

    private fun onModifyClick(view: View?) {
        modifyLauncher?.launch(Intent(activity, ModifyReservedInformationActivity::class.java))
    }

    /**
     * Reads the "YLXX" flag (missing counts as true) and stores its opposite. Turning it off only
     * applies the close skin attribute, while turning it on also sets the open drawable.
     */
    private fun onLoginHintToggle(view: View?) {
        if (PrefsHelper.getInstance(activity).getBoolean("YLXX", true)) {
            PrefsHelper.getInstance(activity).putBoolean("YLXX", false)
            val builder = SkinBuilder.builder()
                .setAttr(R.attr.skin_3x_set_close_icon)
            SkinUtils.apply(bind.popUpReminderImage, builder)
            builder.commit()
        } else {
            PrefsHelper.getInstance(activity).putBoolean("YLXX", true)
            bind.popUpReminderImage.setImageResource(R.drawable.torvetor_3x_open)
            val builder = SkinBuilder.builder()
                .setAttr(R.attr.skin_3x_set_show_icon)
            SkinUtils.apply(bind.popUpReminderImage, builder)
            builder.commit()
        }
    }

    /**
     * In elder mode the three labels are set to 20sp and the content to 18sp.
     */
    fun adaptScreen() {
        if (TypeFaceManager.isElder()) {
            bind.popUpReminderTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            bind.reservedInformationTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            bind.reservedInformationModify.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            bind.reservedInformationContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }
    }
}
