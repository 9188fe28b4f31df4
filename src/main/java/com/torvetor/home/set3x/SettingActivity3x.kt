/*
 * Settings screen with a title bar, a settings header fragment and a bottom strip that shows the
 * app version and a contact line. Tapping the version compares the installed version with a newer
 * one stored in preferences. It then shows either the stored update dialog or an up-to-date
 * notice. Tapping the contact line loads company details once per process and caches them in the
 * companion object. It then dials a single number directly, or lists several numbers in a bottom
 * sheet whose rows dial on tap.
 */
package com.torvetor.home.set3x

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.util.Functions
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.home.home.bean.HomeDialogDataBean
import com.google.gson.Gson
import app.util2.ToastUtils2
import app.ThemeManager as SettingManager
import d.c.a.s.response.Result2
import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest.Builder as HttpRequestBuilder
import app.mvp.presenter.BasePresenter2
import app.ui.dialog.BaseDialog
import app.ui.base.BaseFragment
import app.util.AppConfig
import app.util.PrefsHelper
import app.ui.font.TypeFaceManager
import app.dialog.BottomRecyclerDialog
import app.dialog.notice.UpdateDialog

class SettingActivity3x : CardUIBaseActivity<BasePresenter<*>>() {

    /**
     * onFloatBtnReset casts the header back to SettingFragment3x, so this must keep returning that
     * type.
     */
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> = SettingFragment3x()

    override fun setupContent() {
        topBar.setTitle(getString(R.string.torvetor_3x_setting_title))
        // Elder mode enlarges the title to 24sp.
        if (TypeFaceManager.isElder()) topBar.getTitleView()?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        topBar.getLeftView().setOnClickListener { finish() }
    }

    /**
     * Called from init after the base setup; the version text fills the resource format with the
     * manager's version, and elder mode raises both lines to 18sp.
     */
    fun initBottomView() {
        val bottom = layoutInflater.inflate(R.layout.torvetor_view_set3x_btm, null)
        addBottomView(bottom, true)
        val tvVersion = bottom.findViewById<TextView>(R.id.tvVersion)
        val tvPhone = bottom.findViewById<TextView>(R.id.tvPhone)
        val vStr = getString(R.string.torvetor_3x_setting_version)
        tvVersion.text = String.format(vStr, settingMgr.version)
        tvVersion.setOnClickListener { checkVersionUpdate() }
        tvPhone.setOnClickListener { requestCompanyInfo() }
        if (TypeFaceManager.isElder()) {
            tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        initBottomView()
    }

    /**
     * Resolved on first use, which is the version formatting in initBottomView.
     */
    val settingMgr by lazy { SettingManager.getInstance() }

    fun checkVersionUpdate() {
        val newVersion = PrefsHelper.getInstance(DzhApplication.getInstance()).getString(AppConfig.NEW_VERSION_KEY)
        // Both versions are trimmed of spaces and control characters before comparing; an empty
        // stored value goes straight to the up-to-date notice.
        if (!TextUtils.isEmpty(newVersion) &&
            Functions.hasNewVersion(settingMgr.version.trim { it <= ' ' }, newVersion.trim { it <= ' ' })) {
            val json = PrefsHelper.getInstance(DzhApplication.getInstance()).getString(AppConfig.UPDATE_DIALOG_KEY)
            try {
                if (json != null) {
                    val dataBean = Gson().fromJson(json, HomeDialogDataBean::class.java)
                    dataBean?.let {
                        UpdateDialog()
                            .setDialogData(it)
                            .setShowCancel(true)
                            .showDialog(supportFragmentManager)
                    }
                }
                // Once a newer version is known the method ends here, whether or not the stored
                // JSON was present and parsed, so the up-to-date notice below is not shown.
                return
            } catch (e: Exception) { return }
        }
        // Reached only when no newer version is stored; the confirm button gets a null listener.
        val dialog = BaseDialog()
        dialog.setTitle(resources.getString(R.string.torvetor_3x_setting_version_check_title))
        val fmt = getString(R.string.torvetor_3x_setting_version_check_confirm)
        val msg = String.format(fmt, settingMgr.version)
        dialog.setContent(msg)
        dialog.setConfirmButton(resources.getString(R.string.torvetor_3x_setting_version_check_confirm_btn), null)
        dialog.showFrom(activity)
    }

    override fun onFloatBtnReset() {
        super.onFloatBtnReset()
        (headerFragment as SettingFragment3x).refreshFloatButton()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
     */
    private fun dialPhone(number: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }

    fun requestCompanyInfo() {
        // A cached result skips the request, and any exception while handling it is swallowed.
        val cc = cachedCompany
        if (cc != null) {
            try { handleCompanyTel(cc) } catch (e: Exception) {}
        } else {
            val url = AppConfig.getCOMPANY_INFO()
            val callback = object : ResponseCallback<SettingCompanyBean, Result2> {
                override fun onError(errData: Result2) {
                    super.onError(errData)
                    ToastUtils2.show(context, "暂无信息！")
                }

                override fun onSuccess(data: SettingCompanyBean) {
                    super.onSuccess(data)
                    // The cache is set before handling, so later taps reuse this result even if
                    // handling throws.
                    cachedCompany = data
                    handleCompanyTel(data)
                }
            }
            // The request's success and error listeners only forward into the callback above.
            HttpRequestBuilder<SettingCompanyBean>()
                .setUrl(url)
                .setDataClass(SettingCompanyBean::class.java)
                .setListeners({ callback.onSuccess(it) }, { callback.onError(it) })
                .execute()
        }
    }

    private fun handleCompanyTel(tel: SettingCompanyBean?) {
        if (tel != null && !TextUtils.isEmpty(tel.tel)) {
            // Example: "111,222" gives two entries and opens the picker, while "111" gives one and
            // is dialed directly.
            val nums = tel.tel.split(",")
            if (nums.isEmpty()) {
                ToastUtils2.show(context, "暂无信息！")
            } else if (nums.size == 1) {
                dialPhone(nums[0])
            } else if (nums.size > 1) {
                BottomRecyclerDialog()
                    .setTitle("客服热线")
                    .setItemCount(nums.size)
                    .setItemBindListener(TelListAdapter(nums, this))
                    .showDialog(supportFragmentManager)
            }
        } else {
            ToastUtils2.show(context, "暂无信息！")
        }
    }

    /**
     * Binds one number per row and keeps the activity so a row tap can call its private dialPhone.
     */
    private class TelListAdapter(
        private val telList: List<String>,
        private val activity: SettingActivity3x
    ) : BottomRecyclerDialog.OnItemBindListener {
        override fun onBindItem(holder: BottomRecyclerDialog.ItemHolder, view: View, position: Int) {
            holder.titleView?.setText(telList[position])
            // The last row hides its spacer view and every other row shows it, so each bind sets
            // visibility explicitly.
            if (position == telList.size - 1) {
                holder.spaceView?.visibility = View.GONE
            } else {
                holder.spaceView?.visibility = View.VISIBLE
            }
            view.setOnClickListener { activity.dialPhone(telList[position]) }
        }
    }

    companion object {
        /**
         * Shared by all instances for the life of the process; only a successful response sets it,
         * and nothing here clears it.
         */
        var cachedCompany: SettingCompanyBean? = null
    }
}
