/*
 * Runs a batch-add screen for a list of stock beans. start puts the list into the launching
 * intent, and those extras become the arguments of the header fragment that shows the list. A
 * bottom bar holds an add button and a check-all box. The activity never touches the fragment's
 * selection directly: it sends fragment results to ask it to add or to check all, and it listens
 * for "BATCH_ADD_OPTION_CHECKED" results to update the box and the button's count label.
 */
package com.torvetor.home.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.home.search.utils.AddOptionStockBean
import com.hjq.shape.view.ShapeButton
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

class BatchAddOptionActivity : CardUIBaseActivity<BasePresenter2<*>>() {

    companion object Launcher {
        fun start(context: Activity, data: List<AddOptionStockBean>) {
            val intent = Intent(context, BatchAddOptionActivity::class.java)
            // Copying into an ArrayList lets any List be stored as a parcelable array list extra
            // under "SEARCH_DATA_ARRAY", the key the fragment reads in onCreate.
            intent.putParcelableArrayListExtra("SEARCH_DATA_ARRAY", ArrayList(data))
            context.startActivity(intent)
        }
    }

    /**
     * Both lookups are lazy and first run inside init after addBottomView, so they resolve once
     * the inflated bottom layout has been added.
     */
    private val addOptionButton: ShapeButton by lazy { findViewById<ShapeButton>(R.id.btn_add_option) }
    private val wholeCheckBox: CheckBox by lazy { findViewById<CheckBox>(R.id.cb_choose_whole) }

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        // The launch extras are handed over unchanged as the fragment's arguments, which is how
        // the search list reaches the fragment.
        return BatchAddOptionFragment.newInstance(intent.extras)
    }

    override fun setupContent() {
        this.topBar.leftView.setOnClickListener { this.onBackClick(it) }
        this.topBar.setTitle("批量添加")
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        this.addBottomView(
            layoutInflater.inflate(R.layout.torvetor_batch_add_option_bottom_layout, null),
            true
        )
        this.addOptionButton.setOnClickListener { this.onAddOptionClick(it) }
        this.wholeCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            this.onCheckAllChanged(
                buttonView,
                isChecked
            )
        }

        supportFragmentManager.setFragmentResultListener(
            "BATCH_ADD_OPTION_CHECKED",
            this
        ) { requestKey, result ->
            this.onCheckedResult(requestKey, result)
        }
    }

    private fun onAddOptionClick(view: View) {
        // The signal carries no data; the fragment adds whatever it currently holds as selected.
        supportFragmentManager.setFragmentResult(
            "BATCH_ADD_OPTION",
            Bundle.EMPTY
        )
    }

    private fun onCheckAllChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only a user tap sets isPressed, so the isChecked assignment in onCheckedResult does not
        // echo back as a check-all request that would refill or clear the selection.
        if (buttonView.isPressed) {
            supportFragmentManager.setFragmentResult(
                "BATCH_ADD_OPTION_CHECK_ALL", Bundle().apply {
                    putBoolean("isChecked", isChecked)
                }
            )
        }
    }

    private fun onCheckedResult(requestKey: String, result: Bundle) {
        // Each key is optional: a result without a key leaves that control unchanged.
        if (result.containsKey("PARAM_SELECT_WHOLE")) {
            wholeCheckBox.isChecked = result.getBoolean("PARAM_SELECT_WHOLE")
        }
        if (result.containsKey("PARAM_COUNT")) {
            val count = result.getInt("PARAM_COUNT")
            // For example, a count of 3 gives the label followed by " (3)", and 0 gives the bare
            // label.
            if (count == 0) {
                addOptionButton.text = "一键添加"
            } else {
                addOptionButton.text = "一键添加 ($count)"
            }
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }
}
