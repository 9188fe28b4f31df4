/*
 * Lets the user edit two to six integer parameters and stores them through KChartParamManager;
 * each parameter has a text field and a seek bar. refreshInputs loads the array from the manager
 * into cje, shows the first two rows plus one more row for each extra value, and fills them in.
 * The add button appends a new value of 1, up to six values. Seek bar moves and text edits both
 * write into the shared cje array and keep the other widget in step: text is clamped to 1..250,
 * and a bar progress p stands for the value p + 1. Because setText and setProgress each fire the
 * other widget's listener, one change passes through both listeners and saves the array more than
 * once.
 */
package com.torvetor.market.klineindicator

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import app.ui.binding.CjeSettingBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import com.android.dazhihui.KChartParamManager
import com.android.dazhihui.R

/**
 * Acts as the seek bar listener for all six bars and as the click listener for the add button, and
 * tells them apart by view id.
 */
class SettingCjeFragment: BaseFragment<BasePresenter2<BaseView2?>?>(), SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private lateinit var binding: CjeSettingBinding
    /**
     * Holds the current parameter values, one per visible row in order, so its length is the
     * number of rows shown. refreshInputs assigns it first, at the end of bindListeners, before
     * any listener can run.
     */
    private lateinit var cje: IntArray
    /**
     * Fetches the manager singleton on first use through getKChartParamManager.
     */
    private val kChartParamManagerLazy = lazy { KChartParamManager.getInstance() }

    /**
     * Only the add button is registered with this listener, and a click on it appends one more
     * parameter.
     */
    override fun onClick(v: View) {
        if (v.id==R.id.add_ma){
            addMaPeriod()
        }
    }

    /**
     * Set by addMaPeriod so that the next refreshInputs shows the newly added row as empty and
     * focused instead of showing its stored 1. refreshInputs clears it once it has blanked a row.
     */
    private var clearPending = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = CjeSettingBinding.inflate(
            getLayoutInflater()
        )
        // bindListeners also runs refreshInputs, so cje and the rows are filled before the view is
        // returned.
        bindListeners()
        return binding.root
    }

    /**
     * Turns the bar's progress into a value one higher (progress 19 becomes 20), stores it in the
     * matching cje slot and writes it into that row's field with the cursor at the end. The
     * setText call runs ParamTextWatcher, which saves the array and sets the same progress back on
     * the bar. This also runs for setProgress calls made in code, with fromUser false.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        val id = seekBar.id

        if (id == R.id.seekBar1) {
            cje[0] = progress + 1
            binding.param1Edit.setText(
                cje[0].toString()
            )
            binding.param1Edit.setSelection(binding.param1Edit.getText().length)
        } else if (id == R.id.seekBar2) {
            cje[1] = progress + 1
            binding.param2Edit.setText(
                cje[1].toString()
            )
            binding.param2Edit.setSelection(binding.param2Edit.getText().length)
        } else if (id == R.id.seekBar3) {
            cje[2] = progress + 1
            binding.param3Edit.setText(
                cje[2].toString()
            )
            binding.param3Edit.setSelection(binding.param3Edit.getText().length)
        } else if (id == R.id.seekBar4) {
            cje[3] = progress + 1
            binding.param4Edit.setText(
                cje[3].toString()
            )
            binding.param4Edit.setSelection(binding.param4Edit.getText().length)
        } else if (id == R.id.seekBar5) {
            cje[4] = progress + 1
            binding.param5Edit.setText(
                cje[4].toString()
            )
            binding.param5Edit.setSelection(binding.param5Edit.getText().length)
        } else if (id == R.id.seekBar6) {
            cje[5] = progress + 1
            binding.param6Edit.setText(
                cje[5].toString()
            )
            binding.param6Edit.setSelection(binding.param6Edit.getText().length)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Saves again when the user releases the bar, after the text watcher has already saved each
     * value passed on the way.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        getKChartParamManager().saveCjeParams(cje)
    }

    /** 增加一个MA参数  */
    private fun addMaPeriod() {
        clearPending=true
        if (cje.size == 6) {
            return
        }
        // Copies the existing values into an array one longer and sets the new last slot to 1, so
        // [5, 10] becomes [5, 10, 1]. The array is saved before refreshInputs runs, because
        // refreshInputs reloads cje from the manager.
        val res = IntArray(cje.size + 1)
        var i = 0
        while (i < cje.size) {
            res[i] = cje[i]
            i++
        }
        res[i] = 1
        cje = res
        getKChartParamManager().saveCjeParams(cje)
        refreshInputs()
    }
    private fun getKChartParamManager(): KChartParamManager {
        return kChartParamManagerLazy.value
    }

    /** 按参数个数显示对应的输入行并填入当前值  */
    private fun refreshInputs() {
        // Reloads from the manager, which drops any unsaved change to cje. The setText and
        // setProgress calls that follow run both listeners, and these write the same values back
        // and save them.
        cje = getKChartParamManager().cjeParams
        // As a base, shows rows 1 and 2 and hides rows 3 to 6; the size branches below then show
        // the extra rows. With fewer than two values nothing here changes. With exactly two, no
        // branch below matches, which leaves two rows and the add button.
        if (cje.size >= 2) {
            binding.param1Edit.setText(
                cje[0].toString()
            )
            binding.param2Edit.setText(
                cje[1].toString()
            )
            binding.seekBar1.setProgress(cje[0] - 1)
            binding.seekBar2.setProgress(cje[1] - 1)
            binding.addMa.setVisibility(View.VISIBLE)
            binding.param3Row.setVisibility(View.GONE)
            binding.param4Row.setVisibility(View.GONE)
            binding.param5Row.setVisibility(View.GONE)
            binding.param6Row.setVisibility(View.GONE)
            binding.param3Divider.setVisibility(View.GONE)
            binding.param4Divider.setVisibility(View.GONE)
            binding.param5Divider.setVisibility(View.GONE)
            binding.param6Divider.setVisibility(View.GONE)
        }
        if (cje.size == 6) {
            // At six values the add button is hidden, since addMaPeriod adds no more values past
            // six.
            binding.addMa.setVisibility(View.GONE)
            binding.param3Row.setVisibility(View.VISIBLE)
            binding.param4Row.setVisibility(View.VISIBLE)
            binding.param5Row.setVisibility(View.VISIBLE)
            binding.param6Row.setVisibility(View.VISIBLE)
            binding.param3Divider.setVisibility(View.VISIBLE)
            binding.param4Divider.setVisibility(View.VISIBLE)
            binding.param5Divider.setVisibility(View.VISIBLE)
            binding.param6Divider.setVisibility(View.VISIBLE)
            binding.param3Edit.setText(
                cje[2].toString()
            )
            binding.param4Edit.setText(
                cje[3].toString()
            )
            binding.param5Edit.setText(
                cje[4].toString()
            )
            binding.seekBar3.setProgress(cje[2] - 1)
            binding.seekBar4.setProgress(cje[3] - 1)
            binding.seekBar5.setProgress(cje[4] - 1)
            binding.seekBar6.setProgress(cje[5] - 1)
            // The bar progress is set before the last row's text. So when clearPending is set, the
            // empty text replaces whatever onProgressChanged has just written. The empty text then
            // fails to parse in the watcher, so the stored value stays at the 1 added by
            // addMaPeriod.
            if (clearPending){
                clearPending=false
                binding.param6Edit.setText(
                    ""
                )
            }else{
                binding.param6Edit.setText(
                    cje[5].toString()
                )
            }
            // Focus goes to the last row, which is the row just added after an add click.
            binding.param6Edit.requestFocus()

        } else if (cje.size == 5) {
            binding.addMa.setVisibility(View.VISIBLE)
            binding.param3Row.setVisibility(View.VISIBLE)
            binding.param4Row.setVisibility(View.VISIBLE)
            binding.param5Row.setVisibility(View.VISIBLE)
            binding.param6Row.setVisibility(View.GONE)
            binding.param3Divider.setVisibility(View.VISIBLE)
            binding.param4Divider.setVisibility(View.VISIBLE)
            binding.param5Divider.setVisibility(View.VISIBLE)
            binding.param6Divider.setVisibility(View.GONE)
            binding.param3Edit.setText(
                cje[2].toString()
            )
            binding.param4Edit.setText(
                cje[3].toString()
            )
            binding.seekBar3.setProgress(cje[2] - 1)
            binding.seekBar4.setProgress(cje[3] - 1)
            binding.seekBar5.setProgress(cje[4] - 1)
            if (clearPending){
                clearPending=false
                binding.param5Edit.setText(
                    ""
                )
            }else{
                binding.param5Edit.setText(
                    cje[4].toString()
                )
            }
            binding.param5Edit.requestFocus()
        } else if (cje.size == 4) {
            binding.addMa.setVisibility(View.VISIBLE)
            binding.param3Row.setVisibility(View.VISIBLE)
            binding.param4Row.setVisibility(View.VISIBLE)
            binding.param5Row.setVisibility(View.GONE)
            binding.param6Row.setVisibility(View.GONE)
            binding.param3Divider.setVisibility(View.VISIBLE)
            binding.param4Divider.setVisibility(View.VISIBLE)
            binding.param5Divider.setVisibility(View.GONE)
            binding.param6Divider.setVisibility(View.GONE)
            binding.param3Edit.setText(
                cje[2].toString()
            )
            binding.seekBar3.setProgress(cje[2] - 1)
            binding.seekBar4.setProgress(cje[3] - 1)
            if (clearPending){
                clearPending=false
                binding.param4Edit.setText(
                    ""
                )
            }else{
                binding.param4Edit.setText(
                    cje[3].toString()
                )
            }
            binding.param4Edit.requestFocus()
        } else if (cje.size == 3) {
            binding.addMa.setVisibility(View.VISIBLE)
            binding.param3Row.setVisibility(View.VISIBLE)
            binding.param4Row.setVisibility(View.GONE)
            binding.param5Row.setVisibility(View.GONE)
            binding.param6Row.setVisibility(View.GONE)
            binding.param3Divider.setVisibility(View.VISIBLE)
            binding.param4Divider.setVisibility(View.GONE)
            binding.param5Divider.setVisibility(View.GONE)
            binding.param6Divider.setVisibility(View.GONE)
            binding.seekBar3.setProgress(cje[2] - 1)
            if (clearPending){
                clearPending=false
                binding.param3Edit.setText(
                    ""
                )
            }else{
                binding.param3Edit.setText(
                    cje[2].toString()
                )
            }
            binding.param3Edit.requestFocus()
        }
    }

    /**
     * Watchers are attached before refreshInputs fills the fields, so filling them already runs
     * the watchers against the freshly loaded cje.
     */
    private fun bindListeners() {
        // Each field accepts 1 to 250, and its 1-based index picks the cje slot and the seek bar
        // it drives.
        binding.param1Edit.addTextChangedListener(
            ParamTextWatcher(binding.param1Edit, 1, 250, 1)
        )
        binding.param2Edit.addTextChangedListener(
            ParamTextWatcher(binding.param2Edit, 1, 250, 2)
        )
        binding.param3Edit.addTextChangedListener(
            ParamTextWatcher(binding.param3Edit, 1, 250, 3)
        )
        binding.param4Edit.addTextChangedListener(
            ParamTextWatcher(binding.param4Edit, 1, 250, 4)
        )
        binding.param5Edit.addTextChangedListener(
            ParamTextWatcher(binding.param5Edit, 1, 250, 5)
        )
        binding.param6Edit.addTextChangedListener(
            ParamTextWatcher(binding.param6Edit, 1, 250, 6)
        )
        binding.seekBar1.setOnSeekBarChangeListener(this)
        binding.seekBar2.setOnSeekBarChangeListener(this)
        binding.seekBar3.setOnSeekBarChangeListener(this)
        binding.seekBar4.setOnSeekBarChangeListener(this)
        binding.seekBar5.setOnSeekBarChangeListener(this)
        binding.seekBar6.setOnSeekBarChangeListener(this)
        binding.addMa.setOnClickListener(this)
        refreshInputs()
    }

    /** 重置参数  */
    fun resetParams() {
        // Resets the stored params in the manager, then refreshInputs reloads them into cje and
        // the rows. It needs the view to exist already, since binding is set in onCreateView.
        getKChartParamManager().resetCjeParams()
        refreshInputs()
    }
    /**
     * After each edit it parses the field's text, clamps it to minValue..maxValue, stores it in
     * cje at paramIndex - 1, moves the matching seek bar to value - 1 and saves the whole array.
     */
    private inner class ParamTextWatcher(
        private val editText: EditText?,
        private val minValue: Int,
        private val maxValue: Int,
        private val paramIndex: Int
    ) :
        TextWatcher {
        /** 当前值  */
        private var currentValue = 0
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {
            try {
                // Prints each new text to standard output.
                println("s = $s")
                // With no field there is nothing to clamp or rewrite, so the edit is ignored.
                if (editText == null) return
                // Empty text, such as a blanked new row, or non-numeric text throws here. The
                // catch below then skips the update, so cje and the stored params keep their last
                // value.
                currentValue = s.toString().toInt()

                //当前值超出合法范围时，将其限制在范围内
                if (minValue > currentValue) {
                    // A low value is stored as minValue and the field is rewritten to match. For
                    // example, "0" stores 1 and the field shows "1".
                    currentValue = minValue
                    editText.setText(minValue.toString())
                }
                // Clamping rewrites the field, which runs this watcher again with the clamped
                // text. That nested call stores and saves the value, and then this outer call does
                // the same. For example, "300" becomes "250", so the value is 250 and the bar's
                // progress is 249.
                if (maxValue < currentValue) {
                    currentValue = maxValue
                    editText.setText(maxValue.toString())
                }
                // Keeps the cursor at the end of the text after any rewrite.
                editText.setSelection(editText.getText().length)

                // paramIndex 1 to 6 selects cje slot paramIndex - 1 and the seek bar of the same
                // number.
                when (paramIndex) {
                    1 -> {
                        cje[0] = currentValue
                        binding.seekBar1.setProgress(cje[0] - 1)
                    }
                    2 -> {
                        cje[1] = currentValue
                        binding.seekBar2.setProgress(cje[1] - 1)
                    }
                    3 -> {
                        cje[2] = currentValue
                        binding.seekBar3.setProgress(cje[2] - 1)
                    }
                    4 -> {
                        cje[3] = currentValue
                        binding.seekBar4.setProgress(cje[3] - 1)
                    }
                    5 -> {
                        cje[4] = currentValue
                        binding.seekBar5.setProgress(cje[4] - 1)
                    }
                    6 -> {
                        cje[5] = currentValue
                        binding.seekBar6.setProgress(cje[5] - 1)
                    }
                }
                // Saves the full array on every accepted edit, including the edits that
                // onProgressChanged and refreshInputs make.
                getKChartParamManager().saveCjeParams(cje)
            } catch (e: Exception) {
            }
        }

    }
}

/** The binding names the rows by layout id: valueN, maNLl, dividerN. */
private val CjeSettingBinding.param1Edit get() = value1
private val CjeSettingBinding.param2Edit get() = value2
private val CjeSettingBinding.param3Edit get() = value3
private val CjeSettingBinding.param4Edit get() = value4
private val CjeSettingBinding.param5Edit get() = value5
private val CjeSettingBinding.param6Edit get() = value6
/**
 * refreshInputs shows or hides only rows 3 to 6 and their dividers; rows 1 and 2 are never
 * toggled.
 */
private val CjeSettingBinding.param3Row get() = ma3Ll
private val CjeSettingBinding.param4Row get() = ma4Ll
private val CjeSettingBinding.param5Row get() = ma5Ll
private val CjeSettingBinding.param6Row get() = ma6Ll
private val CjeSettingBinding.param3Divider get() = divider3
private val CjeSettingBinding.param4Divider get() = divider4
private val CjeSettingBinding.param5Divider get() = divider5
private val CjeSettingBinding.param6Divider get() = divider6
