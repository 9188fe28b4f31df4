/*
 * Lets the user edit three RSI periods. Each period has a text field paired with a seek bar, and
 * the code keeps both controls, the shared rsi array and the values stored by KChartParamManager
 * in step. onViewCreated attaches a ValueWatcher to each field and this fragment to each seek bar
 * before calling loadParams. Because of that order, the text set while loading passes through the
 * watchers, which move the bars and save. Everywhere in the file, seek bar progress p stands for
 * period p + 2.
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

class SettingRsiFragment : BaseFragment<BasePresenter2<*>?>(), SeekBar.OnSeekBarChangeListener {
    private val mValue1: EditText by lazy { mRootView.findViewById(R.id.value1) }
    private val mSeekBar1: AppCompatSeekBar by lazy { mRootView.findViewById(R.id.seekBar1) }
    private val mValue2: EditText by lazy { mRootView.findViewById(R.id.value2) }
    private val mSeekBar2: AppCompatSeekBar by lazy { mRootView.findViewById(R.id.seekBar2) }
    private val mValue3: EditText by lazy { mRootView.findViewById(R.id.value3) }
    private val mSeekBar3: AppCompatSeekBar by lazy { mRootView.findViewById(R.id.seekBar3) }

    /**
     * Shared by the seek bar callbacks and the watchers. It is assigned in loadParams, so
     * loadParams must run before either of them indexes it.
     */
    private lateinit var rsi: IntArray
    private val kChartParamManager by lazy { KChartParamManager.getInstance() }

    fun loadParams() {
        rsi = kChartParamManager.rsiParams
        // Any size other than three leaves the fields and bars untouched, although rsi already
        // refers to the returned array.
        if (rsi.size != 3) {
            return
        }
        mValue1.setText("" + rsi[0])
        mValue2.setText("" + rsi[1])
        mValue3.setText("" + rsi[2])
        // Seek bar progress 0 stands for the smallest period, 2
        mSeekBar1.progress = rsi[0] - 2
        mSeekBar2.progress = rsi[1] - 2
        mSeekBar3.progress = rsi[2] - 2
    }

    /**
     * The reloaded text runs through the watchers, so the restored periods are saved a second
     * time.
     */
    fun resetParams() {
        kChartParamManager.resetRsiParams()
        loadParams()
    }

    override fun getLayoutId(): Int = R.layout.torvetor_setting_rsi_fragment

    override fun onProgressChanged(paramSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress set from code, as loadParams and the watchers do, is ignored here, so the bar
        // and its field do not keep updating each other.
        if (!fromUser) return
        when (paramSeekBar.id) {
            R.id.seekBar1 -> {
                // Example: progress 10 becomes period 12. The setText below fires this field's
                // ValueWatcher, which saves again.
                rsi[0] = progress + 2
                mValue1.setText("" + (progress + 2))
                mValue1.setSelection(mValue1.text.length)
            }
            R.id.seekBar2 -> {
                rsi[1] = progress + 2
                mValue2.setText("" + (progress + 2))
                mValue2.setSelection(mValue2.text.length)
            }
            R.id.seekBar3 -> {
                rsi[2] = progress + 2
                mValue3.setText("" + (progress + 2))
                mValue3.setSelection(mValue3.text.length)
            }
        }
    }

    override fun onStartTrackingTouch(paramSeekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(paramSeekBar: SeekBar) {
        // Saves the whole array once more when the drag ends.
        kChartParamManager.saveRsiParams(rsi)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mValue1.addTextChangedListener(ValueWatcher(mValue1, 2, 100, 1))
        mValue2.addTextChangedListener(ValueWatcher(mValue2, 2, 100, 2))
        mValue3.addTextChangedListener(ValueWatcher(mValue3, 2, 100, 3))
        mSeekBar1.setOnSeekBarChangeListener(this)
        mSeekBar2.setOnSeekBarChangeListener(this)
        mSeekBar3.setOnSeekBarChangeListener(this)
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
         * Parses the field and clamps it to [minValue, maxValue]. It then writes the value into
         * rsi slot paramIndex - 1, moves the matching bar and saves. Empty or non-numeric text
         * makes toInt throw, and the empty catch leaves rsi and the stored values unchanged.
         */
        override fun afterTextChanged(s: Editable) {
            try {
                println("s = $s")
                if (editText == null) {
                    return
                }
                currentValue = s.toString().toInt()
                // A value below the minimum is stored as the minimum, but the field keeps the text
                // that was typed.
                if (minValue > currentValue) {
                    currentValue = minValue
                }
                if (maxValue < currentValue) {
                    // Example: typing 150 stores 100 and rewrites the field. That re-enters this
                    // method with "100" before the outer call continues.
                    currentValue = maxValue
                    editText.setText("" + currentValue)
                }
                editText.setSelection(editText.text.length)
                when (paramIndex) {
                    1 -> {
                        rsi[0] = currentValue
                        mSeekBar1.progress = rsi[0] - 2
                    }
                    2 -> {
                        rsi[1] = currentValue
                        mSeekBar2.progress = rsi[1] - 2
                    }
                    3 -> {
                        rsi[2] = currentValue
                        mSeekBar3.progress = rsi[2] - 2
                    }
                }
                kChartParamManager.saveRsiParams(rsi)
            } catch (e: Exception) {
            }
        }
    }
}
