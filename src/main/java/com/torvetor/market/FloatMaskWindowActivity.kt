/*
 * Full-screen mask that reports the user's choice back to the activity that started it. The open
 * button finishes with RESULT_OK and the close button with RESULT_CANCELED. The back key is
 * swallowed, so one of the two buttons must be used. The layout binding is inflated in init before
 * the listeners are attached.
 */
package com.torvetor.market

import android.app.Activity
import android.os.Bundle
import app.ui.binding.FloatMaskBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.android.dazhihui.ui.screen.BaseActivity

class FloatMaskWindowActivity : BaseActivity<BasePresenter2<BaseView2>>() {

    private lateinit var binding: FloatMaskBinding
    override fun init(savedInstanceState: Bundle?) {
        binding = FloatMaskBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        bindListeners()
    }

    override fun onBackPressed() {
        // Back is ignored; the mask closes only through its buttons.
    }

    fun bindListeners() {
        binding.openButton.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        binding.closeButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    companion object {
        private const val REQUEST_CODE = 1001
        /**
         * Read-only access to the private request code constant.
         */
        val requestCode: Int
            get() = REQUEST_CODE
    }


}
