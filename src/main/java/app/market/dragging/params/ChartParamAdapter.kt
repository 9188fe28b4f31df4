/*
 * Edits the integer array maParams of KChartParamManager, with one row per value, and each row
 * pairs a SeekBar and an EditText kept between 1 and 250. paramValues is a snapshot of that array,
 * and reload() refreshes it whenever the adapter reports a change or removal; each holder reads
 * and writes the manager directly. Swipe deletion through DragEditCallback stores a shorter array.
 * After a value is added, hasGrown lets the newest row bind with an empty input.
 */
package app.market.dragging.params

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SettingMaItemBinding
import com.android.dazhihui.KChartParamManager

class ChartParamAdapter(var onChanged: (() -> Unit)?) :
    RecyclerView.Adapter<ChartParamAdapter.ParamViewHolder>(), DragEditCallback {
    private var paramValues: IntArray? = null
    /**
     * Row inputs keyed by position; reload clears them and bind fills them in, and hideKeyboard
     * searches them for the focused one.
     */
    private var editTexts: SparseArray<EditText>? = null
    /**
     * canDelete requires more rows than this, so swiping can never bring the list below four.
     */
    private val minItemCount = 4 //最少item

    // 刚加了一个参数
    private var hasGrown = false

    init {
        reload()
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                reload()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                reload()
            }
        })
    }

    override fun canDelete(): Boolean {
        return itemCount > minItemCount
    }

    override fun deleteItem(position: Int) {
        val manager = KChartParamManager.getInstance()
        val oldValues = manager.maParams
        // Copies every value except the one at position, and later entries shift down by one:
        // [5,10,20,30,60] with position 1 becomes [5,20,30,60].
        val ints = IntArray(oldValues.size - 1)
        for (i in oldValues.indices) {
            when {
                i < position -> {
                    ints[i] = oldValues[i]
                }
                i > position -> {
                    ints[i - 1] = oldValues[i]
                }
            }
        }
        // The shorter array must be stored before notifyItemRemoved, because the removal observer
        // reloads from the manager.
        manager.setMaParams(ints)
        notifyItemRemoved(position)
        onChanged?.invoke()
    }

    override fun getItemCount(): Int {
        return paramValues?.size ?: 0
    }

    override fun onBindViewHolder(holder: ParamViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParamViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ParamViewHolder(SettingMaItemBinding.inflate(inflater, parent, false))
    }

    fun hideKeyboard(context: Context) {
        var focusedEt: EditText? = null
        for (i in 0 until (editTexts?.size() ?: 0)) {
            // The labelled do-while(false) works as a continue: a missing or unfocused input skips
            // to the next index, and the first focused one ends both loops.
            osbserve@ do {
                val editText = editTexts?.valueAt(i)
                if (editText == null || !editText.hasFocus()) {
                    break@osbserve
                }
                focusedEt = editText
                break
            } while (false)
            if (focusedEt != null) {
                break
            }
        }
        if (focusedEt != null) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(focusedEt!!.windowToken, 0)
        }
    }

    private fun reload() {
        editTexts?.clear()
        editTexts = SparseArray()
        // Comparing counts around the reread decides whether to rebind; a rise from 4 to 5 sets
        // hasGrown, but the first load from 0 does not.
        val oldCount = itemCount
        paramValues = KChartParamManager.getInstance().maParams
        val newCount = itemCount
        if (oldCount != newCount) {
            if (newCount > oldCount && oldCount != 0) {
                // 增加了1个参数
                hasGrown = true
            }
            // This fires the observer's onChanged, which calls reload again; the counts then
            // match, so it stops there.
            notifyDataSetChanged()
        }
    }

    /**
     * Each holder stays out of the recycle pool and writes its edits into maParams at position,
     * which bind sets.
     */
    inner class ParamViewHolder(private val binding: SettingMaItemBinding) :
        RecyclerView.ViewHolder(binding.root), TextWatcher,
        SeekBar.OnSeekBarChangeListener {
        private val minValue: Int = 1
        private val maxValue: Int = 250
        private var progress: Int = 0
        private var position: Int = 0

        init {
            setIsRecyclable(false)

            binding.valueEt.addTextChangedListener(this)
            binding.seekBar.setOnSeekBarChangeListener(this)

            // 拖动seekBar时, 禁止父控件RecyclerView拦截touchEvent事件
            binding.seekBar.setOnTouchListener { v, _ ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                false
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val manager = KChartParamManager.getInstance()
            // onProgressChanged never calls setMaParams, so the dragged value is passed to the
            // manager here once the drag ends.
            manager.setMaParams(manager.maParams) // 保存修改
        }

        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            // Changes made in code, from bind or afterTextChanged, are ignored here, so the
            // SeekBar and the input do not update each other endlessly.
            if (fromUser) {
                // 用户拖动SeekBar
                this.progress = progress.coerceAtMost(maxValue).coerceAtLeast(minValue)
                val manager = KChartParamManager.getInstance()
                val ints = manager.maParams
                ints[position] = this.progress
                // The afterTextChanged this triggers finds the text equal to progress and returns
                // without saving.
                binding.valueEt.setText(this.progress.toString())
            }
        }

        override fun afterTextChanged(s: Editable) {
            val changedProgress = try {
                s.toString().toInt()
            } catch (e: Exception) {
                // 选择的文本都删除的情况, 会抛异常
                return
            }

            // 值未变化时不更新
            if (changedProgress == progress) {
                return
            }

            hasGrown = false

            // 修改值
            progress = changedProgress.coerceAtMost(maxValue).coerceAtLeast(minValue)
            val manager = KChartParamManager.getInstance()
            binding.valueEt.setText(progress.toString())
            binding.valueEt.setSelection(binding.valueEt.text.length)
            binding.seekBar.progress = progress
            val ints = manager.maParams
            ints[position] = progress
            manager.setMaParams(ints)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        fun bind(pos: Int) {
            val manager = KChartParamManager.getInstance()
            val values = manager.maParams
            // progress is set before setText so the afterTextChanged it triggers returns early;
            // setText("") there throws in toInt and returns too.
            progress = values[pos]
            position = pos
            binding.seekBar.progress = progress
            binding.valueEt.clearFocus()

            // 当手动点击添加新的参数的时候, 参数个数增加了1个, 那么输入框 修改参数 默认为空
            if ((hasGrown || "" == binding.valueEt.text.toString())&& values.size - 1 == pos && progress == 1) {
                binding.valueEt.setText("")
                hasGrown = false
            } else {
                binding.valueEt.setText(progress.toString())
            }

            if (values.size - 1 == pos) {
                binding.valueEt.requestFocus()
                binding.divider.visibility = View.GONE
            } else {
                binding.divider.visibility = View.VISIBLE
            }
            editTexts?.put(pos, binding.valueEt)
        }
    }
}
