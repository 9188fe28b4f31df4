/*
 * Edits the three MACD parameters, each shown as a text field paired with a seek bar. The values
 * are read from KChartParamManager into the shared macd array, and each bar's progress is the
 * value minus an offset of 5, 10 or 2. Dragging a bar writes the array and the text, and releasing
 * it stores the array. Typing parses and clamps the value, then moves the bar and stores it at
 * once.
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

class SettingMacdFragment : BaseFragment<BasePresenter2<*>>(), SeekBar.OnSeekBarChangeListener {
    /**
     * Assigned by updateViews before any watcher or bar handler can index it, because updateViews
     * runs after the listeners are attached but before its own setText calls.
     */
    lateinit var macd: IntArray
    val mValue1 by lazy {
        mRootView.findViewById<EditText>(R.id.value1)
    }
    val mSeekBar1 by lazy {
        mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar1)
    }
    val mValue2 by lazy {
        mRootView.findViewById<EditText>(R.id.value2)
    }
    val mSeekBar2 by lazy {
        mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar2)
    }
    val mValue3 by lazy {
        mRootView.findViewById<EditText>(R.id.value3)
    }
    val mSeekBar3 by lazy {
        mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar3)
    }
    val kChartParamManager by lazy {
        KChartParamManager.getInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The allowed ranges are 5–40, 10–100 and 2–40, and the last argument is the 1-based slot
        // in macd.
        mValue1.addTextChangedListener(ParamTextWatcher(mValue1, 5, 40, 1))
        mValue2.addTextChangedListener(ParamTextWatcher(mValue2, 10, 100, 2))
        mValue3.addTextChangedListener(ParamTextWatcher(mValue3, 2, 40, 3))
        mSeekBar1.setOnSeekBarChangeListener(this)
        mSeekBar2.setOnSeekBarChangeListener(this)
        mSeekBar3.setOnSeekBarChangeListener(this)
        updateViews()
    }

    fun updateViews() {
        macd = kChartParamManager.macdParams
        // When the stored array does not hold exactly three values, the fields and bars keep their
        // layout defaults.
        if (macd.size == 3) {
            mValue1.setText("" + macd[0])
            mValue2.setText("" + macd[1])
            mValue3.setText("" + macd[2])
            // For example, a macd[0] of 12 gives progress 7; these setText calls also fire the
            // watchers, which store the values again.
            mSeekBar1.setProgress(macd[0] - 5)
            mSeekBar2.setProgress(macd[1] - 10)
            mSeekBar3.setProgress(macd[2] - 2)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_macd_fragment
    }

    fun resetToDefault() {
        kChartParamManager.resetMacdParams()
        updateViews()
    }

    override fun onProgressChanged(paramSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Programmatic setProgress calls from the watcher or updateViews report fromUser as false,
        // so they do not loop back into the text fields.
        if (!fromUser) return
        when (paramSeekBar.id) {
            R.id.seekBar1 -> {
                macd[0] = progress + 5
                // This setText fires ParamTextWatcher, which reparses the text, resets the bar and
                // stores the array while the drag is still in progress.
                mValue1.setText(macd[0].toString())
                mValue1.setSelection(mValue1.text.length)
            }
            R.id.seekBar2 -> {
                macd[1] = progress + 10
                mValue2.setText(macd[1].toString())
                mValue2.setSelection(mValue2.text.length)
            }
            R.id.seekBar3 -> {
                macd[2] = progress + 2
                mValue3.setText(macd[2].toString())
                mValue3.setSelection(mValue3.text.length)
            }
        }
    }

    override fun onStartTrackingTouch(paramSeekBar: SeekBar) {}
    override fun onStopTrackingTouch(paramSeekBar: SeekBar) {
        // Stores the array once more when the drag ends, covering values set during the drag.
        kChartParamManager.setMacdParams(macd)
    }

    /**
     * A null editText makes every edit a no-op.
     */
    inner class ParamTextWatcher(
        private val editText: EditText?,
        private var minValue: Int,
        private var maxValue: Int,
        private var paramIndex: Int
    ) : TextWatcher {
        private var value = 0
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {
            try {
                println("s = $s")
                if (editText == null) return
                // Empty or non-numeric text throws here and is swallowed below, leaving macd and
                // the bar at their previous values.
                value = s.toString().toInt()
                // The text is not rewritten, so typing 1 toward 12 in the first field stays
                // visible while macd[0] is held at 5.
                if (minValue > value) {
                    //当前值小于最小值时
                    value = minValue
                }
                if (maxValue < value) {
                    //大于最大值时
                    value = maxValue
                    // This re-enters afterTextChanged with maxValue, which passes both checks; for
                    // example, 45 in the first field becomes 40.
                    editText.setText("" + maxValue)
                }
                editText.setSelection(editText.text.length)
                // 值更新
                if (paramIndex == 1) {
                    macd[0] = value
                    mSeekBar1.setProgress(macd[0] - 5)
                } else if (paramIndex == 2) {
                    macd[1] = value
                    mSeekBar2.setProgress(macd[1] - 10)
                } else if (paramIndex == 3) {
                    macd[2] = value
                    mSeekBar3.setProgress(macd[2] - 2)
                }
                // The whole array is stored on every accepted edit.
                kChartParamManager.setMacdParams(macd)
            } catch (ignored: Exception) {}
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    }
}
