/*
 * Edits the three KDJ periods, each shown as a text field paired with a seek bar, and stores them
 * through KChartParamManager. The working copy lives in kdj, which syncViewsFromParams loads and
 * which must be assigned before any listener reads it. A user drag updates kdj and rewrites the
 * field. The field's RangeTextWatcher then clamps the number, moves the bar without a user flag so
 * no loop forms, and saves kdj. Releasing a bar saves kdj again.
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

class SettingKdjFragment : BaseFragment<BasePresenter2<*>>(),
    SeekBar.OnSeekBarChangeListener {
    override fun getLayoutId(): Int {
        return R.layout.torvetor_setting_kdj_fragment
    }

    private val mValue1 by lazy { mRootView.findViewById<EditText>(R.id.value1) }
    private val mSeekBar1 by lazy { mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar1) }
    private val mValue2 by lazy { mRootView.findViewById<EditText>(R.id.value2) }
    private val mSeekBar2 by lazy { mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar2) }
    private val mValue3 by lazy { mRootView.findViewById<EditText>(R.id.value3) }
    private val mSeekBar3 by lazy { mRootView.findViewById<AppCompatSeekBar>(R.id.seekBar3) }

    private val kChartParamManager by lazy { KChartParamManager.getInstance() }

    /**
     * Index 0, 1 and 2 match fields and seek bars 1, 2 and 3; each sync replaces the array.
     */
    private lateinit var kdj: IntArray

    private fun syncViewsFromParams() {
        kdj = kChartParamManager.kdjParams
        // The views stay untouched unless the manager returns exactly three values; setting the
        // text here also fires each RangeTextWatcher, which saves the values back.
        if (kdj.size == 3) {
            mValue1.setText("" + kdj[0])
            mValue2.setText("" + kdj[1])
            mValue3.setText("" + kdj[2])
            // Seek bar progress is counted from each parameter's minimum value
            mSeekBar1.progress = kdj[0] - 1
            // With a minimum of 2, a period of 9 gives progress 7.
            mSeekBar2.progress = kdj[1] - 2
            mSeekBar3.progress = kdj[2] - 2
        }
    }

    fun resetAndRefresh() {
        kChartParamManager.resetKdjParams()
        syncViewsFromParams()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bounds are inclusive; the last argument is the 1-based field number, not an array index.
        mValue1.addTextChangedListener(RangeTextWatcher(mValue1, 1, 100, 1))
        mValue2.addTextChangedListener(RangeTextWatcher(mValue2, 2, 40, 2))
        mValue3.addTextChangedListener(RangeTextWatcher(mValue3, 2, 40, 3))
        mSeekBar1.setOnSeekBarChangeListener(this)
        mSeekBar2.setOnSeekBarChangeListener(this)
        mSeekBar3.setOnSeekBarChangeListener(this)
        // This runs after the listeners are attached, so the loaded values pass through the
        // watchers too.
        syncViewsFromParams()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onProgressChanged(paramSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress changes made in code, such as those from the watcher, are ignored here so the
        // two listeners do not call each other without end.
        if (!fromUser) return
        when (paramSeekBar.id) {
            R.id.seekBar1 -> {
                // Progress 13 on the first bar gives a period of 14; the setText below triggers
                // the watcher, which stores it.
                kdj[0] = progress + 1
                mValue1.setText("" + (progress + 1))
                mValue1.setSelection(mValue1.text.length)
            }
            R.id.seekBar2 -> {
                kdj[1] = progress + 2
                mValue2.setText("" + (progress + 2))
                mValue2.setSelection(mValue2.text.length)
            }
            R.id.seekBar3 -> {
                kdj[2] = progress + 2
                mValue3.setText("" + (progress + 2))
                mValue3.setSelection(mValue3.text.length)
            }
        }
    }

    override fun onStartTrackingTouch(paramSeekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(paramSeekBar: SeekBar) {

        // This saves once per drag, since onProgressChanged only updates kdj and the text.
        kChartParamManager.setKdjParams(kdj)

    }

    inner class RangeTextWatcher(
        private val editText: EditText?,
        private val minValue: Int,
        private val maxValue: Int,
        private val kdjIndex: Int
    ) : TextWatcher {

        private var value = 0

        override fun afterTextChanged(s: Editable) {
            try {
                println("s = $s")
                if (editText == null) {
                    return
                }

                // Empty or non-numeric text throws here and the catch swallows it, leaving kdj and
                // the bar unchanged.
                value = s.toString().toInt()
                // A value under the minimum is raised for kdj and the bar, but the field keeps the
                // typed text.
                if (minValue > value) {
                    value = minValue
                }
                if (maxValue < value) {
                    value = maxValue
                    // Rewriting the text re-enters afterTextChanged with the maximum, so 150 typed
                    // in field 1 becomes 100 and progress 99.
                    editText.setText("" + maxValue)
                }

                editText.setSelection(editText.text.length)
                if (kdjIndex == 1) {
                    kdj[0] = value
                    // A changed progress calls onProgressChanged, which leaves the field alone:
                    // the change is not from the user.
                    mSeekBar1.progress = kdj[0] - 1
                } else if (kdjIndex == 2) {
                    kdj[1] = value
                    mSeekBar2.progress = kdj[1] - 2
                } else if (kdjIndex == 3) {
                    kdj[2] = value
                    mSeekBar3.progress = kdj[2] - 2
                }
                kChartParamManager.setKdjParams(kdj)
            } catch (e: Exception) {

            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    }
}
