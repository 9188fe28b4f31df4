/*
 * Shows the old system-settings menu: row labels come from a string array, MenuAdapter draws them,
 * and a tap picks the target screen by comparing the tapped label with string resources. Only the
 * holding-stocks row carries a checkbox, which reads and writes one stored boolean that defaults
 * to on. The header is built through the DzhHeader callbacks this activity implements, with
 * createTitleObj giving its title and back action. The companion functions sign the user out
 * without needing an instance of the screen.
 */
package com.android.dazhihui.ui.screen.stock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.AdvertPrefs
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.binding.SystemSettingScreenBinding
import com.android.dazhihui.ILoginListener
import com.android.dazhihui.R
import com.android.dazhihui.UserManager
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader

/**
 * 系统设置（旧版）：the SystemSettingMenu list. The holding-stocks row is a switch; the others open
 * the personal-information list, the agreements and the permission manager.
 */
class SystemSetingScreen : BaseActivity<BasePresenter2<BaseView2>>(), DzhHeader.HeaderCallback {

    /** Told when the skin changes in the settings, so the host repaints. */
    interface SettingCallback {
        fun onLookFaceChanged()
    }

    interface SettingListener {
        fun onLookFaceChanged()
    }

    interface SettingTarget

    interface ThemeListener {
        fun onThemeChanged()
    }

    companion object {
        /** The server ended the user's session (logged in elsewhere): signed out here too. */
        @JvmStatic
        fun refreshLoginState() {
            // Signs out first, then reports the ended login through changeLoginStatus.
            UserManager.getInstance().logout()
            UserManager.getInstance().changeLoginStatus(ILoginListener.LoginStatus.END_LOGIN)
        }

        /**
         * Another name for refreshLoginState, with exactly the same effect.
         */
        @JvmStatic
        fun resetLoginState() {
            refreshLoginState()
        }
    }

    private lateinit var binding: SystemSettingScreenBinding
    private lateinit var header: DzhHeader
    /**
     * Menu labels in display order; a row's list position is its index here, which is how clicks
     * and MenuAdapter find its label.
     */
    private lateinit var names: Array<String>

    override fun init(bundle: Bundle?) {
        binding = SystemSettingScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The labels are read before the adapter is attached, because MenuAdapter's getCount and
        // getView read names.
        names = resources.getStringArray(R.array.SystemSettingMenu)
        header = binding.customHeader
        // The activity passes itself as the HeaderCallback, so the header calls back into
        // createTitleObj and getTitle below.
        header.create(this, this)
        binding.listviewFunc.divider = null
        binding.listviewFunc.adapter = MenuAdapter()
        binding.listviewFunc.setOnItemClickListener { _, _, position, _ -> open(names[position]) }
    }

    private fun open(name: String) {
        // Matching is by displayed text, so a label that matches none of these three does nothing;
        // the holding-stocks row, for example, returns here and is changed only through its
        // checkbox.
        val target = when (name) {
            getString(R.string.SystemSettingMenu_PersonMessageCollectList) -> "PersonMessageCollectListActivity"
            getString(R.string.SystemSettingMenu_ServiceAgreementAndPrivacyPolicy) -> "ServiceAgreementAndPrivacyPolicyActivity"
            getString(R.string.SystemSettingMenu_SystemManage) -> "SystemPermissionManagerActivity"
            else -> return
        }
        // The target is named by a class-name string in this package, so renaming one of those
        // activities breaks this jump without a compile error.
        startActivity(Intent().setClassName(this, "com.android.dazhihui.ui.screen.stock.$target"))
    }

    override fun changeLookFace(face: LookFace?) {
        super.changeLookFace(face)
        header.changeLookFace()
    }

    override fun createTitleObj(context: Context?, headerInfo: DzhHeader.HeaderTitleInfo?) {
        headerInfo!!.style = 4392
        headerInfo.title = getString(R.string.DrawerSettingMenu_SystemSetting)
        headerInfo.clickListener = DzhHeader.OnHeaderClickListener { v ->
            if ((v.tag as Int) == 0) {
                finish()
            }
            true
        }
    }

    /**
     * Left empty: the title is set in createTitleObj.
     */
    override fun getTitle(header: DzhHeader?) {
    }

    inner class MenuAdapter : android.widget.BaseAdapter() {
        override fun getCount(): Int = names.size

        override fun getItem(position: Int): Any = names[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.systemsetting_menu_func_layout, null)
            view.findViewById<View>(R.id.viewStub_change_lookface)!!.visibility = View.GONE
            view.findViewById<TextView>(R.id.tv)!!.text = names[position]
            val check = view.findViewById<CheckBox>(R.id.screenOn)!!
            // Clears the previous listener first, so setting isChecked on a recycled row does not
            // write that row's old value into the stored setting.
            check.setOnCheckedChangeListener(null)
            // 持仓股: shown in the self-stock list unless switched off.
            if (names[position] == getString(R.string.SystemSettingMenu_HoldingStocks)) {
                check.visibility = View.VISIBLE
                // Read and written under the same name pair; with nothing stored yet, the switch
                // shows as on.
                check.isChecked = AdvertPrefs.getInstance().getBoolean("system_set_holding_stocks", "system_set_holding_stocks", true)
                check.setOnCheckedChangeListener { _, on ->
                    AdvertPrefs.getInstance().putBoolean("system_set_holding_stocks", "system_set_holding_stocks", on)
                }
            } else {
                // Hidden explicitly, because a recycled view may come from the holding-stocks row,
                // where the box was visible.
                check.visibility = View.GONE
            }
            return view
        }
    }
}
