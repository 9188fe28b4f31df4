/*
 * Hosts the message home screen. It titles the top bar and adds a clean button that asks the
 * activity-scoped view model to mark all messages as read. When service push is supported, it also
 * adds a settings button that opens MessageSettingActivity3x. When the view model's empty LiveData
 * emits a non-null value, a toast reports the result and the header fragment's badges are reset.
 * Skin changes swap both icons between the default and dark variants.
 */
package com.torvetor.message.message3x

import android.os.Bundle
import android.util.TypedValue

import androidx.lifecycle.ViewModelProvider

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.message.message3x.viewmodel.MessageHome3xVModel

import app.ui.base.BaseFragment
import app.util.FeatureConfig
import app.ui.font.TypeFaceManager
import app.mvp.presenter.BasePresenter2
import app.util2.ActivityNavigator
import app.util2.ToastUtils2

class MessageHomeActivity3x : CardUIBaseActivity<BasePresenter<*>>() {
    private val viewModel: MessageHome3xVModel by lazy { ViewModelProvider(this).get(MessageHome3xVModel::class.java) }
    /**
     * Icons used when the buttons are added; they hold the default set until a skin change picks
     * others.
     */
    private var setting = R.drawable.torvetor_3x_set
    private var clean = R.drawable.torvetor_3x_clean
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return MessageHomeFragment3x()
    }

    override fun setupContent() {
        topBar.setTitleText(resources.getString(R.string.xxzx))

        if (isDarkSkinEnabled) {
            topBar.titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }
        // This reassigns the fields and updates the icons of buttons that were already added.
        registerSkinChangeListener { _, _, newSkin ->
            run {
                // Skin 2 keeps the default icons, every other skin uses the dark ones
                if (newSkin == 2) {
                    setting = R.drawable.torvetor_3x_set
                    clean = R.drawable.torvetor_3x_clean
                } else {
                    setting = R.drawable.torvetor_3x_set_dark
                    clean = R.drawable.torvetor_3x_clean_dark
                }
                // Each icon is matched to its button by the id that button was added with.
                topBar.updateRightImageButton(setting, R.id.topbar_right_button_id2)
                topBar.updateRightImageButton(clean, R.id.topbar_right_button_id1)
            }
        }
        if (FeatureConfig.isServicePushSupported()) {
            topBar.addRightImageButton(setting, R.id.topbar_right_button_id2)
                .setOnClickListener {
                    ActivityNavigator.start(context, MessageSettingActivity3x::class.java)
                }
        }
        topBar.addRightImageButton(clean, R.id.topbar_right_button_id1)
            .setOnClickListener {
                viewModel.markAllAsRead()
            }
        topBar.addBackButton().setOnClickListener { finish() }

    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // The toast text depends on whether the fragment shows any entry: one message confirms
        // that all were marked read, the other says there were no unread messages.
        viewModel.emptyLiveData.observe(this) {
            if (it != null) {
                val fragment = headerFragment as MessageHomeFragment3x
                val msg =
                    if (fragment.isAnyEntryVisible) "已将所有消息标为已读" else "当前无未读消息"
                ToastUtils2.show(context, msg)
                (headerFragment as? MessageHomeFragment3x)?.resetBadges()
            }
        }
    }

    /**
     * Reads TypeFaceManager.isElder(); setupContent uses it only to set a 24sp title.
     */
    private val isDarkSkinEnabled: Boolean
        get() = TypeFaceManager.isElder()
}
