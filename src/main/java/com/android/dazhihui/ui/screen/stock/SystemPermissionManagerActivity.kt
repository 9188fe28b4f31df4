package com.android.dazhihui.ui.screen.stock

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.torvetor.base.CardUIBaseActivity

/**
 * 系统权限管理: the permissions the app may ask for, whether each is granted, and a tap to the
 * system's app settings where the user withdraws or grants them.
 */
class SystemPermissionManagerActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    private val permissions = linkedMapOf(
        Manifest.permission.CAMERA to "相机",
        Manifest.permission.READ_EXTERNAL_STORAGE to "存储",
        Manifest.permission.ACCESS_FINE_LOCATION to "位置信息",
        Manifest.permission.READ_PHONE_STATE to "电话",
        Manifest.permission.RECORD_AUDIO to "麦克风"
    )

    private lateinit var list: LinearLayout

    override fun createHeaderView(): View {
        list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        return list
    }

    override fun setupContent() {
        topBar.setTitleText("系统权限管理")
        topBar.getBackView().setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on return from the system settings, where a state may have changed.
        list.removeAllViews()
        val pad = (16 * resources.displayMetrics.density).toInt()
        for ((permission, name) in permissions) {
            val granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
            val row = TextView(this)
            row.setPadding(pad, pad, pad, pad)
            row.text = "$name：${if (granted) "已开启" else "未开启"}"
            row.setOnClickListener {
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            }
            list.addView(row)
        }
    }
}
