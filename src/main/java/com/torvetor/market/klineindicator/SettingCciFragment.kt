/*
 * Edits the single CCI parameter through a text field paired with a seek bar, and saves it through
 * KChartParamManager. bindParams loads the one-element array and fills both controls. A user drag
 * writes the offset value into the field, and CciParamWatcher then clamps it, moves the bar and
 * saves. The save therefore runs on each drag step as well as when the touch ends.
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

class SettingCciFragment : BaseFragment<BasePresenter2<*>>(), SeekBar.OnSeekBarChangeListener {

    private val value1: EditText by lazy { mRootView.findViewById<EditText>(R.id.value1) }
    private val seekBar1: AppCompatSeekBar by lazy { mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar1) }
    private val kChartParamManager: KChartParamManager by lazy { KChartParamManager.getInstance() }
    /**
     * Assigned only in bindParams, after onViewCreated has attached the listeners; slot 0 is the
     * only parameter.
     */
    lateinit var cciParams: IntArray

    override fun getLayoutId(): Int {
        return R.layout.torvetor_setting_cci_fragment
    }

    // Seek bar progress is offset by the minimum allowed value of the parameter
    override fun onProgressChanged(paramSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        when (paramSeekBar.id) {
            R.id.seekBar1 -> {
                // The offset 2 equals the field's minimum, so progress 0 gives 2 and progress 98
                // gives 100.
                cciParams[0] = progress + 2
                value1.setText(cciParams[0].toString())
                value1.setSelection(value1.text.length)
            }
        }
    }

    override fun onStartTrackingTouch(paramSeekBar: SeekBar) {}

    override fun onStopTrackingTouch(paramSeekBar: SeekBar) {
        kChartParamManager.setCciParams(cciParams)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The value is held to the range 2..100, and paramType 1 selects slot 0 and seekBar1.
        value1.addTextChangedListener(CciParamWatcher(value1, 2, 100, 1))
        seekBar1.setOnSeekBarChangeListener(this)
        bindParams()
    }

    fun bindParams() {
        cciParams = kChartParamManager.cciParams
        // Other lengths leave the controls as they are. setText fires the watcher, which saves the
        // same value back.
        if (cciParams.size == 1) {
            value1.setText("" + cciParams[0])
            seekBar1.setProgress(cciParams[0] - 2)
        }
    }

    fun resetDefault() {
        kChartParamManager.resetCciParams()
        bindParams()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Clamps the typed value to [minValue, maxValue] and syncs it to the seek bar and saved params.
     */
    inner class CciParamWatcher(
        private val editText: EditText?,
        private val minValue: Int,
        private val maxValue: Int,
        private val paramType: Int
    ) : TextWatcher{

        private var current = 0

        override fun afterTextChanged(s: Editable) {
            try {
                System.out.println("s = $s")
                if (editText == null) {
                    return
                }

                // Empty or non-numeric text throws and is swallowed, so partial input saves
                // nothing.
                val number = s.toString().toInt()
                current = number
                // A value under 2 is stored as 2, but the field keeps the typed digits.
                if (minValue > current) {
                    current = minValue
                }

                if (maxValue < current) {
                    current = maxValue
                    // The rewrite re-enters this method with 100, which passes both checks; typing
                    // 150 ends as 100.
                    editText.setText("" + maxValue)
                }

                editText.setSelection(editText.text.length)
                // Any other paramType skips the update and only saves the array unchanged.
                if (paramType==1) {
                    cciParams[0] = current
                    seekBar1.setProgress(cciParams[0] - 2)
                }
                kChartParamManager.setCciParams(cciParams)
            } catch (e: Exception) {
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

}
