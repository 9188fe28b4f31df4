/*
 * Runs the editable "more" page: a lazily created MoreFragment3x supplies the header content, and
 * a top-bar button toggles pageStatus between normal and edit. Each toggle switches the fragment's
 * edit mode and swaps the button icon. Leaving edit mode commits only when the fragment reports
 * changes. The top-bar back button and system back both go through confirmExit, which prompts to
 * save or discard pending edits before closing. The skin listener picks which icon pair the button
 * uses.
 */
package com.torvetor.home.more3x

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.ui.dialog.BaseDialog
import app.util.AppConfig
import app.util.PrefsHelper

class MoreActivity3x : CardUIBaseActivity<BasePresenter<*>>() {
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return fragment
    }

    /**
     * Lazy, so createHeaderFragment and every click handler share one fragment instance.
     */
    val fragment: MoreFragment3x by lazy { MoreFragment3x() }

    enum class PageStatus {
        NORMAL_STATUS,
        EDIT_STATUS
    }

    /**
     * Tracks whether the fragment is in edit mode and decides what the right button and exit do.
     */
    private var pageStatus = PageStatus.NORMAL_STATUS
    private var editButtonIcon = R.drawable.torvetor_3x_more_edit
    private var saveButtonIcon = R.drawable.torvetor_3x_more_save

    override fun setupContent() {
        registerSkinChangeListener { _, _, skinType ->
            // Skin type 2 uses the default icons, every other skin the dark ones
            when (skinType) {
                2 -> {
                    editButtonIcon = R.drawable.torvetor_3x_more_edit
                    saveButtonIcon = R.drawable.torvetor_3x_more_save
                }
                else -> {
                    editButtonIcon = R.drawable.torvetor_3x_edit_dis_dark
                    saveButtonIcon = R.drawable.torvetor_3x_save_dark
                }
            }
        }
        topBar.setTitle(getString(R.string.load_more))
        (topBar.backButton).setOnClickListener {
            confirmExit()
        }
        (topBar.addRightImageButton(editButtonIcon, R.id.topbar_right_button_id2)).let {
            it.setOnClickListener {
                // Written on every tap, whether entering or leaving edit mode.
                PrefsHelper.with(this).putBoolean(AppConfig.gridMoreSaveKey, true)
                if (pageStatus == PageStatus.NORMAL_STATUS) {
                    pageStatus = PageStatus.EDIT_STATUS
                    fragment.enableEdit()
                    topBar.updateRightImageButton(saveButtonIcon, R.id.topbar_right_button_id2)
                } else {
                    pageStatus = PageStatus.NORMAL_STATUS
                    fragment.disableEdit()
                    topBar.updateRightImageButton(editButtonIcon, R.id.topbar_right_button_id2)
                    // Skips committing when nothing changed in edit mode.
                    if (fragment.hasChanges()) {
                        fragment.commitEdit()
                    }
                }
            }
        }
    }

    private fun confirmExit() {
        // The prompt appears only in edit mode with pending changes. Otherwise the page finishes
        // at once, even in edit mode.
        if (pageStatus == PageStatus.EDIT_STATUS && fragment.hasChanges()) {
            BaseDialog().apply {
                setTitle(this@MoreActivity3x.resources.getString(R.string.warn))
                setContent(this@MoreActivity3x.getString(R.string.torvetor_3x_more_edit_tip))
                // Save commits the edits and resets the status and icon to normal.
                setConfirmButton(this@MoreActivity3x.resources.getString(R.string.save)) {
                    fragment.commitEdit()
                    pageStatus = PageStatus.NORMAL_STATUS
                    topBar.updateRightImageButton(editButtonIcon, R.id.topbar_right_button_id2)
                }
                // Cancel refreshes the fragment's adapter instead of committing, then resets the
                // status and icon.
                setCancelButton(this@MoreActivity3x.resources.getString(R.string.cancel)) {
                    fragment.refreshAdapter()
                    pageStatus = PageStatus.NORMAL_STATUS
                    topBar.updateRightImageButton(editButtonIcon, R.id.topbar_right_button_id2)
                }
            }.showFrom(getActivity())
        } else {
            finish()
        }
    }

    /**
     * Sends system back through the same save-or-discard prompt as the top-bar back button.
     */
    override fun onBackPressed() {
        confirmExit()
    }
}
