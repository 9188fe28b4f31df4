/*
 * Edits the three DMA parameters, each through a text field paired with a seek bar, and saves them
 * through KChartParamManager. syncViewsFromDma copies the values from the manager into dmaParams
 * and shows them. Dragging a seek bar or typing in a field then writes dmaParams and saves the
 * whole array. Each seek bar's progress is its parameter minus a fixed minimum, and each text
 * watcher clamps its field to that minimum and 500. onViewCreated attaches the listeners before
 * syncing, so the sync's setText calls also run the watchers, which save once more.
 */
package com.torvetor.market.klineindicator

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import com.android.dazhihui.KChartParamManager
import com.android.dazhihui.R

class SettingDmaFragment : BaseFragment<BasePresenter2<*>>(), SeekBar.OnSeekBarChangeListener {

    /**
     * Working copy of the three parameters. Only syncViewsFromDma assigns it, so every listener
     * that writes into it relies on that call having run first.
     */
    private lateinit var dmaParams: IntArray

    /**
     * Each view is looked up in mRootView on first use and then cached, so none may be read before
     * the root view exists.
     */
    private val value1Lazy = lazy { mRootView.findViewById<EditText>(R.id.value1) }
    private val seekBar1Lazy = lazy { mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar1) }
    private val value2Lazy = lazy { mRootView.findViewById<EditText>(R.id.value2) }
    private val seekBar2Lazy = lazy { mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar2) }
    private val value3Lazy = lazy { mRootView.findViewById<EditText>(R.id.value3) }
    private val seekBar3Lazy = lazy { mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar3) }
    private val chartManagerLazy = lazy { KChartParamManager.getInstance() }

    val value1: EditText get() = value1Lazy.value

    val value2: EditText get() = value2Lazy.value

    val value3: EditText get() = value3Lazy.value

    val seekBar1: AppCompatSeekBar get() = seekBar1Lazy.value

    val seekBar2: AppCompatSeekBar get() = seekBar2Lazy.value

    val seekBar3: AppCompatSeekBar get() = seekBar3Lazy.value

    val kChartParamManager: KChartParamManager get() = chartManagerLazy.value

    /** Seek bar progress is each parameter minus its minimum (2, 10 and 1). */
    fun syncViewsFromDma() {
        dmaParams = kChartParamManager.dmaParams
        // With any other length, the array is still replaced but the views are left untouched.
        if (dmaParams.size == 3) {
            // Each setText runs that field's DmaTextWatcher, which also sets the seek bar and
            // saves.
            value1.setText(dmaParams[0].toString() + "")
            value2.setText(dmaParams[1].toString() + "")
            value3.setText(dmaParams[2].toString() + "")
            seekBar1.progress = dmaParams[0] - 2
            seekBar2.progress = dmaParams[1] - 10
            seekBar3.progress = dmaParams[2] - 1
        }
    }

    fun resetDma() {
        kChartParamManager.resetDmaParams()
        syncViewsFromDma()
    }

    override fun getLayoutId(): Int = R.layout.torvetor_setting_dma_fragment

    /**
     * Example: dragging seekBar2 to 16 gives 10 + 16 = 26. Progress set from code is ignored, so
     * the watchers' own progress updates do not loop back here.
     */
    override fun onProgressChanged(paramSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        when (paramSeekBar.id) {
            R.id.seekBar1 -> {
                dmaParams[0] = 2 + progress
                // This setText runs the field's watcher, which saves dmaParams at every step of
                // the drag. setSelection keeps the cursor at the end of the text.
                value1.setText(dmaParams[0].toString())
                value1.setSelection(value1.text.length)
            }
            R.id.seekBar2 -> {
                dmaParams[1] = 10 + progress
                value2.setText(dmaParams[1].toString())
                value2.setSelection(value2.text.length)
            }
            R.id.seekBar3 -> {
                dmaParams[2] = 1 + progress
                value3.setText(dmaParams[2].toString())
                value3.setSelection(value3.text.length)
            }
        }
    }

    override fun onStartTrackingTouch(paramSeekBar: SeekBar) {}

    /**
     * Saves once more when the finger lifts, after the watcher's saves during the drag.
     */
    override fun onStopTrackingTouch(paramSeekBar: SeekBar) {
        kChartParamManager.saveDmaParams(dmaParams)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        value1.addTextChangedListener(DmaTextWatcher(value1, 2, 500, 1))
        value2.addTextChangedListener(DmaTextWatcher(value2, 10, 500, 2))
        value3.addTextChangedListener(DmaTextWatcher(value3, 1, 500, 3))

        seekBar1.setOnSeekBarChangeListener(this)
        seekBar2.setOnSeekBarChangeListener(this)
        seekBar3.setOnSeekBarChangeListener(this)

        syncViewsFromDma()
    }

    /**
     * Clamps the typed value to [minValue, maxValue], stores it in the parameter
     * at [dmaIndex] (1-based), moves the matching seek bar and saves the parameters.
     */
    inner class DmaTextWatcher(
        private val editText: EditText?,
        private val minValue: Int,
        private val maxValue: Int,
        private val dmaIndex: Int
    ) : TextWatcher {

        private var currentValue: Int = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * Text that is not a whole number, such as an empty field, throws in toInt. The catch
         * drops it, so the parameter keeps its last value.
         */
        override fun afterTextChanged(s: Editable) {
            try {
                println("s = $s")
                if (editText == null) return
                currentValue = s.toString().toInt()
                // Below the minimum, only the stored value is raised and the field keeps what was
                // typed. For example, typing 1 in value2 stores 10 while the field still shows 1.
                if (minValue > currentValue) {
                    currentValue = minValue
                }
                if (maxValue < currentValue) {
                    currentValue = maxValue
                    // Replacing the text re-enters afterTextChanged with "500", which stores and
                    // saves 500 before this outer call does the same. For example, typing 650
                    // becomes 500.
                    editText.setText("$maxValue")
                }
                editText.setSelection(editText.text.length)
                when (dmaIndex) {
                    1 -> {
                        dmaParams[0] = currentValue
                        // A changed progress calls onProgressChanged, which leaves this field's
                        // text alone: the change is not from the user.
                        seekBar1.progress = dmaParams[0] - 2
                    }
                    2 -> {
                        dmaParams[1] = currentValue
                        seekBar2.progress = dmaParams[1] - 10
                    }
                    3 -> {
                        dmaParams[2] = currentValue
                        seekBar3.progress = dmaParams[2] - 1
                    }
                }
                kChartParamManager.saveDmaParams(dmaParams)
            } catch (e: Exception) {
            }
        }
    }
}
