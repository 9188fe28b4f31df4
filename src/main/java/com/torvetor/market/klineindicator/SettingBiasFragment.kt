/*
 * Lets the user edit three BIAS parameters, each through a paired text field and seek bar, and
 * persists them via KChartParamManager. biasParams is the shared working copy. refreshBiasInputs
 * loads it from the manager and pushes it into all six views, while typing and dragging write into
 * it and then into the other view of the pair. Seek bar progress is always the parameter minus
 * one. resetToDefault restores the manager's defaults and then reloads.
 */
package com.torvetor.market.klineindicator

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.android.dazhihui.KChartParamManager
import com.android.dazhihui.R
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

/**
 * BIAS参数
 */
class SettingBiasFragment : BaseFragment<BasePresenter2<*>>(), SeekBar.OnSeekBarChangeListener {
    /**
     * Assigned only in refreshBiasInputs, so that must run before any listener fires and touches
     * the array.
     */
    private lateinit var biasParams: IntArray

    /**
     * Views are found lazily from mRootView, so the first access must come after the root view is
     * set.
     */
    private val valueInput1: EditText by lazy {
        mRootView.findViewById<EditText>(R.id.value1)
    }
    private val seekBar1: AppCompatSeekBar by lazy {
        mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar1)
    }
    private val valueInput2: EditText by lazy {
        mRootView.findViewById<EditText>(R.id.value2)
    }
    private val seekBar2: AppCompatSeekBar by lazy {
        mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar2)
    }
    private val valueInput3: EditText by lazy {
        mRootView.findViewById<EditText>(R.id.value3)
    }

    private val seekBar3: AppCompatSeekBar by lazy {
        mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar3)
    }

    private val paramManager by lazy {
         KChartParamManager.getInstance()
    }

    private fun refreshBiasInputs() {
        // The array is assigned before any setText call because each setText fires a
        // BiasTextWatcher, which writes into biasParams and saves it. The views are filled only
        // when the array has exactly three entries; otherwise they keep their current state.
        biasParams = paramManager.biasParams
        if (biasParams.size == 3) {
            valueInput1.setText(biasParams[0].toString())
            valueInput2.setText(biasParams[1].toString())
            valueInput3.setText(biasParams[2].toString())
            // Progress is the value minus one, so progress 0 means 1; for example, a value of 6
            // sets progress 5.
            seekBar1.progress = biasParams[0] - 1
            seekBar2.progress = biasParams[1] - 1
            seekBar3.progress = biasParams[2] - 1
        }
    }

    /**
     * 恢复默认参数
     */
    fun resetToDefault() {
        // Defaults are restored in the manager first and then read back, so the views show what is
        // stored.
        paramManager.resetBiasParams()
        refreshBiasInputs()
    }

    override fun getLayoutId(): Int {
       return R.layout.torvetor_setting_bias_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        valueInput1.addTextChangedListener(BiasTextWatcher(valueInput1, 1, 300, 1))
        valueInput2.addTextChangedListener(BiasTextWatcher(valueInput2, 1, 300, 2))
        valueInput3.addTextChangedListener(BiasTextWatcher(valueInput3, 1, 300, 3))
        seekBar1.setOnSeekBarChangeListener(this)
        seekBar2.setOnSeekBarChangeListener(this)
        seekBar3.setOnSeekBarChangeListener(this)
        // Runs after the listeners are attached, so the loaded values pass through the watchers,
        // which clamp and save them.
        refreshBiasInputs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // fromUser is not checked, so progress set by a text watcher also arrives here and
        // rewrites the text field. After each rewrite the cursor is moved to the end.
        when (seekBar.id) {
            R.id.seekBar1 -> {
                biasParams[0] = progress + 1
                valueInput1.setText((progress + 1).toString())
                valueInput1.setSelection(valueInput1.text.length)
            }

            R.id.seekBar2 -> {
                biasParams[1] = progress + 1
                valueInput2.setText((progress + 1).toString())
                valueInput2.setSelection(valueInput2.text.length)
            }

            R.id.seekBar3 -> {
                biasParams[2] = progress + 1
                valueInput3.setText((progress + 1).toString())
                valueInput3.setSelection(valueInput3.text.length)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Saves the whole array once the user releases the seek bar.
        paramManager.saveBiasParams(biasParams)
    }

    /**
     * Clamps one field's number into minValue..maxValue and stores the result at
     * biasParams[paramIndex - 1]. It then moves the matching seek bar and saves.
     */
    private inner class BiasTextWatcher(
        private val editText: EditText?,
        private val minValue: Int,
        private val maxValue: Int,
        private val paramIndex: Int
    ) : TextWatcher {
        private var lastValue: Int = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            try {
                println("s = " + s)
                if (editText == null) {
                    return
                }
                // Empty or non-numeric text makes toInt throw, and the catch below swallows it, so
                // nothing is stored or saved until the text parses.
                val value = s.toString().toInt()
                lastValue = value
                // A low value is clamped up and written back, e.g. typing 0 stores and shows 1.
                if (minValue > value) {
                    lastValue = minValue
                    editText.setText(minValue.toString())
                }

                // This check compares lastValue, not value. For example, with a maximum of 300,
                // typing 350 shows and stores 300. The setText call re-enters this watcher with
                // the clamped text, which then passes both checks.
                if (maxValue < lastValue) {
                    lastValue = maxValue
                    editText.setText(maxValue.toString())
                }
                editText.setSelection(editText.text.length)

                // paramIndex 1 to 3 selects the array slot and seek bar; any other index changes
                // nothing here but still saves.
                when (paramIndex) {
                    1 -> {
                        biasParams[0] = lastValue
                        seekBar1.progress = biasParams[0] - 1
                    }

                    2 -> {
                        biasParams[1] = lastValue
                        seekBar2.progress = biasParams[1] - 1
                    }

                    3 -> {
                        biasParams[2] = lastValue
                        seekBar3.progress = biasParams[2] - 1
                    }
                }

                paramManager.saveBiasParams(biasParams)
            } catch (e: Exception) {
            }
        }
    }
}
