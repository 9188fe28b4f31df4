/*
 * Edits the volume indicator's list of whole-number parameters through rows that each pair an
 * EditText with a SeekBar. updateVolumeViews reads the list from KChartParamManager into vol. The
 * seek bar listener and the per-field text watchers edit vol in place, and both save it back with
 * setVolParams. Text and bar stay in step through progress = value - 1, so a value of 1 sits at
 * progress 0. The layout shows between two and six rows, and addVolume appends one more row.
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
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.ui.binding.VolumeSettingBinding
import com.android.dazhihui.KChartParamManager
import com.android.dazhihui.R

/**
 * 成交量 的 参数界面;
 */
class SettingVolFragment : BaseFragment<BasePresenter2<BaseView2>>(), SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Shared parameter store. Every edit on this screen is saved through it, and each redraw reads
     * the list back from it.
     */
    private val kChartParamManager: KChartParamManager by lazy { KChartParamManager.getInstance() }

    /**
     * Assigned in onCreateView. Any method that uses it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: VolumeSettingBinding

    private var views: MutableMap<Int, View> = mutableMapOf()


    fun clearViews(){
        views.clear()
    }

    /**
     * Empties the views map once the view hierarchy is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Only the add button is routed here. Clicks from any other view id are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_ma -> {
                addVolume()
            }
        }
    }

    // 记录 是否 刚手动添加了一项. 添加之后 新的文本编辑 为空;
    private var pendingReset = false

    /**
     * 手动 添加均线;
     */
    private fun addVolume() {
        // Set before the size check. The next updateVolumeViews consumes it to blank the text of
        // the last shown row.
        pendingReset = true

        // Six is the largest number of rows the layout has, so a full list is left as it is.
        if (vol.size == 6) {
            return
        }
        // Copies the list into an array one slot longer. For example, [5, 10, 20] becomes [5, 10,
        // 20, 1].
        val newVolumes = IntArray(vol.size + 1)
        var index = 0
        while (index < vol.size) {
            newVolumes[index] = vol[index]
            index++
        }
        // The new period starts as 1. Its field is shown empty, and empty text does not parse in
        // the watcher, so the 1 stays in place until the user types a number.
        newVolumes[index] = 1
        vol = newVolumes

        kChartParamManager.setVolParams(vol)

        updateVolumeViews()
    }

    /**
     * First filled by the updateVolumeViews call at the end of bindListeners. Seek bar and text
     * callbacks write into it by row index, so its length must cover the row being edited.
     */
    private lateinit var vol: IntArray

    /**
     * 初始化界面数据. 读取 均线;
     */
    private fun updateVolumeViews() {
        // Replaces vol with the manager's current list. This is also how results of addVolume and
        // resetVolumes reach the screen.
        vol = kChartParamManager.volParams

        // Rows 1 and 2 are always filled here, and rows 3 to 6 start hidden. A list of size 2 ends
        // with only these rows and the add button. A list shorter than 2 changes nothing on
        // screen.
        if (vol.size >= 2) {
            binding.value1.setText("${vol[0]}")
            binding.value2.setText("${vol[1]}")

            // Each text setText here fires that field's VolumeTextWatcher, which writes the value
            // back into vol and saves it.
            binding.seekBar1.progress = vol[0] - 1
            binding.seekBar2.progress = vol[1] - 1

            binding.addMa.visibility = View.VISIBLE
            binding.ma3Ll.visibility = View.GONE
            binding.ma4Ll.visibility = View.GONE
            binding.ma5Ll.visibility = View.GONE
            binding.ma6Ll.visibility = View.GONE

            binding.divider2.visibility = View.GONE
            binding.divider3.visibility = View.GONE
            binding.divider4.visibility = View.GONE
            binding.divider5.visibility = View.GONE
        }
        // Each size branch shows rows up to that size. It sets the text of every row but the last,
        // and it sets the bars of the shown rows. The last row's text depends on pendingReset, and
        // that row takes focus. At size 6 the add button is hidden.
        if (vol.size == 6) {
            binding.addMa.visibility = View.GONE
            binding.ma3Ll.visibility = View.VISIBLE
            binding.ma4Ll.visibility = View.VISIBLE
            binding.ma5Ll.visibility = View.VISIBLE
            binding.ma6Ll.visibility = View.VISIBLE

            binding.divider2.visibility = View.VISIBLE
            binding.divider3.visibility = View.VISIBLE
            binding.divider4.visibility = View.VISIBLE
            binding.divider5.visibility = View.VISIBLE

            binding.value3.setText("${vol[2]}")
            binding.value4.setText("${vol[3]}")
            binding.value5.setText("${vol[4]}")

            binding.seekBar3.progress = vol[2] - 1
            binding.seekBar4.progress = vol[3] - 1
            binding.seekBar5.progress = vol[4] - 1
            binding.seekBar6.progress = vol[5] - 1

            // Just after an add, the last field is left blank so the user can type the new period
            // at once. Clearing the flag makes later redraws show the stored value.
            if (pendingReset) {
                pendingReset = false
                binding.value6.setText("")
            } else {
                binding.value6.setText("${vol[5]}")
            }

            binding.value6.requestFocus()

        } else if (vol.size == 5) {
            binding.addMa.visibility = View.VISIBLE
            binding.ma3Ll.visibility = View.VISIBLE
            binding.ma4Ll.visibility = View.VISIBLE
            binding.ma5Ll.visibility = View.VISIBLE
            binding.ma6Ll.visibility = View.GONE

            binding.divider2.visibility = View.VISIBLE
            binding.divider3.visibility = View.VISIBLE
            binding.divider4.visibility = View.VISIBLE
            binding.divider5.visibility = View.GONE

            binding.value3.setText("${vol[2]}")
            binding.value4.setText("${vol[3]}")

            binding.seekBar3.progress = vol[2] - 1
            binding.seekBar4.progress = vol[3] - 1
            binding.seekBar5.progress = vol[4] - 1

            if (pendingReset) {
                pendingReset = false
                binding.value5.setText("")
            } else {
                binding.value5.setText("${vol[4]}")
            }
            binding.value5.requestFocus()
        } else if (vol.size == 4) {
            binding.addMa.visibility = View.VISIBLE
            binding.ma3Ll.visibility = View.VISIBLE
            binding.ma4Ll.visibility = View.VISIBLE
            binding.ma5Ll.visibility = View.GONE
            binding.ma6Ll.visibility = View.GONE

            binding.divider2.visibility = View.VISIBLE
            binding.divider3.visibility = View.VISIBLE
            binding.divider4.visibility = View.GONE
            binding.divider5.visibility = View.GONE

            binding.value3.setText("${vol[2]}")

            binding.seekBar3.progress = vol[2] - 1
            binding.seekBar4.progress = vol[3] - 1

            if (pendingReset) {
                pendingReset = false
                binding.value4.setText("")
            } else {
                binding.value4.setText("${vol[3]}")
            }
            binding.value4.requestFocus()

        } else if (vol.size == 3) {
            binding.addMa.visibility = View.VISIBLE
            binding.ma3Ll.visibility = View.VISIBLE
            binding.ma4Ll.visibility = View.GONE
            binding.ma5Ll.visibility = View.GONE
            binding.ma6Ll.visibility = View.GONE

            binding.divider2.visibility = View.VISIBLE
            binding.divider3.visibility = View.GONE
            binding.divider4.visibility = View.GONE
            binding.divider5.visibility = View.GONE

            binding.seekBar3.progress = vol[2] - 1

            if (pendingReset) {
                pendingReset = false
                binding.value3.setText("")
            } else {
                binding.value3.setText("${vol[2]}")
            }
            binding.value3.requestFocus()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding must exist before bindListeners, because that method ends by filling the views.
        binding = VolumeSettingBinding.inflate(layoutInflater)
        bindListeners()
        return binding.root
    }

    /**
     * 监听;
     */
    fun bindListeners() {
        // Each watcher clamps its field to 1..250 and writes into slot index - 1 of vol.
        binding.value1.addTextChangedListener(VolumeTextWatcher(binding.value1, 1, 250, 1))
        binding.value2.addTextChangedListener(VolumeTextWatcher(binding.value2, 1, 250, 2))
        binding.value3.addTextChangedListener(VolumeTextWatcher(binding.value3, 1, 250, 3))
        binding.value4.addTextChangedListener(VolumeTextWatcher(binding.value4, 1, 250, 4))
        binding.value5.addTextChangedListener(VolumeTextWatcher(binding.value5, 1, 250, 5))
        binding.value6.addTextChangedListener(VolumeTextWatcher(binding.value6, 1, 250, 6))

        binding.seekBar1.setOnSeekBarChangeListener(this)
        binding.seekBar2.setOnSeekBarChangeListener(this)
        binding.seekBar3.setOnSeekBarChangeListener(this)
        binding.seekBar4.setOnSeekBarChangeListener(this)
        binding.seekBar5.setOnSeekBarChangeListener(this)
        binding.seekBar6.setOnSeekBarChangeListener(this)

        binding.addMa.setOnClickListener(this)

        // Runs after the watchers are attached, so the setText calls inside it go through them and
        // save the list.
        updateVolumeViews()
    }

    /**
     * The value is progress + 1, so progress 24 gives 25. setText fires the text watcher, which
     * also saves, so values are stored while dragging and not only when the drag stops.
     * setSelection moves the caret to the end of the new text.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (seekBar.id) {
            R.id.seekBar1 -> {
                vol[0] = progress + 1
                binding.value1.setText("${vol[0]}")
                binding.value1.setSelection(binding.value1.text.length)
            }
            R.id.seekBar2 -> {
                vol[1] = progress + 1
                binding.value2.setText("${vol[1]}")
                binding.value2.setSelection(binding.value2.text.length)
            }
            R.id.seekBar3 -> {
                vol[2] = progress + 1
                binding.value3.setText("${vol[2]}")
                binding.value3.setSelection(binding.value3.text.length)
            }
            R.id.seekBar4 -> {
                vol[3] = progress + 1
                binding.value4.setText("${vol[3]}")
                binding.value4.setSelection(binding.value4.text.length)
            }
            R.id.seekBar5 -> {
                vol[4] = progress + 1
                binding.value5.setText("${vol[4]}")
                binding.value5.setSelection(binding.value5.text.length)
            }
            R.id.seekBar6 -> {
                vol[5] = progress + 1
                binding.value6.setText("${vol[5]}")
                binding.value6.setSelection(binding.value6.text.length)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Saves the whole array once when a drag ends.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        kChartParamManager.setVolParams(vol)
    }

    /**
     * 输入框文本变化时, 限制在取值范围内, 同步对应的 SeekBar 并保存;
     */
    inner class VolumeTextWatcher(
            val editText: EditText?, var minValue: Int, var maxValue: Int, var seekBarIndex: Int
    ) : TextWatcher {
        /**
         * Last parsed number, after clamping.
         */
        private var value: Int = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            try {
                println("s = $s")
                // With no EditText there is nothing to rewrite or sync, so the change is dropped.
                if (editText == null) return

                // Empty or non-numeric text throws NumberFormatException, which the catch below
                // swallows. vol then keeps its previous value and nothing is saved, for example
                // while the user clears a field to retype it.
                value = s.toString().toInt()

                if (minValue > value) {
                    value = minValue
                    editText.setText("$minValue")
                }

                if (maxValue < value) {
                    value = maxValue
                    // Rewriting the text runs this watcher again. The second pass sees 250, which
                    // is within range, so it ends there. A value below the minimum is written
                    // back the same way. For example, "0" is stored and shown as 1.
                    editText.setText("$maxValue")
                }
                // Keeps the caret at the end after a clamp rewrites the text.
                editText.setSelection(editText.text.length)

                // Row index 1..6 maps to vol slot 0..5. An index past the end of vol throws, and
                // the catch swallows it.
                when (seekBarIndex) {
                    1 -> {
                        vol[0] = value
                        binding.seekBar1.progress = vol[0] - 1
                    }
                    2 -> {
                        vol[1] = value
                        binding.seekBar2.progress = vol[1] - 1
                    }
                    3 -> {
                        vol[2] = value
                        binding.seekBar3.progress = vol[2] - 1
                    }
                    4 -> {
                        vol[3] = value
                        binding.seekBar4.progress = vol[3] - 1
                    }
                    5 -> {
                        vol[4] = value
                        binding.seekBar5.progress = vol[4] - 1
                    }
                    6 -> {
                        vol[5] = value
                        binding.seekBar6.progress = vol[5] - 1
                    }
                }

                // Saves after every accepted change, including each pass triggered by a clamp
                // rewrite.
                kChartParamManager.setVolParams(vol)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Asks the manager to restore its defaults, then redraws from them. The redraw runs the text
     * watchers, which save the list again.
     */
    fun resetVolumes() {
        kChartParamManager.resetVolParams()
        updateVolumeViews()
    }
}
