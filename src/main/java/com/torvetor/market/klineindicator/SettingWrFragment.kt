/*
 * Lets the user edit the single W&R period through one text field and one seek bar. The code keeps
 * both controls, the shared wr array and the values stored by KChartParamManager in step.
 * Listeners are attached before loadParams runs, so the loaded text passes through ValueWatcher,
 * which moves the bar and saves. Seek bar progress p stands for period p + 2.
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

class SettingWrFragment : BaseFragment<BasePresenter2<*>?>(), SeekBar.OnSeekBarChangeListener {
    private val mValue1: EditText by lazy { mRootView.findViewById(R.id.value1) }
    private val mSeekBar1: AppCompatSeekBar by lazy { mRootView.findViewById(R.id.seekBar1) }

    /**
     * Assigned in loadParams. Only index 0 is read or written here.
     */
    private lateinit var wr: IntArray
    private val kChartParamManager by lazy { KChartParamManager.getInstance() }

    override fun getLayoutId(): Int = R.layout.torvetor_setting_wr_fragment

    override fun onProgressChanged(paramSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Ignores progress set from code, such as by the watcher, so the bar and field do not keep
        // updating each other.
        if (!fromUser) return
        when (paramSeekBar.id) {
            R.id.seekBar1 -> {
                // Example: progress 18 gives period 20. The setText below triggers ValueWatcher,
                // which saves.
                wr[0] = progress + 2
                mValue1.setText("" + (progress + 2))
                mValue1.setSelection(mValue1.text.length)
            }
        }
    }

    override fun onStartTrackingTouch(paramSeekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(paramSeekBar: SeekBar) {
        kChartParamManager.saveWrParams(wr)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mValue1.addTextChangedListener(ValueWatcher(mValue1, 2, 100, 1))
        mSeekBar1.setOnSeekBarChangeListener(this)
        loadParams()
    }

    fun loadParams() {
        wr = kChartParamManager.wrParams
        // An empty array leaves the controls as they are. For a longer array, only the first entry
        // is shown.
        if (wr.size < 1) {
            return
        }
        mValue1.setText("" + wr[0])
        // Seek bar progress 0 stands for the smallest period, 2
        mSeekBar1.progress = wr[0] - 2
    }

    fun resetParams() {
        // The reloaded text runs through the watcher, so the restored period is saved again.
        kChartParamManager.resetWrParams()
        loadParams()
    }

    inner class ValueWatcher(
        private val editText: EditText?,
        private var minValue: Int,
        private var maxValue: Int,
        private var paramIndex: Int
    ) : TextWatcher {
        private var currentValue = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * Clamps the parsed text to [minValue, maxValue], stores it in wr[0] when paramIndex is 1,
         * and saves. Text that does not parse as an Int throws into the empty catch, so nothing is
         * saved.
         */
        override fun afterTextChanged(s: Editable) {
            try {
                println("s = $s")
                if (editText == null) {
                    return
                }
                currentValue = s.toString().toInt()
                if (minValue > currentValue) {
                    currentValue = minValue
                }
                if (maxValue < currentValue) {
                    currentValue = maxValue
                    // Rewriting the field re-enters this method with the clamped text, and that
                    // inner call saves as well.
                    editText.setText("" + currentValue)
                }
                editText.setSelection(editText.text.length)
                if (paramIndex == 1) {
                    wr[0] = currentValue
                    mSeekBar1.progress = wr[0] - 2
                }
                kChartParamManager.saveWrParams(wr)
            } catch (e: Exception) {
            }
        }
    }
}
