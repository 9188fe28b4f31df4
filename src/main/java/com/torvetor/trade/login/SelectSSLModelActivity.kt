/*
 * Lets the user choose the trade-login verification mode and stores the choice. Id 1 is the simple
 * code, id 3 the SMS guard mode (offered only when Level2Checker guards are on), and id 2 the PIN
 * certificate mode (offered only when SSL is available and not locked). init builds the list and
 * the initial check mark from the SSL-enabled state and the "Nine_Heavenly_Guards" preference. A
 * tap goes to applyModelDirect when guards are on and SSL is locked, and to applyModelChoice
 * otherwise. applyModelChoice routes any change into or out of id 2 through switchSsl and updates
 * the mark only in its callbacks. The adapter's selectedId alone decides which row shows the
 * status icon.
 */
package com.torvetor.trade.login

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.mvp.presenter.BasePresenter2
import app.util.FeatureConfig
import app.util.Level2Checker
import app.util.PrefsHelper
import app.sm.support.LoginStateManager
import app.sm.support.SmSupportCallbacks

class SelectSSLModelActivity : DelegateBaseActivity<BasePresenter2<*>>(), DzhHeader.HeaderCallback {

    private val dzhHeader: DzhHeader by lazy {
        findViewById(R.id.dzhHeader)
    }

    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recyclerView)
    }

    private val modelAdapter: ModelAdapter by lazy {
        ModelAdapter()
    }

    /**
     * Rows are appended in init in display order, so an adapter position maps to the model at the
     * same index.
     */
    private val models = ArrayList<Model>()

    override fun changeLookFace(face: LookFace?) {
        super.changeLookFace(face)
        dzhHeader.refreshLookFace()

    }

    override fun createTitleObj(context: Context?, dzhHeaderHeaderTitleInfo: DzhHeader.HeaderTitleInfo?) {

        dzhHeaderHeaderTitleInfo!!.title = "验证方式选择"
        dzhHeaderHeaderTitleInfo.style = 40
        // 点击返回按钮时关闭页面
        dzhHeaderHeaderTitleInfo.onClickListener = DzhHeader.OnHeaderClickListener { view ->
            when (view.tag as Int) {
                0 -> this.finish()
            }
            true
        }
    }

    override fun init(bundle: Bundle?) {
        setContentView(R.layout.activity_select_ssl_model)
        dzhHeader.setup(this, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = modelAdapter
        // When guards are on and SSL is locked, the tap changes only the preference and the mark,
        // with no SSL switching.
        modelAdapter.setOnItemClickListener { adapter, view, i ->
            if (Level2Checker.isGuardsEnabled() && LoginStateManager.getInstance().isSslLocked()){
                // 不需要二次确认直接切换
                applyModelDirect(i)
                return@setOnItemClickListener
            }
            applyModelChoice(i)
        }

        models.add(Model(1, "简易验证码验证", "通过输入简易数字验证码登录交易"))

        if (Level2Checker.isGuardsEnabled()){
            models.add(Model(3, "玖天卫士验证", "通过向手机号发送短信动态口令，保障交易登录安全"))
        }

        if (LoginStateManager.getInstance().isSslAvailable()){
            if (!LoginStateManager.getInstance().isSslLocked()){
                models.add(
                    Model(2,
                        if (Level2Checker.isGuardsEnabled()) "PIN码安全证书认证" else "国密PIN码验证",
                        "通过服务端和移动端互相校验对方的数字证书建立安全连接，后续的数据传输均使用工作密钥对应用数据进行加密传输，保障网络数据传输的安全性"))
            }
        }

        // Example: SSL enabled and not locked gives 2. SSL enabled but locked with the preference
        // true gives 3. SSL disabled with the preference false gives 1. A chosen id may be missing
        // from the list, for example 3 when guards are off, and then no row shows the mark.
        if (LoginStateManager.getInstance().isSslEnabled()) {
            if (!LoginStateManager.getInstance().isSslLocked()){
                modelAdapter.selectedId = 2
            }else{
                val ninePassValue: Boolean = PrefsHelper.getInstance(this).getTradeBoolean("Nine_Heavenly_Guards", false)
                modelAdapter.selectedId = if (ninePassValue) 3 else 1
            }

        } else {
            val ninePassValue: Boolean = PrefsHelper.getInstance(this).getTradeBoolean("Nine_Heavenly_Guards", false)
            modelAdapter.selectedId = if (ninePassValue) 3 else 1
        }
        modelAdapter.setNewData(models)
    }

    /**
     * 验证模式切换
     */
    private fun applyModelChoice(i: Int) {
        // Maps the tapped position to the model id.
        val finalSelectedId = modelAdapter.data[i].id
        val currentSSLEnabled = LoginStateManager.getInstance().isSslEnabled()
        // Starts equal to the current state, so an id other than 1, 2 or 3 leaves SSL unchanged.
        var targetSSLEnabled = LoginStateManager.getInstance().isSslEnabled()

        // 判断用户选择的模式
        when (finalSelectedId) {
            1 -> {
                // 无密码模式（简易密码验证），其实就是关掉了安全模式
                PrefsHelper.getInstance(this).putTradeBoolean("Nine_Heavenly_Guards", false)
                // 无密码模式下必须关闭安全增强
                targetSSLEnabled = false
                LoginStateManager.getInstance().setSslEnabled(targetSSLEnabled)
            }

            2 -> {
                // 安全增强验证模式
                targetSSLEnabled = true
                LoginStateManager.getInstance().setSslEnabled(targetSSLEnabled)
            }
            3 -> {
                // 九天验证模式
                PrefsHelper.getInstance(this).putTradeBoolean("Nine_Heavenly_Guards", true)
                // 九天验证模式下关闭安全增强
                targetSSLEnabled = false
                LoginStateManager.getInstance().setSslEnabled(targetSSLEnabled)
            }
        }

        // SSL is switched only when leaving or entering id 2. For example, 1 to 3 updates the mark
        // at once, while 1 to 2 or 2 to 3 waits for switchSsl. The SSL flag is already written
        // above, before this call.
        if (2 == modelAdapter.selectedId || 2 == finalSelectedId) {
            // 保存最终选择的ID供回调使用
            val targetFinalSelectedId = finalSelectedId

            LoginStateManager.getInstance().switchSsl(targetSSLEnabled, object: SmSupportCallbacks {
                override fun initialize() {
                    // selectedId still holds the previous id here, so the mark stays on the old
                    // row. The flag check is made against that old selection.
                    if (FeatureConfig.getFlag() == 8638 && 3 == modelAdapter.selectedId) {
                        // 切换失败时恢复九天模式标记
                        PrefsHelper.getInstance(this@SelectSSLModelActivity).putTradeBoolean("Nine_Heavenly_Guards", true)
                    }
                    // 切换失败，回滚SSL状态
                    LoginStateManager.getInstance().setSslEnabled(currentSSLEnabled)
                }

                // Example under flag 8638: switching 3 to 2 clears the guard preference here,
                // because the id-2 branch above leaves it untouched.
                override fun release() {
                    if (FeatureConfig.getFlag() == 8638 && 3 == modelAdapter.selectedId) {
                        // 九天模式单独处理：如果之前是九天模式，模式真正切换成功时才设置
                        PrefsHelper.getInstance(this@SelectSSLModelActivity).putTradeBoolean("Nine_Heavenly_Guards", false)
                    }
                    // 切换成功后更新选中项
                    modelAdapter.selectedId = targetFinalSelectedId
                    modelAdapter.notifyDataSetChanged()
                }
            })
        }else{
            // No SSL switch is involved, so the new selection is shown at once.
            modelAdapter.selectedId = finalSelectedId
            modelAdapter.notifyDataSetChanged()
        }
    }

    private fun applyModelDirect(i: Int) {
        // Never touches the SSL flag or calls switchSsl. For id 2 only the mark moves.
        val finalSelectedId = modelAdapter.data[i].id
        when (finalSelectedId) {
            1 -> {
                // 无密码模式（简易密码验证），其实就是关掉了安全模式
                PrefsHelper.getInstance(this).putTradeBoolean("Nine_Heavenly_Guards", false)
            }
            2 -> {
                // 安全增强验证模式
            }
            3 -> {
                // 九天验证模式
                PrefsHelper.getInstance(this).putTradeBoolean("Nine_Heavenly_Guards", true)
            }
        }
        modelAdapter.selectedId = finalSelectedId
        modelAdapter.notifyDataSetChanged()
    }

    override fun getTitle(dzhHeader: DzhHeader?) {
    }


    /**
     * The id values 1, 2 and 3 are the keys that the selection logic and the stored state compare
     * against.
     */
    data class Model(val id: Int, val name: String, val description: String)

    class ModelAdapter : BaseQuickAdapter<Model, BaseViewHolder>(R.layout.select_ssl_model_item) {

        /**
         * -1 matches no model, so no row is marked until init assigns an id.
         */
        var selectedId: Int = -1

        /**
         * The status icon is shown only on the row whose id equals selectedId, so callers must
         * call notifyDataSetChanged after changing it.
         */
        override fun convert(helper: BaseViewHolder, item: Model) {
            helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_description, item.description)
                .setVisible(R.id.iv_status, item.id == selectedId)
        }


    }
}
