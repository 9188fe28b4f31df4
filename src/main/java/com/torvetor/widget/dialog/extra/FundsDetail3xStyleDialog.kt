/*
 * A full-screen dialog that shows key/value rows over an optional background image, with an
 * optional close icon and up to two buttons. Callers configure it through the chained setters
 * before showing it. onViewCreated then finds the views, applies the stored state once in
 * updateViews, and wires the clicks. Rows come from the inner adapter, which reads the same key,
 * value, color and weight fields. Confirm and cancel run their callback first and then dismiss
 * when dismissOnClick is set. Every dismissal ends in onDismiss, which fires dismissCallback.
 */
package com.torvetor.widget.dialog.extra

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FundsItemBinding
import app.util.AppLogger
import app.util.DeviceConfig
import app.ui.font.TypeFaceManager
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import com.android.dazhihui.R
import com.blankj.utilcode.util.ScreenUtils
import lib.callback.ActionCallback

class FundsDetail3xStyleDialog : BaseDialog2() {

    private var closeImage: ImageView? = null

    private var bgImage: ImageView? = null

    private var recyclerView: RecyclerView? = null

    private var cancelButton: TextView? = null

    private var spaceView: View? = null

    private var confirmButton: TextView? = null

    private var buttonLayout: ViewGroup? = null

    private var confirmCallback: ActionCallback? = null
    private var cancelCallback: ActionCallback? = null
    private var showCloseImage: Boolean = false
    private var dismissCallback: ActionCallback? = null
    /**
     * Resolved on first use in onCreateViewHolder, when the dialog is attached and context is
     * available.
     */
    private val inflater by lazy {
        return@lazy LayoutInflater.from(context)
    }
    /**
     * -1 means no image was set, so updateViews leaves the background from the layout.
     */
    private var imageResId: Int = -1
    /**
     * An empty text hides that button. Whether each text is empty also decides the list height and
     * whether the spacer shows.
     */
    private var confirmText: String = ""
    private var cancelText: String = ""
    private var dismissOnClick: Boolean = true
    /**
     * These are parallel lists indexed by row. values and colors may be shorter than keys; the
     * adapter tolerates that.
     */
    private var keys: List<String> = ArrayList()
    private var values: List<String> = ArrayList()
    private var colors: List<Int> = ArrayList()
    /**
     * When both weights are 1, the rows keep the horizontal weights from the item layout.
     */
    private var keyWeight: Float = 1F
    private var valueWeight: Float = 1F

    override fun getLayoutId(): Int {
        // The dim amount is set here, so it is in place by the time the layout is inflated.
        setDimAmount(0.5F)
        return R.layout.torvetor_dialog_3x_funds_detail
    }

    override fun convertView(holder: DialogViewHolder?, dialog: BaseDialog2?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWidth(-1)
        setHeight(-1)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every way the dialog closes: the close icon, confirm, cancel, or any other
        // dismissal.
        dismissCallback?.onAction()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come first. updateViews and bindClicks only reach views through these
        // fields, and their safe calls silently skip any view still null.
        initView(view)
        updateViews()
        bindClicks()
    }

    private fun bindClicks() {
        closeImage?.setOnClickListener { onCloseClick(it) }
        confirmButton?.setOnClickListener { onConfirmClick(it) }
        cancelButton?.setOnClickListener { onCancelClick(it) }
    }

    private fun onCloseClick(view: View) {
        // Closing dismisses without running either the confirm or the cancel callback.
        dismissDialog()
    }

    private fun onConfirmClick(view: View) {
        confirmCallback?.onAction()
        if (dismissOnClick) {
            dismissDialog()
        }
    }

    private fun onCancelClick(view: View) {
        cancelCallback?.onAction()
        if (dismissOnClick) {
            dismissDialog()
        }
    }

    private fun updateViews() {
        // The background is applied only when setImageRes was called before the view was created.
        if (imageResId != -1) {
            bgImage?.setImageResource(imageResId)
        }
        closeImage?.visibility = if (showCloseImage) View.VISIBLE else View.GONE
        // With no keys, no adapter is attached and the list keeps the visibility it has in the
        // layout.
        if (keys.isNotEmpty()) {
            recyclerView?.visibility = View.VISIBLE

            // Height is a fraction of ScreenUtils.getScreenHeight(): 2/3 with no buttons, 1/2 when a button row takes
            // space. For example, 1200 gives 800 or 600.
            if (DeviceConfig.get_flag() != 8642) {
                val params = recyclerView?.layoutParams as ConstraintLayout.LayoutParams
                if (TextUtils.isEmpty(confirmText) && TextUtils.isEmpty(cancelText)) {
                    params.height = ScreenUtils.getScreenHeight() * 2 / 3
                } else {
                    params.height = ScreenUtils.getScreenHeight() / 2
                }
                // The edited params are reassigned so the new height takes effect.
                recyclerView?.layoutParams = params
            }
            // The adapter gets the list references held at this moment.
            val adapter = FundsDetailAdapter(keys, values, colors)
            recyclerView?.adapter = adapter
            adapter.notifyDataSetChanged()
        }
        // The spacer separates the buttons, so it is needed only when both are present.
        if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
            spaceView?.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(confirmText) || !TextUtils.isEmpty(cancelText)) {
            buttonLayout?.visibility = View.VISIBLE
            // A button whose text is empty keeps the visibility it has in the layout.
            if (!TextUtils.isEmpty(confirmText)) {
                confirmButton?.visibility = View.VISIBLE
                confirmButton?.text = confirmText
            }
            if (!TextUtils.isEmpty(cancelText)) {
                cancelButton?.visibility = View.VISIBLE
                cancelButton?.text = cancelText
            }
            if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)) {
                spaceView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Like the other setters, this only stores state. It takes effect only if called before the
     * view is created, since updateViews runs once in onViewCreated.
     */
    fun setImageRes(res: Int): FundsDetail3xStyleDialog {
        imageResId = res
        return this
    }

    fun setConfirm(text: String, callback: ActionCallback?): FundsDetail3xStyleDialog {
        confirmText = text
        confirmCallback = callback
        return this
    }

    fun setCancel(text: String, callback: ActionCallback?): FundsDetail3xStyleDialog {
        cancelText = text
        cancelCallback = callback
        return this
    }

    /**
     * Only the first color list is used and any extra lists are ignored. Entries are color
     * resource ids, and leaving the list out gives every value the default dialog color.
     */
    fun setItems(
        keyList: List<String>,
        valueList: List<String>,
        vararg colorList: List<Int>
    ): FundsDetail3xStyleDialog {
        keys = keyList
        values = valueList
        if (colorList.isNotEmpty()) {
            colors = colorList[0]
        }
        return this
    }

    fun setWeights(keyWeight: Float, valueWeight: Float): FundsDetail3xStyleDialog {
        // A negative argument rejects both values. For example, setWeights(2F, -1F) keeps the
        // previous weights, 1 and 1 unless set before.
        if (keyWeight >= 0 && valueWeight >= 0) {
            this.keyWeight = keyWeight
            this.valueWeight = valueWeight
        }
        return this
    }

    private fun initView(view: View) {
        closeImage = view.findViewById(R.id.imgClose)
        bgImage = view.findViewById(R.id.imgBg)
        cancelButton = view.findViewById(R.id.tvCancel)
        confirmButton = view.findViewById(R.id.tvConfirm)
        spaceView = view.findViewById(R.id.viewSpace)
        buttonLayout = view.findViewById(R.id.layoutBtn)
        recyclerView = view.findViewById(R.id.recycler)
    }

    @SuppressLint("SetTextI18n")
    private inner class FundsDetailAdapter(
        private val keys: List<String>,
        private val values: List<String>,
        private val colors: List<Int>
    ) : RecyclerView.Adapter<FundsDetailViewHolder>() {

        override fun getItemCount(): Int {
            // Row count follows keys only. For example, 3 keys and 2 values give a third row with
            // an empty value.
            return keys.size
        }

        override fun onBindViewHolder(holder: FundsDetailViewHolder, position: Int) {
            // In elder mode the key text may grow to 20sp; otherwise it is capped at 16sp.
            val maxTextSize = if (TypeFaceManager.isElder()) 20 else 16
            // Key text shrinks uniformly from maxTextSize down to 6sp to fit its space
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvFundsKey),
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
            )

            // Step granularity is 1sp. For example, in elder mode the key text tries sizes from
            // 20sp down to 6sp.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvFundsKey),
                6,
                maxTextSize,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )

            // The weights are the same for every row, so recycled rows always end up with the same
            // values.
            if (keyWeight != 1F || valueWeight != 1F) {
                val layoutK = holder.itemView.findViewById<AppCompatTextView>(R.id.tvFundsKey).layoutParams
                if (layoutK is ConstraintLayout.LayoutParams) {
                    layoutK.horizontalWeight = keyWeight
                }
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvFundsKey).layoutParams = layoutK

                val layoutV = holder.itemView.findViewById<AppCompatTextView>(R.id.tvFundsValue).layoutParams
                if (layoutV is ConstraintLayout.LayoutParams) {
                    layoutV.horizontalWeight = valueWeight
                }
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvFundsValue).layoutParams = layoutV
            }

            holder.itemView.findViewById<AppCompatTextView>(R.id.tvFundsKey).text = keys[position]
            if (position < values.size) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvFundsValue).text = values[position]

                try {
                    context?.run {
                        // A missing entry or a 0 entry falls back to the dialog text color. For
                        // example, with one color and position 1, row 1 gets the default color.
                        if (colors.isNotEmpty() && position < colors.size && colors[position] != 0) {
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvFundsValue).setTextColor(ContextCompat.getColor(this, colors[position]))
                        }else {
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvFundsValue).setTextColor(ContextCompat.getColor(this, R.color.color_3x_002440_dialog_text_color))
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.logError("FundsDetailDialog Error inflate text color", e)
                }
            } else {
                // A row with no matching value shows blank text and does not change its color.
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvFundsValue).text = ""
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FundsDetailViewHolder {
            // The view is inflated without attaching it, because RecyclerView adds it to the
            // parent itself.
            val binding = FundsItemBinding.inflate(inflater, parent, false)
            return FundsDetailViewHolder(binding)
        }
    }

    private inner class FundsDetailViewHolder(val binding: FundsItemBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

        /**
         * The starting text size is 16sp in normal mode and 20sp otherwise. The value keeps this
         * fixed size, while the key's size is then taken over by the autosize set in
         * onBindViewHolder.
         */
        init {
            itemView.findViewById<AppCompatTextView>(R.id.tvFundsKey).setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (TypeFaceManager.isNormal()) 16F else 20F
            )
            itemView.findViewById<AppCompatTextView>(R.id.tvFundsValue).setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (!TypeFaceManager.isNormal()) 20F else 16F
            )
        }
    }
}
