/*
 * Edits the two BOLL indicator parameters, each through a text field paired with a seek bar, and
 * saves them through KChartParamManager. bindParams loads the array and fills both controls.
 * Dragging a bar writes the offset value into its field, and that field's BollParamWatcher clamps
 * the value, moves the bar and saves. Because of this, a drag saves on each step and again when
 * the touch ends. Typing goes through the same watcher.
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

class SettingBollFragment : BaseFragment<BasePresenter2<*>>(), SeekBar.OnSeekBarChangeListener {

    private val value1: EditText by lazy { mRootView.findViewById<EditText>(R.id.value1) }
    private val seekBar1: AppCompatSeekBar by lazy { mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar1) }
    private val value2: EditText by lazy { mRootView.findViewById<EditText>(R.id.value2) }
    private val seekBar2: AppCompatSeekBar by lazy { mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar2) }
    private val kChartParamManager: KChartParamManager by lazy { KChartParamManager.getInstance() }
    /**
     * Assigned only in bindParams, which onViewCreated calls after attaching the listeners. Index
     * 0 holds the first parameter and index 1 the second; both listeners write here before saving.
     */
    lateinit var bollParams: IntArray

    override fun getLayoutId(): Int {
        return R.layout.torvetor_setting_boll_fragment
    }

    // Seek bar progress is offset by the minimum allowed value of each parameter
    override fun onProgressChanged(paramSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        when (paramSeekBar.id) {
            R.id.seekBar1 -> {
                // The offset 5 equals the first field's minimum, so progress 0 gives 5 and
                // progress 295 gives 300.
                bollParams[0] = progress + 5
                value1.setText(bollParams[0].toString())
                // This setText fires BollParamWatcher, which re-clamps the value, sets the bar
                // again with fromUser false and saves the params.
                value1.setSelection(value1.text.length)
            }

            R.id.seekBar2 -> {
                // The offset 1 equals the second field's minimum, so progress 0 gives 1 and
                // progress 9 gives 10.
                bollParams[1] = progress + 1
                value2.setText(bollParams[1].toString())
                value2.setSelection(value2.text.length)
            }
        }
    }

    override fun onStartTrackingTouch(paramSeekBar: SeekBar) {}

    override fun onStopTrackingTouch(paramSeekBar: SeekBar) {
        kChartParamManager.setBollParams(bollParams)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The first parameter is held to 5..300 and the second to 1..10. The last argument selects
        // which array slot and seek bar the watcher updates.
        value1.addTextChangedListener(BollParamWatcher(value1, 5, 300, 1))
        value2.addTextChangedListener(BollParamWatcher(value2, 1, 10, 2))
        seekBar1.setOnSeekBarChangeListener(this)
        seekBar2.setOnSeekBarChangeListener(this)
        bindParams()
    }

    fun bindParams() {
        bollParams = kChartParamManager.bollParams
        // Any other length leaves the controls untouched. The setText calls fire the watchers,
        // which write the same values back through setBollParams.
        if (bollParams.size == 2) {
            value1.setText("" + bollParams[0])
            value2.setText("" + bollParams[1])
            seekBar1.setProgress(bollParams[0] - 5)
            seekBar2.setProgress(bollParams[1] - 1)
        }
    }

    fun resetDefault() {
        kChartParamManager.resetBollParams()
        bindParams()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Clamps the typed value to [minValue, maxValue] and syncs it to the seek bar and saved params.
     * [paramType] 1 is the first BOLL parameter, 2 the second.
     */
    inner class BollParamWatcher(
        private val editText: EditText?,
        private val minValue: Int,
        private val maxValue: Int,
        private val paramType: Int
    ) : TextWatcher {
        private var current = 0;

        override fun afterTextChanged(s: Editable) {
            try {
                System.out.println("s = $s")
                if (editText == null) {
                    return
                }

                // Empty or non-numeric text throws here and the catch drops it, so nothing is
                // clamped, moved or saved until the field holds a number.
                val number = s.toString().toInt()
                current = number
                // A value below the minimum is stored as the minimum while the field keeps the
                // typed text; typing 3 in the first field saves 5.
                if (minValue > current) {
                    current = minValue
                }

                if (maxValue < current) {
                    current = maxValue
                    // Rewriting the text re-enters afterTextChanged with maxValue, which passes
                    // both checks, so this recursion stops after one level; typing 350 ends as
                    // 300.
                    editText.setText("" + maxValue)
                }

                editText.setSelection(editText.text.length)
                when (paramType) {
                    1 -> {
                        bollParams[0] = current
                        // Moving the seek bar runs onProgressChanged, which leaves the field alone:
                        // the change is not from the user.
                        seekBar1.setProgress(bollParams[0] - 5)
                    }
                    2 -> {
                        bollParams[1] = current
                        seekBar2.setProgress(bollParams[1] - 1)
                    }
                }
                kChartParamManager.setBollParams(bollParams)
            } catch (e: Exception) {
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }
}
